/*
 * The first level: a grid of 6 rows and 4 columns, 15 coins, a crop in each column of the last row
 * and an observatory. doLevel drives the whole level itself. The first call records the start
 * time, the next two calls each open one help screen, and after that waves are checked every
 * checkInterval. Each wave places one fire, or two from wave 4 on, with help text on waves 1 and
 * 2. Once more than five waves have run and the grid is won, a closing screen opens, and isWon
 * turns true just over 100 later.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_01 extends SimpleLevel {
	private boolean isWon;
	private long wonGame;
	private int step;

	public Level_01(int difficulty) {
		super(difficulty);
	}

	public Level_01(Bundle savedLevel) {
		super(savedLevel);
	}
	
	/**
	 * Both initialisation paths call this, so the grid size and coins come from here even after a
	 * restore.
	 */
	private void setConstantValues(){
		mCoins=15;
		mLevels=6;
		mColumns=4;
	}

	@Override
	protected void initialiseValues() {
		wave=0;
		gameDuration=0;
		lastWave=0;
		startTime=0;
		wonGame=0;
		isWon=false;
		step=0;
		
		setConstantValues();
	}
	
	protected void initialiseValues(Bundle savedLevel) {
		super.initialiseValues(savedLevel);

		// wonGame is not stored in the bundle, so it is 0 after a restore.
		isWon=savedLevel.getBoolean("isWon");
		step=savedLevel.getInt("step");
		
		setConstantValues();
	}

	public Bundle getBundle() {
		Bundle bundle=super.getBundle();
		bundle.putBoolean("isWon", isWon);
		bundle.putInt("step", step);
		return bundle;
	}


	@Override
	public void placeItems(GameGrid g) {
		super.placeItems(g);
		for(int i=0;i<mColumns;i++){
			// Row mLevels-1 is row 5 here, and r.nextInt() gives each crop a random value.
			g.addBuildingNow(g.getField(mLevels-1, i), r.nextInt(), Crop.class);
		}
		
		// This places the observatory at row 4, column 2.
		g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);
	}

	@Override
	public void doLevel(long gameTime, GameGrid g) {
		
		// A startTime of 0 marks the first call. The help screens follow, one per call, so waves
		// are not checked until step reaches 2.
		if(startTime==0){
			startTime=gameTime;
			lastWave=gameTime;
			nextCheck=checkInterval+gameTime;
		} else if (step==0){
			openHelpScreen(g, "Welcome to your farm. Hell will say 'hi' in 30 seconds. It'll come from the left and you need to prevent it from getting to your house on the right. So plant some crops for the coins and cast some rainclouds against the fire!", R.drawable.cloud1);
			step++;
		} else if(step==1){
			openHelpScreen(g, "Remember that greener ground means that there is lots of water in the ground - crops will grow faster on wet ground, and fire will take longer to dry it out!", R.drawable.plot3);
			step++;
		} else {
		
		if(wave>5&&g.isWon()&&wonGame==0){
			openHelpScreen(g, "Well done! You have defeated hell! For now at least. "
					+ "Give yourself a pat on the head, then go ahead and do what needs to be done: the remaining levels. "
					+ "And don't forget about upgrades in the upgrades section! They are crucial to your success. Good luck!", R.drawable.fire04_0001);
			// isWon is set only on a call where gameTime exceeds this value, so the closing screen
			// opens before the level reports a win.
			wonGame=gameTime+100;
		}
		
		if(wonGame!=0&&gameTime>wonGame){
			isWon=true;
		}
		
		// check every checkInterval if wave is ready to start
		if (gameTime >= nextCheck) {
			nextCheck = checkInterval + gameTime;
			gameDuration = gameTime - startTime;
			// Whole seconds since the last wave, truncated.
			long gameTimeFromLastWave = (gameTime - lastWave)/1000;

			if(timeForNextWave(gameTime,gameTimeFromLastWave,g)){
				doWave(gameTime, g);
			}
			
		}
	}
	}

	protected void doWave(long gameTime, GameGrid g) {
		lastWave = gameTime;
		wave++;

		placeOneFire(g, gameTime,0);
		if(wave>3){
			placeOneFire(g, gameTime,0);
		}
		
		if(wave==1){
			openHelpScreen(g, "Oh my gosh! A fire! We need to do something! Grab your cloud and put it out quick!", R.drawable.fire00_0001);
		}
		if(wave==2){
			openHelpScreen(g, "Oh, another fire! Note, the drier (browner) the ground is, the faster it catches fire!", R.drawable.fire00_0002);
		}

	}

	@Override
	public boolean isWon(GameGrid g) {
		return isWon;
	}

	@Override
	public float getProgress() {
		// Wave 3 gives 0.5, and the value is capped at 1 from wave 6 on.
		return Math.min(1,(float)wave/6);
	}

	@Override
	public IntroActionThread getIntro(Context context,
			SurfaceHolder mSurfaceHolder) {
		return new IntroActionThread(context, mSurfaceHolder);
	}

	@Override
	public int getLevelNumber() {
		return 1;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 180;
	}

}
