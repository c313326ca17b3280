/*
 * Defines the largest level here: a 10 by 6 grid with 15 coins, an observatory in the last row and
 * a fire station directly above it. placeItems sets up those two buildings after the inherited
 * placement. doWave spawns fire batches through placeXFiresInAColumn according to the inherited
 * wave counter, with a break after every group. isWon and getProgress read the same counter, and
 * both initialiseValues overloads finish with setConstantValues.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_21 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=15;
		mLevels=10;
		mColumns=6;
	}
	
	public Level_21(int difficulty) {
		super(difficulty);
	}

	public Level_21(Bundle savedLevel) {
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
		// Reapplied after the restore, so this level's coins and grid size replace any values the
		// super call set.
		setConstantValues();
	}
	
	public Bundle getBundle(){
		return super.getBundle();
	}
	
	
	@Override
	public void placeItems(GameGrid grid) {
		super.placeItems(grid);
		
		// The observatory goes at row 10 - 1 = 9, column 6/2 = 3.
		grid.addBuildingNow(
				grid.getField(mLevels - 1, (mColumns / 2)), 
				100, 
				Building.Observatory.class);
		
		// The fire station goes one row up, at row 8, in the same column 3.
		grid.addBuildingNow(
				grid.getField(mLevels-2, (mColumns / 2)), 
				100, 
				Building.FireStation.class);
	}
	
	public int firstWave() {
		// Overrides the superclass value with 45.
		return 45;
	}

	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		switch (wave){
		case 1:case 2:case 3:
			// Waves 1 to 3 call placeXFiresInAColumn five times, each with a count of 1 and third
			// argument 1.
			placeXFiresInAColumn(1, grid, time, 1);
			placeXFiresInAColumn(1, grid, time, 1);
			placeXFiresInAColumn(1, grid, time, 1);
			placeXFiresInAColumn(1, grid, time, 1);
			placeXFiresInAColumn(1, grid, time, 1);
			break;
		case 4:case 5:case 6:
			
			// Waves 4 to 6 spawn one batch of 3 and one of 2, both at 2.
			this.placeXFiresInAColumn(3, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			break;
			
		case 7:case 8:case 9:case 10:
			
			// Waves 7 to 10 spawn five batches of 2 at 2, the most calls in any wave of this
			// level.
			this.placeXFiresInAColumn(2, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
			break;
			
		// Wave 0 and every wave from 11 on get four batches of 2 at 3.
		default:
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			break;
		}
	}
	
	
	public boolean isWon(GameGrid grid){
		// The grid's win check counts only from wave 13.
		if (this.wave > 12)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 13 maps to 1.0; wave 4 gives 4/13 ≈ 0.31.
		return Math.min(1f,((float)wave / 13f));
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
		return 21;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
