/*
 * Moves a unit from the last level of a column toward smaller x until it meets fire ahead or
 * reaches destx; it then repeatedly casts water onto fields ahead of it. updatePhysics runs a
 * state machine of RUNNING, ARRIVING and DANCING, plus DYING when its own field catches fire. Time
 * advances in fixed ticks that catch up on late calls. Each cast reschedules the next one after a
 * random delay.
 */
package net.dranerel.android.helldefencelibrary.items;

import java.util.Random;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.ScreenVals;
import net.dranerel.android.helldefencelibrary.UserData;

/**
 * IMPORTANT NOTE on coordinates
 * There are 2 systems:
 * the (x,y)-system and the (level,column)-system.
 * The (x,y)-system is the one used for positions and the (level,column)-system is
 * used together with GridFields.
 * The GameGrid translates from (x,y) to (level,column) with getFieldFromXY.
 */
public class Druid extends SpecialItem {

	
	/**
	 * Tick length in ms; cast delays are also counted in these ticks.
	 */
	private int speed = 20;
	private long nextStep;
	/**
	 * Exact horizontal position; x is its rounded copy, so sub-pixel moves add up.
	 */
	private double fx;
	private int state;
	private static final int RUNNING = 0;
	private static final int ARRIVING = 1;
	private static final int DANCING = 2;
	private static final int DYING = 3;
	private static Random r = new Random();
	/**
	 * Horizontal position at which the druid stops running.
	 */
	private int destx;

	public Druid(int x, int y, long starttime, int destx,
			SpecialItemFinishedListener listener, GridField field, GameGrid grid) {
		// The druid always starts on the last level of the given field's column.
		super(x, y, listener, 8,
				grid.getField(grid.mLevels - 1, field.column), false);
		fx = x;
		mySprite = AnimationPool.getAnimationPool().druid_walk.new 
			AnimationBitmapSprite(150, starttime);
		nextStep = speed + starttime;
		state = RUNNING;
		this.destx = destx;
	}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {		
		// Fire on its own field starts the death animation, and the DYING branch reports finished
		// 2400 ms later; excluding DYING here lets later calls reach the timer branch.
		if (state != DYING && mField != null && mField.onFire()) {
			state = DYING;
			nextStep = 2400 + gameTime;
			mySprite = AnimationPool.getAnimationPool().druid_die.new AnimationBitmapSprite(100, gameTime);
		} else if (gameTime >= nextStep) {
			// Ticks due since the last update, at least one.
			int steps = ((int)(gameTime - nextStep)) / speed + 1;
			nextStep += speed * steps;
			if (state == DYING) {
				listener.finished(this);
				finish();
			} else if (state == RUNNING) {
				// Each tick moves a 120th of a field width times the speedup. With fields 120 wide
				// and speedup 1, that is 1 pixel per tick, or 50 pixels per second.
				fx -= (grid.mFieldWidth / 120.0) * steps * UserData.druid_speedup;
				x = (int) Math.round(fx);
				GridField f = grid.getFieldFromXY(x + mySprite.getWidth() / 2, y);
				mField = f;				
				// The field at the next lower level lies ahead, since the druid moves toward
				// smaller x.
				GridField next = grid.getField(mField.level - 1, mField.column);
				if (next != null && next.onFire()) {
					state = DANCING;
					// Snaps to the left edge of its field so the druid stops in front of the fire;
					// the next due tick already casts.
					x = mField.level * grid.mFieldWidth + ScreenVals.PADDING_LEFT;
					mySprite = AnimationPool.getAnimationPool().druid_dance.new 
						AnimationBitmapSprite(200, gameTime);
				} else if (x <= destx) {
					state = ARRIVING;
					mySprite = AnimationPool.getAnimationPool().druid_arrive.new 
						AnimationBitmapSprite(100, gameTime);
					nextStep = 400 + gameTime;
				}
			} else if (state == ARRIVING) {
				state = DANCING;
				// The cast delay is 100 to 249 ticks scaled by castspeed; with castspeed 1 that is
				// 2000 to 4980 ms.
				nextStep = (long) (nextStep + 
						(100 * UserData.druid_castspeed + 
						r.nextInt((int) (150 * UserData.druid_castspeed))) * speed);
				mySprite = AnimationPool.getAnimationPool().druid_dance.new 
					AnimationBitmapSprite(100, gameTime);
			} else if (state == DANCING) {
				nextStep = (long) (nextStep + 
						(100 * UserData.druid_castspeed + 
						r.nextInt((int) (150 * UserData.druid_castspeed))) * speed);
				for (int i = 0; i < UserData.druid_squirts; i++) {
					// Picks the same column or one to either side, clamped into the grid, and a
					// level from 0 up to the druid's own, so water lands only at or ahead of it.
					int column = mField.column + 1 - r.nextInt(3);
					column = Math.max(0, Math.min(grid.mColumns - 1, column));
					int level = mField.level - r.nextInt(mField.level + 1);
					GridField target = grid.getField(level, column);
					// Burning targets get 125 water, others 5.
					grid.addWater(mField, target, gameTime, target.onFire() ? 125 : 5);
				}
			}			
		}
	}
	
	public static void prepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().druid_icon.prepare();
		AnimationPool.getAnimationPool().druid_arrive.prepare();
		AnimationPool.getAnimationPool().druid_dance.prepare();
		AnimationPool.getAnimationPool().druid_die.prepare();
		AnimationPool.getAnimationPool().druid_walk.prepare();
	}
	
	public static void prePrepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().druid_icon.prePrepare();
		AnimationPool.getAnimationPool().druid_arrive.prePrepare();
		AnimationPool.getAnimationPool().druid_dance.prePrepare();
		AnimationPool.getAnimationPool().druid_die.prePrepare();
		AnimationPool.getAnimationPool().druid_walk.prePrepare();
	}

}
