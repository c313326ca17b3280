/*
 * Puts a coin on a field and counts it there until the coin leaves. It leaves in one of three
 * ways: it is collected by a click or a chicken, its lifetime runs out, or its hp falls to zero.
 * Collection and expiry both harvest the linked crop, but destruction by damage does not.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GameThread;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.Sounds;

public class Coin extends SpecialItem {

	private GridField mField;
	private Crop crop;
	
	private double hp;
	private long destroyTime = 0;
	
	public Coin(int x, int y, long startTime,
			SpecialItemFinishedListener listener, GridField field, Crop crop) {
		super(x, y, listener, 10, field, false);
		mySprite = AnimationPool.getAnimationPool().coin.new AnimationBitmapSprite(50, startTime);
		mField = field;
		field.addItem(this);
		this.hp = 100;
		
		field.addCoin();
		
		this.crop = crop;
		
		// The coin lives 10000 time units from its start time.
		this.destroyTime = 10000+startTime;
	}

	@Override
	public double damage(double amount) {
		hp -= amount;
		return amount;
		
	}
	
	/**
	 * Removes the coin from its field and lowers the field's coin count. It harvests the crop only
	 * when harvest is true and a crop is linked.
	 */
	private void destroy(long time, boolean harvest) {
		mField.requestDestruction(this);
		listener.finished(this);
		mField.removeCoin();
		if (crop != null && harvest) {
			crop.harvest(time);
		}
		finish();
	}
	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		// Expiry is checked first, so an expired coin still harvests even when its hp is zero or
		// below.
		if (gameTime > destroyTime) {
			destroy(gameTime, true);
		} else if (hp <= 0) {
			destroy(gameTime, false);
		}
	}

	public void collectCoin(GameGrid grid, long time, double ratio) {
		Sounds.getSounds().play(Sounds.COIN);
		GameThread game = grid.getGame();
		// Adds five coins times the ratio; a click passes 1 for 5 coins, and a ratio of 0.5 would
		// add 2.5.
		game.coins += 5.0*ratio;
		destroy(time, true);
	}
	
	@Override
	public void click(GameGrid grid, long time) {
		collectCoin(grid, time, 1);
	}
	
	
}
