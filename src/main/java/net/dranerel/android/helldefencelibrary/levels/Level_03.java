/*
 * The third level: a 6-by-4 grid with 60 coins, crops already planted in columns 0 and 2 of the
 * last row, and an observatory at row 4, column 2. Each wave places one fire, or two from wave 2
 * on. The level is won once more than seven waves have run and the grid reports a win, and wave
 * timing is inherited.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_03 extends SimpleLevel {

	private void setConstantValues(){
		mCoins=60;
		mLevels=6;
		mColumns=4;
	}
	
	public Level_03(int difficulty) {
		super(difficulty);
	}

	public Level_03(Bundle savedLevel) {
		super(savedLevel);
	}
	
	@Override
	protected void initialiseValues() {
		wave=0;
		gameDuration=0;
		lastWave=0;
		startTime=0;
		setConstantValues();
		
	}
	
	protected void initialiseValues(Bundle savedLevel) {
		super.initialiseValues(savedLevel);
		
		setConstantValues();
	}

	public Bundle getBundle() {
		return super.getBundle();
	}

	@Override
	public void placeItems(GameGrid g) {
		super.placeItems(g);
		
		// Stepping by 2 leaves columns 1 and 3 empty.
		for(int i=0;i<mColumns;i+=2){
			g.addBuildingNow(g.getField(mLevels-1, i), r.nextInt(), Crop.class);
		}
		
		g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);
	}
	
	@Override
	protected void doWave(long gameTime, GameGrid g) {
		lastWave = gameTime;

		placeOneFire(g, gameTime,0);
		// wave is only read here, not changed.
		if(wave>1){
			placeOneFire(g, gameTime,0);
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		if(wave>7){
			return g.isWon();
		} else{
			return false;
		}
	}

	@Override
	public float getProgress() {
		// Wave 4 gives 0.5, and the value reaches 1 at wave 8, where isWon starts checking the
		// grid.
		return Math.min(1,(float)wave/8);
	}

	@Override
	public IntroActionThread getIntro(Context context,
			SurfaceHolder mSurfaceHolder) {
		return new IntroActionThread(context, mSurfaceHolder);
	}

	@Override
	public int getLevelNumber() {
		return 3;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}


}
