/*
 * Level 29 adds a druid in the middle column that must survive, because isLost also holds once it
 * dies. placeItems wets the upper rows and puts sturdy rocks on row 4 in every column except the
 * middle one. doLevel adds the druid on its first call; about a second in, it shows a help screen
 * once and lights the top row beside the druid's column. doWave sends fires down random columns,
 * or runs down columns 1 and 3, and the level can be won from wave 16.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Druid;

public class Level_29 extends SimpleLevel {
	
	/**
	 * The druid to protect. It is null until doLevel's first call creates it and is not part of
	 * the bundle, so a level restored from a bundle starts with it null and doLevel adds a druid
	 * on its first call.
	 */
	private Druid moe;
	/**
	 * Set once the help screen has opened, so the screen and its accompanying fires happen only
	 * once.
	 */
	private boolean introText=false;

	public Level_29(int difficulty) {
		super(difficulty);
	}

	public Level_29(Bundle savedLevel) {
		super(savedLevel);
	}
	
	private void setConstantValues() {
		this.mCoins = 15;
		this.mLevels = 7;
		this.mColumns = 5;
	}
	
	@Override
	protected void initialiseValues() {
		this.gameDuration = 0;
		this.wave = 0;
		this.lastWave = this.startTime = 0;
		this.introText = false;
		this.moe = null;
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
		
		// Fire station at level 5, column 1, beside the middle column.
		g.addBuildingNow(g.getField(mLevels - 2, mColumns/2 -1), 100, Building.FireStation.class);
		
		// Every column except the middle one (5 / 2 = 2) gets levels 0 to 3 made wetter by 1 to 5
		// and a 500 hp rock at level 4. That leaves the middle column as the only one without a
		// rock.
		for (int c=0;c<mColumns;c++) {
			if (c == mColumns/2) continue;
			for (int l=0;l<mLevels - 3;l++) {
				g.getField(l, c).increaseWetness(r.nextInt(5)+1);
			}
			g.addRockNow(g.getField(mLevels - 3, c), 0).setInitialHp(500);
		}
	}

	@Override
	public void doLevel(long time, GameGrid g) {
		// The base timer runs first, so waves keep the same schedule as other simple levels.
		super.doLevel(time, g);
		
		if (moe == null) {
			moe = g.addDruidNow(g.getField(2, mColumns/2), 0);
		}
		
		// gameDuration is set only by the base class's once-a-second check, so this first holds
		// right after that check, about one second in.
		if (!introText && gameDuration > 500) {
			this.openHelpScreen(g, "This is my friend Moe. Say Hi. He's a bit of a weirdo and sometimes a touch too pathetic. Please just take care of him. Cheers.", R.drawable.druid_decloak_05);
			this.introText = true;
			
			// Type 1 fires go on the top row in every column except the druid's.
			for (int c=0;c<mColumns;c++) {
				if (c==mColumns/2) continue;
				g.addFire(g.getField(0, c), time, 1, -20 - r.nextInt(20));
			}
			
			return;
		}
	}

	@Override
	protected void doWave(long time, GameGrid g) {
		lastWave = time;
		switch (wave) {
			case 1:
			case 2:
					this.placeXFiresInAColumn(1, g, time, 1);
					this.placeXFiresInAColumn(1, g, time, 1);
					this.placeXFiresInAColumn(1, g, time, 1);
					this.placeXFiresInAColumn(1, g, time, 1);
					this.placeXFiresInAColumn(1, g, time, 1);
					return;
			case 3:
					// Two runs of four cover levels 0 to 3 in columns 1 and 3, ending just above
					// the rocks on level 4.
					this.placeXFires(4, g, time, 2, g.getField(0, 1));
					this.placeXFires(4, g, time, 2, g.getField(0, 3));
					return;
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
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				return;
			case 12:
				// There is no return: after the two runs of three, wave 12 falls through to the
				// five two-fire columns of waves 10, 11 and 14.
				this.placeXFires(3, g, time, 3, g.getField(0, 1));
				this.placeXFires(3, g, time, 3, g.getField(0, 3));
			case 10:
			case 11:			
			case 14:
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				return;
			case 13:
				this.placeXFires(4, g, time, 3, g.getField(0, 1));
				this.placeXFires(4, g, time, 3, g.getField(0, 3));
				return;
		
			default:
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
				this.placeXFiresInAColumn(2, g, time, 3);
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		return wave > 15 && g.isWon();
	}
	
	@Override
	public boolean isLost(GameGrid g) {
		// The level is also lost once the druid exists and is dead. The null check covers the time
		// before doLevel creates it.
		return super.isLost(g) || (moe != null && moe.isDead());
	}

	@Override
	public float getProgress() {
		// Reaches 1 at wave 16, the first wave at which isWon can hold.
		return Math.min(1, wave / 16f);
	}
	

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}


	@Override
	public int getLevelNumber() {
		return 29;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 540;
	}

}
