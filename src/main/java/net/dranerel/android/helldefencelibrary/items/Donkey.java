/*
 * Moves a water-carrying unit between fields: it picks a target, walks there in fixed ticks, pours
 * water on arrival, pauses, then picks again. lookForDestination scores crop fields by dryness and
 * distance and falls back to a random neighbouring field. updatePhysics alternates between POURING
 * and WALKING. While the donkey heads for its target, that field is flagged as sought after water,
 * which lowers its score for other donkeys. The flag is cleared on arrival or when fire removes
 * the donkey.
 */
package net.dranerel.android.helldefencelibrary.items;

import java.util.Random;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.ScreenVals;
import net.dranerel.android.helldefencelibrary.UserData;

/**
 * The donkey walks around and pours water on fields.
 */
public class Donkey extends SpecialItem {

	private static final int WALKING = 0;
	private static final int POURING = 1;
	private int updateSpeed = 20; // in ms
	/**
	 * Time of the next tick; after arrival it is pushed further ahead so the donkey pauses.
	 */
	private long nextStep;
	private float walkSpeed = 1.0f;
	private int state;
	/**
	 * Exact position as floats; x and y hold truncated copies used for drawing and field lookup.
	 */
	private float fx;
	private float fy;
	/**
	 * Movement per tick, scaled so that the absolute values of dx and dy add up to walkSpeed.
	 */
	private float dx;
	private float dy;
	private float destx;
	private float desty;
	/**
	 * Field currently being walked to; it stays set after arrival and is skipped when choosing the
	 * next target.
	 */
	private GridField destField;
	private static final Random r = new Random();

	public Donkey(int x, int y, long starttime,
			SpecialItemFinishedListener listener, GridField field) {
		super(x, y, listener, 20, field, false);		
		nextStep = updateSpeed + starttime;
		fx = x;
		fy = y;
		mySprite = AnimationPool.getAnimationPool().donkey_walk_left.new AnimationBitmapSprite(50, starttime);
		// Starting in POURING makes the first due tick choose a destination.
		state = POURING;
	}

	/**
	 * Picks the crop field that needs water most, or a random neighbouring field
	 * if there is no crop.
	 */
	private GridField lookForDestination(GameGrid grid) {
		GridField maxField = null;
		double maxVal = 0;
		for (SpecialItem si : grid.getSpecialItems()) {
			if (si instanceof Crop && si.getField() != destField) {
				Crop crop = (Crop) si;
				// Squared distance in pixels from the donkey to the crop.
				double dist = (x - crop.x) * (x - crop.x) + (y - crop.y) * (y - crop.y);
				// Drier and closer crops score higher, and adding two field widths keeps very near
				// crops from dominating. For example, wetness 50 at distance 0 with fields 50 wide
				// scores (10 + 1) / (1 + 100), about 0.11; only scores above 0 can win.
				double fieldVal = ((100 - crop.getField().getWetness()) / 5 + 1) / (Math.sqrt(1 + dist) + grid.mFieldWidth + grid.mFieldWidth);
				// A field another donkey is already heading for scores twenty times lower.
				if (crop.mField.isSoughtAfterWater()) {
					fieldVal = fieldVal / 20;
				}
				if (fieldVal > maxVal) {
					maxVal = fieldVal;
					maxField = crop.mField;
				}
			}
		}
		if (maxField == null) {
			// Offsets keep the target inside the grid. In the middle the level offset is 1, 0 or
			// -1; at the first level it is 1 or 0; at the last level it is 0 or -1. Columns work
			// the same way, and offsets of 0 in both keep the current field.
			int newLevel = (mField.level + 1 == grid.mLevels ? 0 : 1) - r.nextInt(mField.level == 0 || mField.level + 1 == grid.mLevels ? 2 : 3);
			int newColumn = (mField.column + 1 == grid.mColumns ? 0 : 1) - r.nextInt(mField.column == 0 || mField.column + 1 == grid.mColumns ? 2 : 3);
			maxField = grid.getField(mField.level + newLevel, mField.column + newColumn);
		}
		return maxField;
	}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		// Fire on the donkey's own field removes it and releases its target, so other donkeys can
		// choose that field.
		if (mField.onFire()) {
			finish();
			listener.finished(this);
			if (destField != null)
				destField.setSoughtAfterWater(false);
			return;
		}
		if (gameTime >= nextStep) {
			// Counts the ticks due since the last update, at least one, so late updates still move
			// the donkey the right distance.
			int steps = ((int)(gameTime - nextStep)) / updateSpeed + 1;
			nextStep += updateSpeed * steps;
			if (state == POURING) {
				destField = lookForDestination(grid);
				destField.setSoughtAfterWater(true);
				// Level maps to the horizontal axis and column to the vertical one.
				destx = destField.level * grid.mFieldWidth + ScreenVals.PADDING_LEFT;
				desty = destField.column * grid.mFieldHeight + ScreenVals.PADDING_TOP;
				dx = (destx - fx)  / grid.mFieldWidth;
				dy = (desty - fy)  / grid.mFieldHeight;
				// The tiny constant avoids dividing by zero when the donkey already stands on its
				// target.
				float sum = (Math.abs(dx) + Math.abs(dy) + 0.0001f);
				dx = dx * walkSpeed / sum;
				dy = dy * walkSpeed / sum;
				state = WALKING;
				if (dx < 0) {
					mySprite = AnimationPool.getAnimationPool().donkey_walk_left.new AnimationBitmapSprite(100, gameTime);
				} else {
					mySprite = AnimationPool.getAnimationPool().donkey_walk_right.new AnimationBitmapSprite(100, gameTime);
				}
			} else if (state == WALKING) {
				if (dx > 0) {
					// Clamping to the destination prevents overshoot and lets the exact equality
					// test below succeed.
					fx = Math.min(fx + (dx * steps), destx);
				} else {
					fx = Math.max(fx + (dx * steps), destx);
				}
				if (dy > 0) {
					fy = Math.min(fy + dy * steps, desty);
				}else {
					fy = Math.max(fy + dy * steps, desty);
				}
				// The field is looked up with x and y from before this tick's move, since they are
				// assigned only afterwards.
				mField = grid.getFieldFromXY(x + mySprite.getWidth() / 2, y + mySprite.getHeight() / 2);
				x = (int) fx;
				y = (int) fy;
				if (fx == destx && fy == desty) {
					this.destField.increaseWetness(UserData.donkey_waterspillage);
					destField.setSoughtAfterWater(false);
					state = POURING;
					if (dx < 0) {
						mySprite = AnimationPool.getAnimationPool().donkey_pour_left.new AnimationBitmapSprite(250, gameTime);
					} else {
						mySprite = AnimationPool.getAnimationPool().donkey_pour_right.new AnimationBitmapSprite(250, gameTime);
					}
					// Pause before choosing the next target; with a speedup of 2 it lasts 2500 ms.
					nextStep = (int)(5000.0 / UserData.donkey_speedup) + gameTime;
				}
			}
		}
	}
	
	public static void prepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().donkey_icon.prepare();
		AnimationPool.getAnimationPool().donkey_pour_left.prepare();
		AnimationPool.getAnimationPool().donkey_pour_right.prepare();
		AnimationPool.getAnimationPool().donkey_walk_left.prepare();
		AnimationPool.getAnimationPool().donkey_walk_right.prepare();
	}
	
	public static void prePrepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().donkey_icon.prePrepare();
		AnimationPool.getAnimationPool().donkey_pour_left.prePrepare();
		AnimationPool.getAnimationPool().donkey_pour_right.prePrepare();
		AnimationPool.getAnimationPool().donkey_walk_left.prePrepare();
		AnimationPool.getAnimationPool().donkey_walk_right.prePrepare();
	}

}
