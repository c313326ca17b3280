/*
 * Moves a water sprite leftward in fixed time steps to a target field, then adds wetness there and
 * reports itself finished. The constructor sets the vertical drift for each step, and
 * updatePhysics advances whole steps and switches to a falling animation near the end.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.ScreenVals;
import net.dranerel.android.helldefencelibrary.Sounds;

public class WaterSquirt extends SpecialItem {

	private int updateSpeed=20;
	private long nextStep;
	private int destx;
	private int state;
	private GridField destField;
	private int wetness;
	private float dy;
	private float fx;
	private float fy;
	private float waterSpeed=10;
	
	public WaterSquirt(int x, int y, long gameTime, SpecialItemFinishedListener listener, GridField destField, GameGrid grid, int wetness) {
		super(x, y, listener, 20, destField, false);
		
		nextStep=updateSpeed+gameTime;
		destx=ScreenVals.PADDING_LEFT+grid.mFieldWidth*destField.level;
		fx=x;
		fy=y;
		
		mySprite=AnimationPool.getAnimationPool().traveling_water.new AnimationBitmapSprite(25,gameTime);
		state=0;
		this.destField=destField;
		this.wetness=wetness;
		
		// Each field width takes ten steps. With a width of 80 and x 240 past destx, numsteps is
		// 30, so x moves 8 and y moves dist/30 per step, and y reaches the target row when x
		// reaches destx.
		float length=x-destx;
		float numsteps=(length/grid.mFieldWidth)*waterSpeed;
		float destypos=ScreenVals.PADDING_TOP+destField.column*grid.mFieldHeight;
		float dist=y-destypos;
		dy=dist/numsteps;
	}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		if(gameTime>=nextStep){
			// Missed ticks are applied together: 45 past nextStep with updateSpeed 20 gives 3
			// steps, and nextStep moves on by 60.
			int steps=(int)(gameTime-nextStep)/updateSpeed+1;
			nextStep+=updateSpeed*steps;
			
			fx-=(grid.mFieldWidth/waterSpeed)*steps;
			fy-=steps*dy;
			x=(int)fx;
			y=(int)fy;
			
			// mField tracks the field under the sprite's centre, not its top-left corner.
			mField=grid.getFieldFromXY(x+mySprite.getWidth()/2, y+mySprite.getHeight()/2);
			
			// The state check keeps the falling animation from being recreated on every later
			// step.
			if(state==0&&x-destx<50){
				mySprite=AnimationPool.getAnimationPool().falling_water.new AnimationBitmapSprite(25,gameTime);
				state=1;
			}
			if(x<=destx){
				destField.increaseWetness(wetness);
				listener.finished(this);
				
				//play sound
				Sounds.getSounds().play(Sounds.PUT_OUT);
			}
		}
	}
}
