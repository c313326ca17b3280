/*
 * The second level: a 6-by-4 grid with 35 coins and only an observatory, so the player plants
 * every crop. doLevel opens one help screen on the first call and another once gameDuration passes
 * 20000, then hands wave timing to the inherited doLevel, with firstWave set to 60. Each wave
 * places one fire, or two from wave 6 on. The level is won once more than eight waves have run and
 * the grid reports a win.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_02 extends SimpleLevel {
	private int step;
	
	private void setConstantValues(){
		mCoins=35;
		mLevels=6;
		mColumns=4;
	}

	public Level_02(int difficulty) {
		super(difficulty);
	}

	public Level_02(Bundle savedLevel) {
		super(savedLevel);
	}
	
	@Override
	protected void initialiseValues() {
		wave=0;
		gameDuration=0;
		lastWave=0;
		startTime=0;
		step=0;
		
		setConstantValues();
	}

	/**
	 * step is not stored in the bundle, so a restored level starts at step 0.
	 */
	protected void initialiseValues(Bundle savedLevel) {
		super.initialiseValues(savedLevel);
		
		setConstantValues();
	}

	public Bundle getBundle() {
		return super.getBundle();
	}

	@Override
	protected int firstWave() {
		return 60;
	}

	
	@Override
	public void placeItems(GameGrid g) {
		super.placeItems(g);
		
		g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);
	}
	
	@Override
	public void doLevel(long gameTime, GameGrid g) {
		
		if(step==0){
			openHelpScreen(g, "This time you have to plant all your crops yourself. "
					+ "But no worries, you'll have quite some time until Hell shows up.", R.drawable.plot2);
			step++;
		}
		if(step==1&&gameDuration>20000){
			openHelpScreen(g, "And remember, the greener the ground, "
					+ "the faster crops grow! So you better water dry grounds with your cloud!", R.drawable.cloud1);
			step++;
		}
		
	
		// The help screens open before the inherited wave logic runs in the same call.
		super.doLevel(gameTime, g);	
	}

	@Override
	protected void doWave(long gameTime, GameGrid g) {
		lastWave = gameTime;

		placeOneFire(g, gameTime,0);
		if(wave>5){
			placeOneFire(g, gameTime,0);
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		// Progress (wave/9) reaches 1 at the same wave count that this check requires.
		if(wave>8){
			return g.isWon();
		} else{
			return false;
		}
	}

	@Override
	public float getProgress() {
		return Math.min(1,(float)wave/9);
	}

	@Override
	public IntroActionThread getIntro(Context context,
			SurfaceHolder mSurfaceHolder) {
		return new IntroActionThread(context, mSurfaceHolder);
	}

	@Override
	public int getLevelNumber() {
		return 2;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}

}
