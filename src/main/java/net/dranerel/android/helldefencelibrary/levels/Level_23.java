/*
 * Defines level 23, which uses level 22's 10-by-6 grid, its buildings and its wave thresholds, but
 * starts later and runs a harder schedule. From wave 8 on, every doWave adds one extra random fire
 * on top of the wave's placeXFiresInAColumn batch. isWon only asks the grid once wave passes 12,
 * and getProgress scales the wave count against 13.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_23 extends SimpleLevel {

	/**
	 * This runs after the inherited bundle restore, so the grid size and coin count always come
	 * from here.
	 */
	private void setConstantValues() {
		mCoins = 15;
		mLevels = 10;
		mColumns = 6;
	}

	public Level_23(int difficulty) {
		super(difficulty);
	}

	public Level_23(Bundle savedLevel) {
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
		// With 10 levels and 6 columns, the observatory lands at level 9, column 3 and the fire
		// station at level 8, column 3.
		grid.addBuildingNow(grid.getField(mLevels - 1, mColumns / 2), 100L, Building.Observatory.class);
		grid.addBuildingNow(grid.getField(mLevels - 2, mColumns / 2), 100L, Building.FireStation.class);
	}

	@Override
	public int firstWave() {
		return 75;
	}

	@Override
	protected void doWave(long time, GameGrid grid) {
		lastWave = time;

		// The extra fire's level is nextInt(5) + 4, which ranges from 4 to 8, so it never lands on
		// level 9. The column ranges over all 6, 0 to 5.
		if (wave > 7) {
			int l = r.nextInt(mLevels - 5) + 4;
			int c = r.nextInt(mColumns);
			placeFireAt(grid, time, 2, l, c);
		}

		// The batches match level 22's, except that waves 1 to 3 use last argument 2 on two calls
		// and waves 4 to 8 use 2 on every call.
		switch (wave) {
		case 1:
		case 2:
		case 3:
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 1);
            placeXFiresInAColumn(1, grid, time, 1);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
            placeXFiresInAColumn(3, grid, time, 2);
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
		// Waves 1 through 12 always return false; grid.isWon() decides only once wave reaches 13.
		return wave > 12 ? grid.isWon() : false;
	}

	@Override
	public float getProgress() {
		// Example: at wave 10 this returns 10 / 13 ≈ 0.77; Math.min keeps it at 1 from wave 13 on.
		return Math.min(1, wave / 13.0f);
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 23;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 9;
	}
}
