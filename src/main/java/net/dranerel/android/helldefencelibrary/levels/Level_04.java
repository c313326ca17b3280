/*
 * The fourth level has the same grid, coins and starting crops as level 3 but adds a second fire
 * type. Up to wave 3 each wave places one type-0 fire, and waves 4 and 5 place two. From wave 6
 * on, each wave places one type-0 and one type-1 fire, and a help screen introduces type 1 at wave
 * 6. The level is won once more than seven waves have run and the grid reports a win.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_04 extends SimpleLevel {

	private void setConstantValues() {
		mCoins = 60;
		mLevels = 6;
		mColumns = 4;
	}

	public Level_04(int difficulty) {
		super(difficulty);
	}

	public Level_04(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void initialiseValues() {
		wave = 0;
		gameDuration = 0;
		lastWave = 0;
		startTime = 0;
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

		for (int i = 0; i < mColumns; i += 2) {
			g.addBuildingNow(g.getField(mLevels - 1, i), r.nextInt(), Crop.class);
		}

		g.addBuildingNow(g.getField(mLevels - 2, mColumns / 2), 100, Building.Observatory.class);
	}

	@Override
	protected void doWave(long gameTime, GameGrid g) {
		lastWave = gameTime;

		placeOneFire(g, gameTime, 0);
		// The upper bound passes waves from 6 on to the branch below, which places a type-1 fire
		// instead of a second type-0 fire.
		if (wave > 3 && wave <= 5) {
			placeOneFire(g, gameTime, 0);
		}
		if (wave > 5) {
			placeOneFire(g, gameTime, 1);
			
			// The equality check limits this help text to wave 6 alone.
			if (wave == 6) {
				openHelpScreen(
						g,
						"Now it's getting serious! A new fire type is asking for attention. It is spreading twice as fast as the small and cute one!",
						R.drawable.fire01_0001);
			}
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		// This uses the same threshold as getProgress, where wave 8 gives 1.
		if (wave > 7) {
			return g.isWon();
		} else {
			return false;
		}
	}

	@Override
	public float getProgress() {
		return Math.min(1, (float) wave / 8);
	}

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder mSurfaceHolder) {
		return new IntroActionThread(context, mSurfaceHolder);
	}

	@Override
	public int getLevelNumber() {
		return 4;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}

}
