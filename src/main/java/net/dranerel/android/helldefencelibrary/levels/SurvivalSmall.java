/*
 * Survival variant with a 6-level, 4-column grid, 100 base coins, fire type 1 and a 60-second head
 * start, reported as level 1001.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.os.Bundle;

public class SurvivalSmall extends SurvivalLevel {

	public SurvivalSmall(int difficulty) {
		super(difficulty);
	}

	public SurvivalSmall(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void setConstantValues() {
		this.mCoins = 100;
		this.mLevels = 6;
		this.mColumns = 4;
		this.fireType = 1;
		this.headStart = 60;
	}

	@Override
	public int getLevelNumber() {
		return 1001;
	}

}
