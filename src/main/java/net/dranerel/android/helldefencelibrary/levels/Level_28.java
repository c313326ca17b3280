/*
 * Level 28 runs on a 7-level, 5-column grid. SimpleLevel's timer calls doWave once per wave, and
 * doWave spreads fires across the top row. isWon and getProgress both key on wave 19. placeItems
 * lets the base class set every field's wetness and then adds a fire station. Both initialisation
 * paths call setConstantValues because the grid size and coins are not kept in the bundle.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_28 extends SimpleLevel {

	/**
	 * Sets the grid size and base coins. getStartCoins adds the difficulty bonus to mCoins, so 15
	 * becomes 115 on difficulty 0.
	 */
	private void setConstantValues() {
		this.mCoins = 15;
		this.mLevels = 7;
		this.mColumns = 5;
	}

	public Level_28(int difficulty) {
		super(difficulty);
	}

	public Level_28(Bundle savedLevel) {
		super(savedLevel);
	}
	
	@Override
	protected void initialiseValues() {
		this.gameDuration = 0;
		this.wave = 0;
		this.lastWave = this.startTime = 0;
		this.setConstantValues();
	}

	
	@Override
	protected void initialiseValues(Bundle savedLevel) {
		super.initialiseValues(savedLevel);
		
		this.setConstantValues();
	}


	@Override
	public Bundle getBundle() {
		return super.getBundle();
	}

	@Override
	public void placeItems(GameGrid g) {
		// Wetness is set by the base class first, then the building goes at level mLevels - 1 = 6,
		// column 5 / 2 = 2.
		super.placeItems(g);
		
		//building
		g.addBuildingNow(g.getField(mLevels - 1, mColumns / 2), 100, Building.FireStation.class);
	}
	
	/**
	 * With 0, SimpleLevel starts wave 1 at the first periodic check, once one whole second has
	 * passed, instead of waiting more than 30 seconds.
	 */
	@Override
	public int firstWave() {
		return 0;
	}

	@Override
	protected void doWave(long time, GameGrid g) {
		// Recording the wave time resets the seconds count that timeForNextWave measures. Without
		// it, diff would stay above 30 and a wave would follow at every check.
		lastWave = time;
		
		// wave was already incremented before this call, so the first call sees 1. Waves 16 and
		// later take the default branch.
		switch (wave) {
			case 1:
			case 2:
				this.placeXFiresInAColumn(1, g, time, 0);
				this.placeXFiresInAColumn(1, g, time, 0);
				this.placeXFiresInAColumn(1, g, time, 0);
				this.placeXFiresInAColumn(1, g, time, 0);
				this.placeXFiresInAColumn(1, g, time, 0);
				return;
			case 3:
			case 4:
				this.placeOneFire(g, time, 2);
				this.placeOneFire(g, time, 2);
				this.placeOneFire(g, time, 2);
				this.placeOneFire(g, time, 2);
				this.placeOneFire(g, time, 2);
				return;
			case 5:
			case 6:			
			case 7:
			case 8:
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				return;
			case 9:
				this.placeXFiresInAColumn(3, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				return;
			case 10:
			case 11:
			case 12:
			case 14:
				// Runs of 2, 3, 2, 3 and 2 fires, twelve fires per wave.
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(3, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(3, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				return;
			case 13:
				// One run of five covers levels 0 to 4 of the 7-level grid.
				this.placeXFiresInAColumn(5, g, time, 3);
				return;
			case 15:
				this.placeXFiresInAColumn(3, g, time, 4);
				this.placeXFiresInAColumn(3, g, time, 4);
				this.placeXFiresInAColumn(3, g, time, 4);
				this.placeXFiresInAColumn(3, g, time, 4);
				this.placeXFiresInAColumn(3, g, time, 4);
				return;
		
			default:
				this.placeXFiresInAColumn(2, g, time, 4);
				this.placeXFiresInAColumn(2, g, time, 4);
				this.placeXFiresInAColumn(2, g, time, 4);
				this.placeXFiresInAColumn(2, g, time, 4);
				this.placeXFiresInAColumn(2, g, time, 4);
			}
	}

	@Override
	public boolean isWon(GameGrid g) {
		// The level can be won only from wave 19 onward, and then only when the grid reports won.
		return wave > 18 ? g.isWon() : false;
	}

	@Override
	public float getProgress() {
		// Reaches 1 at wave 19, matching isWon. For example, wave 10 gives about 0.53.
		return Math.min(1, wave / 19f);
	}
	

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}


	@Override
	public int getLevelNumber() {
		return 28;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 540;
	}

}
