/*
 * Defines level 25, a 10-by-6 wave level that has only an observatory. It runs from wave 1 to wave
 * 15. On top of each wave's placeXFiresInAColumn batch, doWave lights three rows of fire at level
 * 5 or 6 on waves 8, 11 and 14. isWon waits until wave passes 14, and getProgress scales the wave
 * against 15.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_25 extends SimpleLevel {

	/**
	 * This runs after the inherited bundle restore, so these values win over any saved ones.
	 */
	private void setConstantValues() {
		mCoins = 15;
		mLevels = 10;
		mColumns = 6;
	}

	public Level_25(int difficulty) {
		super(difficulty);
	}

	public Level_25(Bundle savedLevel) {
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
		// The only building is the observatory at level 9, column 3; this level places no fire
		// station.
		grid.addBuildingNow(grid.getField(mLevels - 1, mColumns / 2), 100L, Building.Observatory.class);
	}

	@Override
	public int firstWave() {
		return 75;
	}

	@Override
	protected void doWave(long time, GameGrid grid) {
		lastWave = time;

		// nextInt(mColumns - 3) gives a start column of 0 to 2, so c + 2 reaches at most 4. That
		// keeps all three fires inside the 6 columns.
		if (wave == 8) {
			// Example: if c is 2, fires appear at level 5 in columns 2, 3 and 4.
			int c = r.nextInt(mColumns - 3);
			grid.addFireAndCloud(grid.getField(5, c), time, 2, -20 - r.nextInt(50));
			grid.addFireAndCloud(grid.getField(5, c + 1), time, 2, -20 - r.nextInt(50));
			grid.addFireAndCloud(grid.getField(5, c + 2), time, 2, -20 - r.nextInt(50));
		}

		if (wave == 11) {
			// nextInt(2) gives a start column of 0 or 1, so the four fires end at column 3 or 4.
			int c = r.nextInt(mColumns - 4);
			grid.addFireAndCloud(grid.getField(6, c), time, 2, -20 - r.nextInt(50));
			grid.addFireAndCloud(grid.getField(6, c + 1), time, 2, -20 - r.nextInt(50));
			grid.addFireAndCloud(grid.getField(6, c + 2), time, 2, -20 - r.nextInt(50));
			grid.addFireAndCloud(grid.getField(6, c + 3), time, 2, -20 - r.nextInt(50));
		}

		// Wave 14 sets every column of level 5 on fire, six fires in all.
		if (wave == 14) {
			for (int c = 0; c < mColumns; c++) {
				grid.addFireAndCloud(grid.getField(5, c), time, 2, -20 - r.nextInt(50));
			}
		}

		// Waves 1 to 3 use last argument 2 on all six calls, and wave 4 to 8 batches contain one
		// call with 3. Wave 8 gets this batch on top of the three-fire row above; waves 11 and 14
		// get the default batch on top of theirs.
		switch (wave) {
		case 1:
		case 2:
		case 3:
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
            placeXFiresInAColumn(1, grid, time, 2);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
            placeXFiresInAColumn(3, grid, time, 2);
            placeXFiresInAColumn(2, grid, time, 2);
            placeXFiresInAColumn(3, grid, time, 3);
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
		// Through wave 14 this is false without consulting the grid; from wave 15 grid.isWon()
		// decides.
		return wave > 14 ? grid.isWon() : false;
	}

	@Override
	public float getProgress() {
		// Example: wave 12 gives 12 / 15 = 0.8, capped at 1 from wave 15.
		return Math.min(1, wave / 15.0f);
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 25;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 9;
	}
}
