/*
 * Defines a level on a 6 by 4 grid with 70 coins and an observatory. doWave spawns fires through
 * placeOneFire and placeXFiresInAColumn according to the inherited wave counter, and one case
 * group falls through into the default. isWon and getProgress read the same counter: the level is
 * winnable after wave 11, with a projected completion time of 420 seconds.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_19 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=70;
		mLevels=6;
		mColumns=4;
	}
	
	
	//************************CONSTRUCTORS**************************
	public Level_19(int difficulty) {
		super(difficulty);
	
	}

	public Level_19(Bundle savedLevel) {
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
	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		switch (wave){
		case 1:
			// Wave 1 calls placeXFiresInAColumn four times, each with a count of 2 and third
			// argument 0.
			this.placeXFiresInAColumn(2, grid, time, 0);
			this.placeXFiresInAColumn(2, grid, time, 0);
			this.placeXFiresInAColumn(2, grid, time, 0);
			this.placeXFiresInAColumn(2, grid, time, 0);
			break;
		case 2:case 3:
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			break;
		// Waves 4 to 6 spawn three single fires at 2.
		case 4:case 5: case 6:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			break;
			
		// There is no break: waves 7 and 8 run their three column batches at 2 and then the
		// default's three batches at 3, six calls in all.
		case 7:case 8:
			this.placeXFiresInAColumn(2, grid, time, 2);
			this.placeXFiresInAColumn(3, grid, time, 2);
			this.placeXFiresInAColumn(2, grid, time, 2);
		// The default is also taken by wave 0 and every wave from 9 on.
		default:
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
			this.placeXFiresInAColumn(2, grid, time, 3);
		}
	}
	
	
	
	public boolean isWon(GameGrid grid){
		// The grid's win check counts only from wave 12.
		if (this.wave > 11)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 12 maps to 1.0; wave 3 gives 3/12 = 0.25.
		return Math.min(1f,((float)wave / 12f));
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
		return 19;
	}
	@Override
	public long getProjectedCompletingSeconds() {
		return 420;
	}
	
}
