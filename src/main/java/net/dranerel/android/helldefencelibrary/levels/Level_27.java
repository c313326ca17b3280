/*
 * Defines level 27, a 7-by-5 wave level with a fire station at the bottom. doWave maps wave
 * numbers 1 to 14 onto placeXFiresInAColumn batches of rising strength; waves 12 and 14 use
 * fall-through into the default batch. A help screen opens at wave 12. isWon waits until wave
 * passes 16, and getProgress scales against 17.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_27 extends SimpleLevel {

	/**
	 * This runs after the inherited bundle restore, so these constants take precedence.
	 */
	private void setConstantValues() {
		mCoins = 15;
		mLevels = 7;
		mColumns = 5;
	}

	public Level_27(int difficulty) {
		super(difficulty);
	}

	public Level_27(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void initialiseValues() {
		gameDuration  = lastWave = startTime = wave = 0;
		setConstantValues();
	}

	@Override
	protected void initialiseValues(Bundle savedLevel) {
		super.initialiseValues(savedLevel);
		setConstantValues();
	}

	@Override
	public Bundle getBundle() {
		return super.getBundle();
	}

	@Override
	public void placeItems(GameGrid grid) {
		super.placeItems(grid);
		// mLevels - 1 is 6 and mColumns / 2 is 2, so the fire station sits at level 6, column 2.
		grid.addBuildingNow(grid.getField(mLevels - 1, mColumns / 2), 100L, Building.FireStation.class);
	}

	@Override
	public int firstWave() {
		return 75;
	}

	@Override
	protected void doWave(long time, GameGrid grid) {
		lastWave = time;

		// The help screen opens in the same call as wave 12's fires, before the switch below
		// places them.
		if (wave == 12) {
			openHelpScreen(grid, "As we know best, that you could not wait for any longer. Here we go. This is the most despicable fire known to mankind. " + 
							 "Spreading in all directions. Causing massive damage. This is worse than Sparta. Believe me.", R.drawable.fire04_0003);
		}

		// The last argument rises with the waves: 1 for waves 1 to 3, 2 for 4 to 5, 3 for 6 to 11
		// and 13, and 4 for 12, 14 and later. Wave 13 reuses the wave 10 batch.
		switch (wave) {
		case 1:
		case 2:
		case 3:
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
			break;
		case 4:
		case 5:
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
			break;
		case 6:
		case 7:
		case 8:
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
			break;
		case 9:
            // Wave 9 starts with a call whose first argument is 5, then makes four calls with 2.
            placeXFiresInAColumn(5, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
			break;
		case 10:
		case 11:
		case 13:
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(3, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(3, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
			break;
		// Case 12 has no break, so wave 12 runs its own call, then case 14's, then the five
		// default calls: seven calls in all.
		case 12:
            placeXFiresInAColumn(4, grid, time, 4);
		// Case 14 also falls into the default, making six calls; waves 15 and later make only the
		// five default calls.
		case 14:
            placeXFiresInAColumn(5, grid, time, 4);
		default:
            placeXFiresInAColumn(2, grid, time, 4);
            placeXFiresInAColumn(2, grid, time, 4);
            placeXFiresInAColumn(2, grid, time, 4);
            placeXFiresInAColumn(2, grid, time, 4);
            placeXFiresInAColumn(2, grid, time, 4);
			break;

		}
	}

	@Override
	public boolean isWon(GameGrid grid) {
		// Waves up to 16 return false without consulting the grid; from wave 17 grid.isWon()
		// decides.
		return wave > 16 ? grid.isWon() : false;
	}

	@Override
	public float getProgress() {
		// Example: wave 12 gives 12 / 17 ≈ 0.71, capped at 1 from wave 17.
		return Math.min(1, wave / 17.0f);
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 27;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 9;
	}
}
