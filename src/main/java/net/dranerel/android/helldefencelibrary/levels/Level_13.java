/*
 * Defines one level on a grid of 8 rows by 5 columns with 15 starting coins, crops along the last
 * row and an observatory just above them. placeItems populates the grid, and doWave spawns fires
 * according to the inherited wave counter. isWon and getProgress read that same counter to gate
 * and measure completion. Both initialiseValues overloads end with setConstantValues, so the coin
 * count and grid size come from this class whether the level is new or restored from a Bundle.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_13 extends SimpleLevel {

	
	//***********************CONSTANTS****************************
	private void setConstantValues(){
		// Coins, row count and column count; placeItems sizes every placement from mLevels and
		// mColumns.
		mCoins=15;
		mLevels=8;
		mColumns=5;
	}
	
	
	//************************CONSTRUCTORS**************************
	public Level_13(int difficulty) {
		super(difficulty);
	
	}

	public Level_13(Bundle savedLevel) {
		super(savedLevel);
	}
	
	
	
	protected void initialiseValues(){
		// A fresh start zeroes the timers and the wave counter before the constants are applied.
		gameDuration = 0;
		wave = 0;
		startTime = lastWave = 0;
		setConstantValues();
	}
		
	protected void initialiseValues(Bundle savedLevelState){
		super.initialiseValues(savedLevelState);
		// Runs after the super call, so any coin or grid values that call assigns are replaced by
		// this level's fixed ones.
		setConstantValues();
	}
	
	public Bundle getBundle(){
		// The class declares no fields of its own, so nothing is added to the superclass bundle.
		return super.getBundle();
	}
	
	
	public void placeItems(GameGrid grid){
		super.placeItems(grid);
		//add some crops at the bottom
		for(int x = 0; x < this.mColumns; x++){
			// Fills every column of the last row (index 8 - 1 = 7) with a crop, passing
			// r.nextInt() as the second argument where the observatory call passes 100; the
			// observatory then goes one row up, at column 5/2 + 1 = 3.
			grid.addBuildingNow(grid.getField(mLevels - 1, x), r.nextInt(), Crop.class);
		}
		
		//add an observatory
		grid.addBuildingNow(
				grid.getField(mLevels - 2, (mColumns / 2) + 1), 
				100, 
				Building.Observatory.class);
		
	
	}

	protected void doWave(long time,GameGrid grid){
		// Stores this wave's time in lastWave before any fires are spawned.
		this.lastWave = time;
		// Waves 0 to 3 match only this block, because the if chain below starts at wave 4; each of
		// these waves spawns two fires with third argument 1.
		if (wave <= 3){
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,1);
		}
		
		if (wave > 3 && wave <= 5){
			placeOneFire(grid,time,1);
			placeOneFire(grid,time,2);
		}else if (wave > 5 && wave <= 7){
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		}else if (wave > 7 && wave <= 9){
			// Waves 8 and 9 are the densest of the ranged blocks, with five fires at 2.
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
			placeOneFire(grid,time,2);
		}
		
		
		// The help screen appears only on wave 10, which is also the first wave to reach the wave
		// > 9 branch below and so the first to pass 3 to placeOneFire.
		if (wave==10){
			this.openHelpScreen(
					grid, 
					"Now it is getting really nasty! Another fire type is showing up, being much more powerful and spreading in all sorts of directions!",
					R.drawable.fire03_0001);
		}
		
		// From wave 10 on, this single fire is the whole wave, because none of the earlier ranges
		// match.
		if (wave > 9){
			placeOneFire(grid,time,3);
		}
	}
	
	
	public boolean isWon(GameGrid grid){
		// The level can't be won before the counter passes 12, whatever the grid state; after that
		// the grid's own check decides.
		if (this.wave > 12)
			return grid.isWon();
		else
			return false;
	}
	/**Method to return progress in the level.
	 * 1.0 represents 100% completed
	 * */
	public float getProgress(){
		// Divides by 13, so wave 13, the first winnable wave, reads 1.0; for example, wave 6 gives
		// 6/13 ≈ 0.46, and later waves are clamped to 1.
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
		return 13;
	}
	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
	
}
