/*
 * Defines level 26, a single-fire level on a 7-by-5 grid. placeItems fills the upper levels with
 * crops, sets a rock wall below them and adds an observatory at the bottom. doLevel lights all of
 * level 0 once on the first tick and shows a help screen. The level is won when the grid reports a
 * win after more than 100 of play. getProgress stays at 0.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;
import net.dranerel.android.helldefencelibrary.items.Rock;

public class Level_26 extends SimpleLevel {

	private void setConstantValues() {
		mCoins = 15;
		mLevels = 7;
		mColumns = 5;
	}

	public Level_26(int difficulty) {
		super(difficulty);
	}

	public Level_26(Bundle savedLevel) {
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
		// The crops fill levels 0 to 3 in every column, 20 fields in all.
		Rock rock;
		for (int c = 0; c < mColumns; c++) {
			for (int l = 0; l < mLevels - 3; l++) {
				grid.addBuildingNow(grid.getField(l, c), 100L, Crop.class);
			}
			// wall
			rock = grid.addRockNow(grid.getField(mLevels - 3, c), 0);
			// Difficulties 0, 1 and 2 get 2500, 2250 and 1750 hp. Any other value leaves the
			// rock's hp as addRockNow set it.
			switch (mDifficulty) {
			case 0:
				rock.setInitialHp(2500.0);
				break;
			case 1:
				rock.setInitialHp(2250.0);
				break;
			case 2:
				rock.setInitialHp(1750.0);
				break;
			}
		}
		// observatory
		grid.addBuildingNow(grid.getField(mLevels - 1, mColumns / 2), 100L, Building.Observatory.class);
	}

	@Override
	public void doLevel(long time, GameGrid grid) {
		// Zero in startTime means the first tick, so only that call records the start time.
		if (startTime == 0) {
			startTime = lastWave = time;
		}
		gameDuration = time - startTime;

		// Incrementing wave right after makes the fires and the help screen happen once only. The
		// fires go on level 0, the same level as the first row of crops.
		if (wave == 0) {
			for (int c = 0; c < mColumns; c++) {
				grid.addFire(grid.getField(0, c), time, 3, -20 - r.nextInt(30));
			}
			openHelpScreen(grid, "This level is simple for a change. Just put out the fire. " + 
					"(Hint: in case this proves to be difficult, there is also a rock wall)", R.drawable.rock_01);
			wave++;
		}
	}

	@Override
	public boolean isWon(GameGrid grid) {
		// When gameDuration is not above 100, including the first tick where it is 0, the result
		// is false without asking the grid.
		return gameDuration > 100 && grid.isWon();
	}

	@Override
	public float getProgress() {
		return 0;
	}

	@Override
	public IntroActionThread getIntro(Context ctxt, SurfaceHolder holder) {
		return new IntroActionThread(ctxt, holder);
	}

	@Override
	public int getLevelNumber() {
		return 26;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 60 * 10;
	}
}
