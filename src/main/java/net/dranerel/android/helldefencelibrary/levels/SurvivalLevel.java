/*
 * Endless survival mode. doLevel waits headStart seconds after its first call, then starts a wave
 * every 30 seconds. Each wave lights up to waveLength unburned fields per column, starting from
 * the top, and waveLength grows every tenth wave. isWon is always false, so a run ends only by
 * losing, and getProgress reports how far the current wave interval has run. Subclasses supply
 * grid size, coins, fire type and head start through setConstantValues, which both initialisation
 * paths call.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;

abstract public class SurvivalLevel extends Level {

	/**
	 * Fires per column each wave. It starts at 1, becomes 2 at wave 10 and 3 at wave 20.
	 */
	protected int waveLength;
	protected int headStart;
	protected int fireType;
	protected int wave;

	private long nextWave;
	private long gameDuration;
	private long startTime;
	private long startWave;
	/**
	 * Fraction of the current wait that has passed. It is not in the bundle, so the next doLevel
	 * call recomputes it.
	 */
	private float progress;

	public SurvivalLevel(int difficulty) {
		super(difficulty);
	}

	public SurvivalLevel(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void initialiseValues() {
		this.gameDuration = 0;
		this.startTime = 0;
		this.wave = 0;
		this.waveLength = 1;
		this.setConstantValues();
	}

	protected abstract void setConstantValues();

	@Override
	protected void initialiseValues(Bundle savedLevel) {
		// The constants are set anew; the counters come back from getBundle's keys.
		this.setConstantValues();
		this.mDifficulty = savedLevel.getInt("difficulty");
		this.wave = savedLevel.getInt("wave");
		this.waveLength = savedLevel.getInt("waveLength");
		this.nextWave = savedLevel.getLong("nextWave");
		this.gameDuration = savedLevel.getLong("gameDuration");
		this.startTime = savedLevel.getLong("startTime");
		this.startWave = savedLevel.getLong("startWave");
	}

	@Override
	public void setUpGrid(GameGrid g) {
	}

	@Override
	public void placeItems(GameGrid g) {
	}

	@Override
	public IntroActionThread getIntro(Context context, SurfaceHolder holder) {
		return new IntroActionThread(context, holder);
	}

	@Override
	public void doLevel(long time, GameGrid g) {
		if (startTime == 0) {
			startWave = time;
			startTime = time;
			nextWave = headStart * 1000 + time;
		} else {
			gameDuration = time - startTime;
			// Example: start at 1000 with headStart 60 gives nextWave 61000, so at time 31000
			// progress is 30000 / 60000 = 0.5.
			progress = (time - startWave) / (float) (nextWave - startWave);
			if (time > nextWave) {
				startWave = time;
				nextWave = 30000 + time;
				wave++;
				if (wave % 10 == 0)
					waveLength++;
				placeFires(time, g, fireType);
			}
		}

	}

	protected void placeFires(long time, GameGrid g, int type) {
		for (int c = 0; c < mColumns; c++) {
			int i = 0;
			for (int level = 0; level < mLevels; level++) {
				GridField f = g.getField(level, c);
				// Fields already on fire are skipped without counting, so a column with fires
				// pushes new fires further down. The last argument is wetness - 125, kept at -100
				// or above: wetness 40 gives -85, and wetness 10 gives -100.
				if (!f.onFire()) {
					g.addFire(f, time, type, Math.max(-100.0, f.getWetness() - 125.0));
					if (++i >= waveLength) break;
				}
			}
		}
	}

	@Override
	public boolean isWon(GameGrid g) {
		return false;
	}

	@Override
	public float getProgress() {
		return progress;
	}

	@Override
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putInt("difficulty", mDifficulty);
		b.putInt("wave", wave);
		b.putInt("waveLength", waveLength);
		b.putLong("nextWave", nextWave);
		b.putLong("gameDuration", gameDuration);
		b.putLong("startTime", startTime);
		b.putLong("startWave", startWave);
		return b;
	}

	@Override
	public long getGameDuration() {
		return gameDuration;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 0;
	}

	@Override
	abstract public int getLevelNumber();
}
