/*
 * Survival variant with a 15-level, 9-column grid, 250 base coins, fire type 4 and a 120-second
 * head start, reported as level 1004.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.os.Bundle;

public class SurvivalMassive extends SurvivalLevel {

	public SurvivalMassive(int difficulty) {
		super(difficulty);
	}

	public SurvivalMassive(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void setConstantValues() {
		this.mCoins = 250;
		this.mLevels = 15;
		this.mColumns = 9;
		this.fireType = 4;
		this.headStart = 120;
	}

	@Override
	public int getLevelNumber() {
		return 1004;
	}

}
