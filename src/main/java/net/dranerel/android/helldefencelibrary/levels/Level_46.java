/*
 * Level 46 uses a larger 13-level, 7-column field with 500 base coins. A row of crops fills the
 * bottom row, and an observatory sits just above it. Waves follow SimpleLevel's default schedule
 * of more than 30 seconds between waves, and each places one to five single fires in the top row.
 * The fire type rises from 1 and 2 up to 4, and the level can be won from wave 16.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_46 extends SimpleLevel {

	private void setConstantValues() {
		this.mCoins = 500;
		this.mLevels = 13;
		this.mColumns = 7;
	}

	public Level_46(int difficulty) {
		super(difficulty);
	}

	public Level_46(Bundle savedLevel) {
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
		super.placeItems(g);
		
		for (int i=0;i<mColumns;i++) {
			// One crop goes in each bottom-row column, each given a random int argument.
			g.addBuildingNow(g.getField(mLevels - 1, i), r.nextInt(), Crop.class);
		}
		
		// The observatory goes at level 11, column 7 / 2 + 1 = 4.
		g.addBuildingNow(g.getField(mLevels - 2, mColumns / 2 + 1), 100, Building.Observatory.class);
	}

	@Override
	protected void doWave(long time, GameGrid g) {
		lastWave = time;
		
		// Waves 1 and 2 place one type 2 and one type 1 fire. Waves 3 to 4 place two of type 2, 5
		// to 8 two of type 3, wave 9 five of type 3, 10 to 13 two of type 3, and wave 14 onward a
		// single type 4.
		if (wave < 3) {
			this.placeOneFire(g, time, 2);
			this.placeOneFire(g, time, 1);
		} else if (wave < 5) {
				this.placeOneFire(g, time, 2);
				this.placeOneFire(g, time, 2);
				return;
		} else if (wave < 9) {
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			return;
		} else if (wave == 9) {
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			return;
		} else if (wave < 14) {
			this.placeOneFire(g, time, 3);
			this.placeOneFire(g, time, 3);
			return;
		} else {
			this.placeOneFire(g, time, 4);
			return;
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		return wave > 15 ? g.isWon() : false;
	}

	@Override
	public float getProgress() {
		return Math.min(1, wave / 16f);
	}
	

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}


	@Override
	public int getLevelNumber() {
		return 46;
	}



	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}

}
