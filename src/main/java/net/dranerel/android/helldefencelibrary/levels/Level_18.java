/*
 * Defines a level on a 7 by 5 grid with 15 coins and an observatory, whose waves mix single fires
 * with placeXFiresInAColumn batches. In doWave's switch, waves 7 to 16 fall through into later
 * groups, so each of those waves adds up the calls of several groups. isWon and getProgress read
 * the same inherited wave counter that the switch branches on.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_18 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=15;
		mLevels=7;
		mColumns=5;
	}
	
	
	
	
	//************************CONSTRUCTORS**************************
	public Level_18(int difficulty) {
		super(difficulty);
	
	}

	public Level_18(Bundle savedLevel) {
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
		
		// The observatory goes at row 5, column 2.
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
			// The first wave is a single call asking for 3 fires in a column, with third argument
			// 1.
			placeXFiresInAColumn(3, grid, time, 1);
			
			break;
		case 2:case 3:
			placeOneFire(grid,time,2);
			
			break;
			
		case 4:case 5: case 6:
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			break;
			
		// There is no break: waves 7 to 14 also run the calls for 15 and 16 and then the default,
		// giving four column batches and four single fires.
		case 7:case 8: case 9:case 10:case 11:case 12:case 13:case 14:
			placeXFiresInAColumn(2, grid, time, 2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		// Waves 15 and 16 start here and fall through into the default, giving two single fires at
		// 3 and three column batches.
		case 15:case 16:
			placeOneFire(grid,time,3);
			placeOneFire(grid,time,3);
		// On its own, the default serves wave 0 and every wave from 17 on.
		default:
			placeXFiresInAColumn(2, grid, time, 3);
			placeXFiresInAColumn(2, grid, time, 3);
			placeXFiresInAColumn(2, grid, time, 3);
		}
	}
	
	
	public boolean isWon(GameGrid grid){
		// Only waves past 17 let the grid's win check count.
		if (this.wave > 17)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 18 maps to 1.0; wave 9 gives 9/18 = 0.5.
		return Math.min(1f,((float)wave / 18f));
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
		return 18;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 480;
	}
}
