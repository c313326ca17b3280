/*
 * Defines a level on an 8 by 5 grid with 15 coins, crops in alternate columns of the last row and
 * an observatory above them. placeItems sets up the grid once. doWave uses the inherited wave
 * counter to choose how many fires to spawn and which third argument they get. isWon and
 * getProgress use the same counter to gate and measure completion, and the constants are reapplied
 * after both fresh and Bundle-based initialisation.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_14 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		mCoins=15;
		mLevels=8;
		mColumns=5;
	}
		
	
	//************************CONSTRUCTORS**************************
	public Level_14(int difficulty) {
		super(difficulty);
	
	}

	public Level_14(Bundle savedLevel) {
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
		// Called after the super call, so this level's coins and grid size override whatever the
		// super call assigned.
		setConstantValues();
	}
	
	public Bundle getBundle() {
		return super.getBundle();
	}

	
	public void placeItems(GameGrid grid) {
		super.placeItems(grid);
		//add some crops at the bottom
		for(int x = 0; x < this.mColumns; x+=2){
			// x steps by 2, so with 5 columns the crops go into columns 0, 2 and 4 only; the
			// observatory then goes into row 6, column 5/2 + 1 = 3.
			grid.addBuildingNow(grid.getField(mLevels - 1, x), r.nextInt(), Crop.class);
		}
		
		//add an observatory
		grid.addBuildingNow(
				grid.getField(mLevels - 2, (mColumns / 2) + 1), 
				100, 
				Building.Observatory.class);
		
	}

	protected void doWave(long time, GameGrid grid) {
		this.lastWave = time;
		
		// Waves 0 to 2 spawn five fires at 0, the most fires in any single wave of this level.
		if (wave <= 2){
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
			placeOneFire(grid,time,0);
		}else
		
		if (wave > 2 && wave <= 5){
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
			
		}else if (wave > 5 && wave <= 7){
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,2);
		}else if (wave > 7 && wave <= 9){
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		}else if (wave > 9){
			placeOneFire(grid,time,3);
		}
		
		// This is a separate if, so from wave 13 on these two fires add to the one from the chain,
		// three in all.
		if (wave > 12){
			placeOneFire(grid,time,3);
			placeOneFire(grid,time,3);
		}
	}
	
	public boolean isWon(GameGrid grid) {
		// Only waves past 14 let the grid's win check count.
		if (this.wave > 14)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Wave 15, the first winnable wave, maps to exactly 1.0; wave 5 gives 5/15 ≈ 0.33.
		return Math.min(1f,((float)wave / 15f));
	}
	
	/**Method returning an intro object for the level.
	 * Used to represent objectives to the user*/
	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}
	
	@Override
	public int getLevelNumber() {
		return 14;
	}
	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}

}
