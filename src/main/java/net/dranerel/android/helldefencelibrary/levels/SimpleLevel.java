/*
 * Shared engine for the fixed levels. doLevel is called repeatedly with the current time: its
 * first call anchors the start, and afterwards it checks once per checkInterval whether a new wave
 * is due. When one is, it increments wave and calls the subclass's doWave. setUpGrid must run
 * before any fire is placed, because the placing helpers pick from firstRow, the list of level-0
 * fields it builds. The timing counters round-trip through getBundle and initialiseValues(Bundle),
 * while subclasses set the grid size and coins.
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

public abstract class SimpleLevel extends Level {

	protected long nextCheck;
	/**
	 * Milliseconds between wave checks. It is not saved in the bundle.
	 */
	protected int checkInterval = 1000;
	protected long gameDuration;
	protected long lastWave;
	protected int wave;
	
	/**
	 * Level-0 fields, rebuilt by setUpGrid. The fire helpers shuffle it in place, so its order
	 * carries no meaning.
	 */
	protected List<GridField> firstRow = new ArrayList<GridField>();

	public SimpleLevel(int difficulty) {
		super(difficulty);
	}

	public SimpleLevel(Bundle savedLevel) {
		super(savedLevel);
	}
	
	@Override
	protected void initialiseValues(Bundle savedLevel) {
		this.lastWave = savedLevel.getLong("lastWave");
		this.gameDuration = savedLevel.getLong("gameDuration");
		this.nextCheck = savedLevel.getLong("nextCheck");
		this.startTime = savedLevel.getLong("startTime");		
		this.wave = savedLevel.getInt("wave");
		this.mDifficulty = savedLevel.getInt("difficulty");
	}
	
	@Override
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putLong("lastWave", lastWave);
		b.putLong("gameDuration", gameDuration);
		b.putLong("nextCheck", nextCheck);
		b.putLong("startTime", startTime);		
		b.putInt("wave", wave);
		b.putInt("difficulty", mDifficulty);
		return b;
	}
	
	@Override
	public int getStartCoins() {
		int c = mCoins;
		// Difficulty 0 adds 100 and difficulty 1 adds 50. Any other value keeps mCoins unchanged;
		// for example, 15 stays 15 on difficulty 2.
		switch (mDifficulty) {
			case 0:
				c+=100;
				break;
			case 1:
				c+=50;
				break;
		}
		return c;
	}

	@Override
	public void setUpGrid(GameGrid g) {
		firstRow.clear();
		for (int i=0;i<mColumns;i++) {
			firstRow.add(g.getField(0, i));
		}
	}

	@Override
	public void placeItems(GameGrid g) {
		for (GridField f : g.getGrid()) {
			// Wetness ranges are 40 to 99, 30 to 79 and 20 to 59 for difficulties 0, 1 and 2.
			// Other difficulties leave wetness untouched.
			switch (mDifficulty) {
				case 0:
					f.setWetness(r.nextInt(60) + 40);
					break;
				case 1:
					f.setWetness(r.nextInt(50) + 30);
					break;
				case 2:
					f.setWetness(r.nextInt(40) + 20);
					break;			
			}			
		}
	}

	@Override
	public void doLevel(long time, GameGrid g) {
		// startTime 0 marks a fresh level, so the first call only anchors the clocks. A restored
		// level keeps its saved startTime and goes straight to the checks.
		if (startTime == 0) {
			startTime = time;
			lastWave = time;
			nextCheck = checkInterval + time;
		} else if (time >= nextCheck) {
			nextCheck = checkInterval + time;
			
			gameDuration = time - startTime;
			
			// Whole seconds since the last wave; for example, 12500 ms gives 12.
			long diff = (time - lastWave) / 1000;
			
			if (timeForNextWave(time, diff, g)) {
				wave++;
				doWave(time, g);
			}				
		}
	}

	protected void doWave(long time, GameGrid g) {
	}
	
	protected int firstWave() {
		return 30;
	}
	
	protected boolean timeForNextWave(long time, long diff, GameGrid g) {
		// Wave 0 waits for more than firstWave() seconds. Later waves come after more than 30
		// seconds, or after more than 10 once the grid reports won. For example, diff 12 starts a
		// wave only if the grid reports won.
		return wave == 0 ? diff >	firstWave() : diff > 30 || (diff > 10 && g.isWon());
	}
	
	protected void placeOneFire(GameGrid g, long time, int type) {
		Collections.shuffle(firstRow);
		boolean placed = false;
		// The first shuffled field not on fire gets the fire, so the column is random among the
		// free ones.
		for (GridField f : firstRow) {
			if (!f.onFire()) {
				g.addFire(f, time, type, r.nextInt(20) - 25);
				placed = true;
				break;
			}				
		}
		// When every first-row field is burning, the fire goes onto firstRow.get(0), which is
		// random after the shuffle. If firstRow is empty, get(0) throws.
		if (!placed) {
			g.addFire(firstRow.get(0), time, type, r.nextInt(20) - 25);
		}
	}
	
	protected void placeXFires(int x, GameGrid g, long time, int type, GridField f) {
		// Fires go down one column from f, one per level, from f.level to f.level + x - 1.
		for (int i=0;i<x;i++) {
			g.addFire(g.getField(f.level + i, f.column), time, type, r.nextInt(20) - 25);
		}
	}
	
	protected void placeFireAt(GameGrid g, long time, int type, int level, int column) {
		g.addFire(g.getField(level, column), time, type, r.nextInt(20) - 25);		
	}
	
	/**
	 * Picks the start field the same way as placeOneFire, but places a run of x fires down that
	 * column.
	 */
	protected void placeXFiresInAColumn(int x, GameGrid g, long time, int type) {
		Collections.shuffle(firstRow);
		boolean placed = false;
		for (GridField f : firstRow) {
			if (!f.onFire()) {
				placeXFires(x, g, time, type, f);
				placed = true;
				break;
			}				
		}
		if (!placed) {
			placeXFires(x, g, time, type, firstRow.get(0));
		}
	}

	@Override
	public long getGameDuration() {
		return gameDuration;
	}
	

	@Override
	public abstract IntroActionThread getIntro(Context context, SurfaceHolder holder);

	@Override
	public abstract int getLevelNumber();

	@Override
	public abstract long getProjectedCompletingSeconds();

	@Override
	protected abstract void initialiseValues();

	@Override
	public abstract boolean isWon(GameGrid g);

}
