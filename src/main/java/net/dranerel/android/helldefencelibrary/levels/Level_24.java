/*
 * Defines level 24 as a timed survival level on a 7-by-5 grid. It overrides doLevel instead of
 * scheduling waves. setUpGrid collects the fields of levels 0 to 4 into hitMe. After a first-tick
 * help screen, doLevel sets up to two of those fields on fire at fixed intervals. The level is won
 * once gameDuration exceeds 300000.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;

public class Level_24 extends SimpleLevel {

	/**
	 * Holds 25 fields (5 levels by 5 columns). It is not written to the bundle; setUpGrid refills
	 * it, and while it is empty doLevel starts no fires.
	 */
	private List<GridField> hitMe = new ArrayList<GridField>(20);

    public Level_24(int difficulty) {
        super(difficulty);
    }

    public Level_24(Bundle savedLevel) {
        super(savedLevel);
    }

    private void setConstantValues() {
        mCoins = 15;
		mLevels = 7;
		mColumns = 5;
	}

    @Override
    protected void initialiseValues() {
        gameDuration = lastWave = startTime = wave = 0;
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
	public void setUpGrid(GameGrid grid) {
		hitMe.clear();

		// mLevels - 2 is 5, so the bottom two levels (5 and 6), including the fire station's level
		// 4's neighbours below, are never targeted.
		for (int l = 0; l < mLevels - 2; l++) {
			for (int c = 0; c < mColumns; c++) {
				hitMe.add(grid.getField(l, c));
			}
		}
	}

	@Override
	public void placeItems(GameGrid grid) {
		super.placeItems(grid);
		grid.addBuildingNow(grid.getField(mLevels - 3, mColumns / 2), 100L, Building.FireStation.class);
	}

	@Override
	public void doLevel(long time, GameGrid grid) {
		// Zero in startTime marks a level that has not started yet. The first tick only records
		// the time, schedules the first fire 45000 after it, and shows the help screen.
		if (startTime == 0) {
			startTime = lastWave = time;
			nextCheck = 5000 * 9 + time;
			openHelpScreen(grid, "Time to change the game a bit. You've got 5 minutes. And you better survive.", R.drawable.thundercloud9);
			return;
		}
		gameDuration = time - startTime;

		if (time >= nextCheck) {
			// Later rounds follow every 10000. Shuffling gives each round a random order of
			// candidate fields.
			nextCheck = 5000 * 2 + time;
			Collections.shuffle(hitMe);
			int fires = 0;
			for (GridField f : hitMe) {
				if (!f.onFire()) {
					grid.addFireAndCloud(f, time, 1, -20 - r.nextInt(50));
					// Fields already on fire are skipped, and the loop stops after the second new
					// fire, so one round adds at most two fires.
					if (++fires > 1) {
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean isWon(GameGrid grid) {
		// 5000 * 60 is 300000, which matches the help text's five minutes when time is counted in
		// milliseconds.
		return gameDuration > 5000 * 60;
	}

	@Override
	public float getProgress() {
		// Example: after 150000 of play this returns 0.5.
		return (float)gameDuration / (5000 * 60);
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 24;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 9;
	}
}
