/*
 * Defines a level on a 6 by 4 grid with 75 coins and an observatory, which spawns fires for nine
 * waves before it can be won. placeItems builds the grid, and doWave picks fires from the
 * inherited wave counter. isWon and getProgress read the same counter. The constants are reapplied
 * in both initialiseValues overloads, so a restored level keeps this grid size and coin count.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_17 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=75;
		mLevels=6;
		mColumns=4;
	}
	
	
	//************************CONSTRUCTORS**************************
	public Level_17(int difficulty) {
		super(difficulty);
	
	}

	public Level_17(Bundle savedLevel) {
		super(savedLevel);
	}
	
	
	
	protected void initialiseValues(){
		gameDuration = 0;
		wave = 0;
		startTime = lastWave = 0;
		setConstantValues();
	}
		
	protected void initialiseValues(Bundle savedLevelState){
		super.initialiseValues(savedLevelState);
		// Runs after the super call, so the fixed constants win over any values that call
		// assigned.
		setConstantValues();
	}
	
	public Bundle getBundle(){
		return super.getBundle();
	}
	
	public void placeItems(GameGrid grid){
		super.placeItems(grid);
		
		// The observatory goes at row 4, column 2.
		grid.addBuildingNow(
				grid.getField(mLevels - 2, (mColumns / 2)), 
				100, 
				Building.Observatory.class);
		
	}

	public int firstWave() {
		return 0;
	}
	@Override
	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		// Cases 4 to 6 and the default spawn the same three fires at 2, so wave 0 and every wave
		// from 7 on behave like wave 4.
		switch (wave){
		// The opening wave spawns one fewer fire than waves 2 and 3.
		case 1:
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			break;
		case 2:case 3:
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			break;
		case 4:case 5:case 6:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			break;
		default:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		}
	}
	
	
	@Override
	public boolean isWon(GameGrid grid){
		// The grid's win check counts only from wave 9.
		if (this.wave > 8)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 9 maps to 1.0; wave 3 gives 3/9 ≈ 0.33.
		return Math.min(1f,((float)wave / 9f));
	}
	
	/**Method returning an intro object for the level.
	 * Used to represent objectives to the user*/
	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}
	
	
	/**Method to return the number of the level
	 * (In base 1)
	 * */
	@Override
	public int getLevelNumber() {
		return 17;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 300;
	}
}
