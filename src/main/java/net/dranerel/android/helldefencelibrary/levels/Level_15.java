/*
 * Defines a level on an 8 by 5 grid with 25 coins, placing no buildings beyond what the superclass
 * call places. doWave picks its fires from the inherited wave counter through a switch whose case
 * groups partly fall through. isWon and getProgress read the same counter, and firstWave replaces
 * the superclass value with 90.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;

public class Level_15 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=25;
		mLevels=8;
		mColumns=5;
	}
	
	
	//************************CONSTRUCTORS**************************
	public Level_15(int difficulty) {
		super(difficulty);
	
	}

	public Level_15(Bundle savedLevel) {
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
		// Adds nothing to the inherited placement.
		super.placeItems(grid);
		
	}

	public int firstWave() {
		return 90;
	}
	protected void doWave(long time,GameGrid grid){
		this.lastWave = time;
		// Wave 0 has no case of its own, so it takes the default branch.
		switch (wave){
		case 1:case 2:

			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			break;

		case 3:case 4:case 5:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			break;
		
		// There is no break here: waves 6 to 8 fall into case 9 and spawn three fires at 3, while
		// wave 9 alone spawns two.
		case 6:case 7:case 8:
			placeOneFire(grid,time,3);
		case 9:
			placeOneFire(grid,time,3);
			placeOneFire(grid,time,3);
			break;
		// Covers wave 0 and every wave from 10 on with two fires at 3.
		default:
			placeOneFire(grid,time,3);
			placeOneFire(grid,time,3);
		}
	}
	
	
	public boolean isWon(GameGrid grid){
		// The wave counter must exceed 12 before the grid's win check counts.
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
		return 15;
	}
	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
	
}
