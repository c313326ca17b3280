/*
 * Registers the free game mode's user data when the application's user-data setup hook runs.
 */
package net.dranerel.android.helldefence;

import net.dranerel.android.helldefencelibrary.HellDefenceApplication;
import net.dranerel.android.helldefencelibrary.UserData;

public class HellDefenceApplicationFree extends HellDefenceApplication {
	@Override
	protected void instantiateUserData() {
		UserData.initialiseUserData(getApplicationContext(), UserData.GameMode.FREE);
	}
}
