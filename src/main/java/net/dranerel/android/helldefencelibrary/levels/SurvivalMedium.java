/*
 * Survival variant with an 8-level, 5-column grid, 150 base coins, fire type 2 and a 60-second
 * head start, reported as level 1002.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.os.Bundle;

public class SurvivalMedium extends SurvivalLevel {

	public SurvivalMedium(int difficulty) {
		super(difficulty);
	}

	public SurvivalMedium(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void setConstantValues() {
		this.mCoins = 150;
		this.mLevels = 8;
		this.mColumns = 5;
		this.fireType = 2;
		this.headStart = 60;
	}

	@Override
	public int getLevelNumber() {
		return 1002;
	}

}
