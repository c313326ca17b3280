/*
 * Models a crop building that steps through four growth stages on a timer. On reaching the last
 * stage it places a coin on the grid and drains its field. updatePhysics advances one stage per
 * period, and adaptSpeed derives the period length from the field's wetness; harvest resets the
 * crop to the first stage. Saving works through getBundle and the Bundle constructor, which must
 * use the same keys. Every stage change also swaps the sprite, choosing the damaged variant when
 * the building is not intact.
 */
package net.dranerel.android.helldefencelibrary.items;

import android.os.Bundle;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GameThread;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.UserData;

/**
 * Building that produces coins.
 * It grows faster on wet fields.
 */
public class Crop extends Building {
	
	/**
	 * Growth stages in order; COINED means a coin is waiting, and the timer stops until harvest.
	 */
	public static final int BABY = 0;
	public static final int GROWING = 1;
	public static final int GROWN = 2;
	public static final int COINED = 3;
	private int state;
	/**
	 * Length in ms of one growth period, recomputed from wetness by adaptSpeed.
	 */
	private int speed;
	/**
	 * Game time at which the current growth period ends.
	 */
	private long nextStep;
	
	public Crop(int x, int y, long time, SpecialItemFinishedListener listener, GridField field, GameThread game, GameGrid grid) {
		super(game, x, y, time, listener, field, 20.0, AnimationPool.getAnimationPool().crop1, 
				AnimationPool.getAnimationPool().crop1_d, 1000, null, 0);
		state = BABY;
		adaptSpeed();
		nextStep = speed + time;
		mField.setBuilding(false);
	}
	
	public Crop(Bundle savedItem, GameGrid grid, SpecialItemFinishedListener listener,  GridField field) {
		super(savedItem, grid, listener, field, AnimationPool.getAnimationPool().crop1, AnimationPool.getAnimationPool().crop1_d);
		// Restores the stage and due time from the keys written by getBundle; speed is not stored
		// and is recomputed from the field's current wetness.
		state = savedItem.getInt("state");
		nextStep = savedItem.getLong("nextStep");
		adaptSpeed();
		mField.setBuilding(false);
		// Coins have no Bundle constructor, so a crop saved with its coin grows it again.
		if (state == COINED)
			grid.addCoin(mField, grid.getGame().getGameTime(), this);
		// set sprite
		if (state == BABY) {
			mySprite = AnimationPool.getAnimationPool().crop1.new AnimationBitmapSprite(1000, 0);
		} else if (state == GROWING) {
			mySprite = AnimationPool.getAnimationPool().crop2.new AnimationBitmapSprite(1000, 0);
		} else if (state == GROWN) {
			mySprite = AnimationPool.getAnimationPool().crop3.new AnimationBitmapSprite(1000, 0);
		} else {
			mySprite = AnimationPool.getAnimationPool().crop4.new AnimationBitmapSprite(1000, 0);
		}
		// Runs after the intact sprite is chosen, so a damaged crop shows the damaged variant
		// instead.
		if (healthState == DAMAGED)
			displayDamageBuilding(0);
	}
	
	@Override
	public Bundle getBundle() {
		Bundle b = super.getBundle();
		b.putInt("state", state);
		b.putLong("nextStep", nextStep);
		return b;
	}
	
	/**
	 * Restarts the crop process.
	 * This puts the crop back into the baby state.
	 */
	public void harvest(long gameTime) {
		state = BABY;			
		if (healthState == INTACT) {
			mySprite = AnimationPool.getAnimationPool().crop1.new AnimationBitmapSprite(1000, gameTime);
		} else {
			mySprite = AnimationPool.getAnimationPool().crop1_d.new AnimationBitmapSprite(1000, gameTime);
		}
		// The new period uses the speed from the last adaptSpeed call, not a fresh reading of the
		// field's wetness.
		nextStep = speed + gameTime;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * The crop grows faster when the field is wet
	 */
	private void adaptSpeed() {
		// Wetter fields give shorter periods: wetness 0 gives 500000 / 20 = 25000 ms, and wetness
		// 80 gives 500000 / 100 = 5000 ms.
		speed = (int) (500000 / (mField.getWetness() + 20));
	}
	
	@Override
	protected void displayDamageBuilding(long gameTime) {
		switch (state) {
			case BABY:
				mySprite = AnimationPool.getAnimationPool().crop1_d.new AnimationBitmapSprite(1000, gameTime);
				break;
			case GROWING:
				mySprite = AnimationPool.getAnimationPool().crop2_d.new AnimationBitmapSprite(1000, gameTime);
				break;
			case GROWN:
				mySprite = AnimationPool.getAnimationPool().crop3_d.new AnimationBitmapSprite(1000, gameTime);
				break;
			case COINED:
				mySprite = AnimationPool.getAnimationPool().crop4_d.new AnimationBitmapSprite(1000, gameTime);
				break;
		}
	}

	@Override
	protected void displayRepairBuilding(long gameTime) {
		switch (state) {
			case BABY:
				mySprite = AnimationPool.getAnimationPool().crop1.new AnimationBitmapSprite(1000, gameTime);
				break;
			case GROWING:
				mySprite = AnimationPool.getAnimationPool().crop2.new AnimationBitmapSprite(1000, gameTime);
				break;
			case GROWN:
				// Intact grown and coined sprites animate at 300 ms, matching the sprites that
				// updatePhysics sets for these stages.
				mySprite = AnimationPool.getAnimationPool().crop3.new AnimationBitmapSprite(300, gameTime);
				break;
			case COINED:
				mySprite = AnimationPool.getAnimationPool().crop4.new AnimationBitmapSprite(300, gameTime);
				break;
		}
	}
	
	@Override
	public void click(GameGrid grid, long time) {
	}
	
	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		super.updatePhysics(gameTime, grid);
		// A coined crop waits for harvest. Otherwise at most one stage is advanced per call, and
		// nextStep moves one period on from its old value rather than from gameTime.
		if (state != COINED && gameTime >= nextStep) {
			adaptSpeed();
			nextStep += speed;
			// A baby crop starts growing only on a field with wetness above 10; on a drier field
			// it stays a baby and checks again after another period.
			if (state == BABY && mField.getWetness() > 10) {
				state = GROWING;
				if (healthState == INTACT) {
					mySprite = AnimationPool.getAnimationPool().crop2.new AnimationBitmapSprite(1000, gameTime);
				} else {
					mySprite = AnimationPool.getAnimationPool().crop2_d.new AnimationBitmapSprite(1000, gameTime);
				}
			} else if (state == GROWING) {
				state = GROWN;
				if (healthState == INTACT) {
					mySprite = AnimationPool.getAnimationPool().crop3.new AnimationBitmapSprite(300, gameTime);
				} else {
					mySprite = AnimationPool.getAnimationPool().crop3_d.new AnimationBitmapSprite(1000, gameTime);
				}
			} else if (state == GROWN) {
				state = COINED;
				if (healthState == INTACT) {
					mySprite = AnimationPool.getAnimationPool().crop4.new AnimationBitmapSprite(300, gameTime);
				} else {
					mySprite = AnimationPool.getAnimationPool().crop4_d.new AnimationBitmapSprite(1000, gameTime);
				}
				// Places the coin on this crop's field; the crop then stays COINED until harvest
				// is called.
				grid.addCoin(mField, gameTime, this);
				// growing drains the field
				mField.drain(5);
			}
		}
	}
	
	/**
	 * Prepares all eight crop animations, intact and damaged, for the four stages;
	 * prePrepareBitmaps below does the same with prePrepare.
	 */
	public static void prepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().crop1.prepare();
		AnimationPool.getAnimationPool().crop1_d.prepare();
		AnimationPool.getAnimationPool().crop2.prepare();
		AnimationPool.getAnimationPool().crop2_d.prepare();
		AnimationPool.getAnimationPool().crop3.prepare();
		AnimationPool.getAnimationPool().crop3_d.prepare();
		AnimationPool.getAnimationPool().crop4.prepare();
		AnimationPool.getAnimationPool().crop4_d.prepare();
	}
	
	public static void prePrepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().crop1.prePrepare();
		AnimationPool.getAnimationPool().crop1_d.prePrepare();
		AnimationPool.getAnimationPool().crop2.prePrepare();
		AnimationPool.getAnimationPool().crop2_d.prePrepare();
		AnimationPool.getAnimationPool().crop3.prePrepare();
		AnimationPool.getAnimationPool().crop3_d.prePrepare();
		AnimationPool.getAnimationPool().crop4.prePrepare();
		AnimationPool.getAnimationPool().crop4_d.prePrepare();
	}
	
}
