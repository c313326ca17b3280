/*
 * Defines a level on a 7 by 5 grid with 15 coins and an observatory in the last row, whose waves
 * are built entirely from placeXFiresInAColumn batches. doWave branches on the inherited wave
 * counter, and the two latest case groups fall through into the default. isWon and getProgress
 * read the same counter. firstWave overrides the superclass value with 45.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_20 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=15;
		mLevels=7;
		mColumns=5;
	}
	
	
	
	
	//************************CONSTRUCTORS**************************
	public Level_20(int difficulty) {
		super(difficulty);
	
	}

	public Level_20(Bundle savedLevel) {
		super(savedLevel);
	}
	
	
	@Override
	protected void initialiseValues() {
		gameDuration = 0;
		wave = 0;
		startTime = lastWave = 0;
		setConstantValues();
	}
		
	@Override
	protected void initialiseValues(Bundle savedLevelState){
		super.initialiseValues(savedLevelState);
		// Runs after the super call, so the fixed constants replace any coin or grid values it
		// assigned.
		setConstantValues();
	}
	
	public Bundle getBundle(){
		return super.getBundle();
	}
	
	
	@Override
	public void placeItems(GameGrid grid){
		super.placeItems(grid);
		
		// The observatory goes in the last row (index 7 - 1 = 6), column 5/2 = 2.
		grid.addBuildingNow(
				grid.getField(mLevels - 1, (mColumns / 2)), 
				100, 
				Building.Observatory.class);
		
	}

	@Override
	public int firstWave() {
		return 45;
	}
	@Override
	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		switch (wave){
		case 1:
			// Wave 1 spawns three column batches of 2, with third argument 1.
			this.placeXFiresInAColumn(2, grid, time, 1);
			this.placeXFiresInAColumn(2, grid, time, 1);
			this.placeXFiresInAColumn(2, grid, time, 1);
			break;
		case 2:case 3:
			// Waves 2 and 3 spawn only one batch of 2 at 2.
			this.placeXFiresInAColumn(2, grid, time, 2);
			break;
		case 4:case 5:case 6:
			this.placeXFiresInAColumn(3, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			break;
		case 7:case 8:case 9:case 10:
			// Waves 7 to 10 spawn three batches of 3 at 2.
			this.placeXFiresInAColumn(3, grid, time, 2);
			this.placeXFiresInAColumn(3, grid, time, 2);
			this.placeXFiresInAColumn(3, grid, time, 2);
			break;
		// There is no break: waves 11 and 12 run two batches of 3 at 3, then wave 13's three
		// batches and the default's three, eight calls in all.
		case 11:case 12:
			this.placeXFiresInAColumn(3, grid, time, 3);
			this.placeXFiresInAColumn(3, grid, time, 3);
		// Wave 13 also falls into the default, giving six batches of 2 at 3.
		case 13:
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
		// The default also serves wave 0 and every wave from 14 on, with three batches.
		default:
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
		}
	}
	
	
	
	@Override
	public boolean isWon(GameGrid grid){
		// The grid's win check counts only from wave 15.
		if (this.wave > 14)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	@Override
	public float getProgress(){
		// Wave 15 maps to 1.0; wave 6 gives 6/15 = 0.4.
		return Math.min(1f,((float)wave / 15f));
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
		return 20;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 480;
	}
}
