/*
 * Defines a short level on a 6 by 4 grid with 75 coins and an observatory, which becomes winnable
 * once the wave counter passes 3. placeItems sets up the grid, and doWave chooses the fires from
 * the inherited wave counter. isWon and getProgress read that same counter. firstWave returns 0,
 * and the projected completion time is 240 seconds.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_16 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=75;
		mLevels=6;
		mColumns=4;
	}
	
	
	//************************CONSTRUCTORS**************************
	public Level_16(int difficulty) {
		super(difficulty);
	
	}

	public Level_16(Bundle savedLevel) {
		super(savedLevel);
	}
	
	
	
	protected void initialiseValues() {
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
	
	public Bundle getBundle() {
		return super.getBundle();
	}
	
	public void placeItems(GameGrid grid) {
		super.placeItems(grid);
		
		// The observatory goes at row 6 - 2 = 4, column 4/2 = 2.
		grid.addBuildingNow(
				grid.getField(mLevels - 2, (mColumns / 2)), 
				100, 
				Building.Observatory.class);
		
	}
	@Override
	public int firstWave() {
		return 0;
	}
	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		// Wave 0 and all waves from 4 on take the default of three fires at 2.
		switch (wave){
		case 1:
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			break;
		case 2:case 3:
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			break;
		default:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		}
	}
	
	
	public boolean isWon(GameGrid grid){
		// The grid's win check counts only from wave 4 on.
		if (this.wave > 3)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 2 gives 2/4 = 0.5, and wave 4 and later read 1.0.
		return Math.min(1f,((float)wave / 4f));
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
		return 16;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}
}
