/*
 * Defines level 22 as a wave level on a grid of 10 levels by 6 columns with 15 starting coins.
 * placeItems sets up a middle-column observatory and fire station, and doWave chooses a batch of
 * placeXFiresInAColumn calls from the current wave number. That same counter drives isWon and
 * getProgress, so a win is only possible after wave 12.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_22 extends SimpleLevel {

	/**
	 * Both initialiseValues overloads call this last, so these constants override anything a saved
	 * bundle restored.
	 */
	private void setConstantValues() {
		mCoins = 15;
		mLevels = 10;
		mColumns = 6;
	}

	public Level_22(int difficulty) {
		super(difficulty);
	}

	public Level_22(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void initialiseValues() {
		// A fresh level starts with its timing counters and wave number at zero.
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
		// mColumns / 2 is 3, so the observatory sits at level 9, column 3, and the fire station
		// sits directly below it at level 8.
		grid.addBuildingNow(grid.getField(mLevels - 1, mColumns / 2), 100L, Building.Observatory.class);
		grid.addBuildingNow(grid.getField(mLevels - 2, mColumns / 2), 100L, Building.FireStation.class);
	}

	@Override
	public int firstWave() {
		return 60;
	}

	@Override
	protected void doWave(long time, GameGrid grid) {
		lastWave = time;

		// Waves 1 to 3 make six calls, waves 4 to 8 and 9 to 10 make five calls each, and any
		// other wave number makes four calls with last argument 3.
		switch (wave) {
		case 1:
		case 2:
		case 3:
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
            placeXFiresInAColumn(3, grid, time, 1);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(3, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(3, grid, time, 2);
			break;
		case 9:
		case 10:
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
			break;
		default:
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
            placeXFiresInAColumn(2, grid, time, 3);
			break;
		}
	}

	@Override
	public boolean isWon(GameGrid grid) {
		// For waves up to 12 this returns false without asking the grid; from wave 13 the result
		// is grid.isWon().
		return wave > 12 ? grid.isWon() : false;
	}

	@Override
	public float getProgress() {
		// Example: wave 6 gives 6 / 13 ≈ 0.46; from wave 13 the value is capped at 1.
		return Math.min(1, wave / 13.0f);
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 22;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 8;
	}
}
