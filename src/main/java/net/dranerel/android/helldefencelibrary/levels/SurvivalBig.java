/*
 * Survival variant with a 12-level, 7-column grid, 200 base coins, fire type 3 and a 90-second
 * head start, reported as level 1003.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.os.Bundle;

public class SurvivalBig extends SurvivalLevel {

	public SurvivalBig(int difficulty) {
		super(difficulty);
	}

	public SurvivalBig(Bundle savedLevel) {
		super(savedLevel);
	}

	@Override
	protected void setConstantValues() {
		this.mCoins = 200;
		this.mLevels = 12;
		this.mColumns = 7;
		
		this.fireType = 3;
		this.headStart = 90;		
	}

	@Override
	public int getLevelNumber() {
		return 1003;
	}

}
