package net.dranerel.android.helldefencelibrary.items;

import java.util.Random;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.ScreenVals;
import net.dranerel.android.helldefencelibrary.UserData;

/**
 * Wanders the grid picking a crop field to walk to, collects coins there, and dies when its field
 * is on fire.
 */
public class Chicken extends SpecialItem {

	private long nextStep;
	private int updateSpeed = 20;
	private float fx,fy;
	private float destx,desty;
	private float dx,dy;
	private float walkSpeed = (float) (1.0* UserData.chicken_speedup);
	
	private int state;
	private static final int WALKING = 0;
	private static final int PICKING = 1;
	
	public Chicken(int x, int y, long startTime,
			SpecialItemFinishedListener listener, GridField field) {
		super(x, y, listener, 20, field, false);
		nextStep = updateSpeed+startTime;
		
		fx = x;
		fy = y;
		
		mySprite = AnimationPool.getAnimationPool().chicken_walk_left.new AnimationBitmapSprite(100, startTime);
		
		this.state = PICKING;
	}

	private static final Random r = new Random();
	
	private GridField destField;
	
	/**
	 * Scores each crop by growth state over distance: val = (state+1)/(sqrt(1+d²)+2·fieldWidth).
	 * Ripe (COINED) crops count ten times more, fields another chicken already targets count
	 * twenty times less. With no crops it picks a random neighbouring field.
	 */
	private GridField lookForDestination(GameGrid grid) {
		GridField max = null;
		double maxVal = 0;
		
		
		//look for crops
		for (SpecialItem s : grid.getSpecialItems()) {
			if (s instanceof Crop) {
				Crop c = (Crop) s;
				
				double dist = (this.x-c.x)*(this.x-c.x)+(this.y-c.y)*(this.y-c.y);
				double val = (c.getState()+1)/(Math.sqrt(1+dist)+grid.mFieldWidth+grid.mFieldWidth);
				if (c.getState() == Crop.COINED) {
					val *= 10.0;
				}
				if (c.mField.isSoughtAfter()) {
					val /= 20.0;
				}
				if (val > maxVal) {
					max = c.mField;
					maxVal = val;
				}
			}
		}
			
		//still nothing? Search new area!
		if (max == null) {
			int addx,addy;
			// At the last level addx starts at 0 and at edges the random range narrows to 2, so the
			// step stays in the grid; e.g. at level 0 addx is 1 or 0, inside it is 1, 0 or -1.
			if (mField.level + 1 == grid.mLevels) addx = 0;
			else addx = 1;
			if (mField.level == 0 || mField.level + 1 == grid.mLevels) addx-=r.nextInt(2);
			else addx-=r.nextInt(3);
			
			if (mField.column + 1 == grid.mColumns) addy = 0;
			else addy = 1;
			if (mField.column == 0 || mField.column + 1 == grid.mColumns) addy-=r.nextInt(2);
			else addy-=r.nextInt(3);
			
			max = grid.getField(mField.level+addx, mField.column+addy);
		}
		
		return max;
		
	}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		// Fire ends the chicken and releases its target so other chickens may pick that field; a
		// dead chicken picks and moves no more.
		if (mField.onFire()) { //oh noes!
			finish();
			listener.finished(this);
			if (destField != null)
				destField.setSoughtAfter(false);
			return;
		}
			
		
		if (gameTime >= nextStep) {
			// Catches up on missed ticks: 45 ms late with a 20 ms step gives 3 steps, and nextStep
			// advances by 60 ms to stay on the tick grid.
			int steps = (((int)(gameTime-nextStep))/updateSpeed+1);
			nextStep += steps*updateSpeed;
			
			if (state == PICKING) {
				//search next special Field
				
				destField = lookForDestination(grid);
				destField.setSoughtAfter(true);
				
				
				
				destx = destField.level * grid.mFieldWidth + ScreenVals.PADDING_LEFT;
				desty = destField.column * grid.mFieldHeight + ScreenVals.PADDING_TOP;
				//check for coin, go to it!
				
				dx = (destx-fx)/grid.mFieldWidth;
				dy = (desty-fy)/grid.mFieldHeight;
				
				// Normalises by Manhattan length so the chicken moves walkSpeed per tick in total;
				// the small constant avoids division by zero when already at the target.
				float sum = Math.abs(dx)+Math.abs(dy)+0.0001f;
				dx = dx*walkSpeed/sum;
				dy = dy*walkSpeed/sum;
				
				state = WALKING;
				
				if (dx < 0) {
					mySprite = AnimationPool.getAnimationPool().chicken_walk_left.new AnimationBitmapSprite(100, gameTime);
				} else {
					mySprite = AnimationPool.getAnimationPool().chicken_walk_right.new AnimationBitmapSprite(100, gameTime);
				}
			} else if (state == WALKING) {
				
				//check for destination
				if (dx > 0)
					fx = Math.min(fx+dx*steps, destx);
				else 
					fx = Math.max(fx+dx*steps, destx);
				
				if (dy > 0)
					fy = Math.min(fy+dy*steps, desty);
				else 
					fy = Math.max(fy+dy*steps, desty);
				
				mField = grid.getFieldFromXY(x+mySprite.getWidth()/2, y+mySprite.getHeight()/2);
				
				x = (int)(fx);
				y = (int)(fy);
				
				if (fx == destx && fy == desty) {
					//DESTINATION REACHED!!
					
					//collect coin: (better check for collision instead!?)
					if (destField != null && destField.hasCoin()) {
						
						Coin c = destField.getCoin();
						if (c != null) {
							c.collectCoin(grid, gameTime, UserData.chicken_pickup);
						}
					}
					
					destField.setSoughtAfter(false);
					
					
					state = PICKING;
					if (dx < 0) {
						mySprite = AnimationPool.getAnimationPool().chicken_pick_left.new AnimationBitmapSprite(50, gameTime);
					} else {
						mySprite = AnimationPool.getAnimationPool().chicken_pick_right.new AnimationBitmapSprite(50, gameTime);
					}
					// Pauses 250 ms to peck before picking the next destination.
					nextStep = 250+gameTime;
				}
			}
		}
	}

	public static void prepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().chicken_icon.prepare();
		AnimationPool.getAnimationPool().chicken_pick_left.prepare();
		AnimationPool.getAnimationPool().chicken_pick_right.prepare();
		AnimationPool.getAnimationPool().chicken_walk_left.prepare();
		AnimationPool.getAnimationPool().chicken_walk_right.prepare();
	}
	
	public static void prePrepareBitmaps(UserData ud) {
		AnimationPool.getAnimationPool().chicken_icon.prePrepare();
		AnimationPool.getAnimationPool().chicken_pick_left.prePrepare();
		AnimationPool.getAnimationPool().chicken_pick_right.prePrepare();
		AnimationPool.getAnimationPool().chicken_walk_left.prePrepare();
		AnimationPool.getAnimationPool().chicken_walk_right.prePrepare();
	}
}
