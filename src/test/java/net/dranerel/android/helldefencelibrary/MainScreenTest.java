/*
 * Robolectric tests of the main screen: its version text in free and pro mode, the Play button,
 * upgradeGame's star migration for saved progress, and the page views and events logged under the
 * analytics tracker's tag. UserData is reset before each test; the pro test restores free mode
 * itself.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void newPlayer() {
		UserData.getUserData().resetSettings();
	}

	@Test
	public void launcherShowsVersionAndPlayOpensPlayHub() {
		HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
		TextView version = (TextView) main.findViewById(R.id.main_screen_version_text);
		assertEquals("Version: 1.0", version.getText().toString());
		// Prints only, for a reader of the test output; nothing is asserted on it.
		printMenu((ViewGroup) version.getParent());

		main.findViewById(R.id.main_screen_play_button).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HellDefencePlayScreen.class.getName(), next.getComponent().getClassName());
	}

	/** What the main menu shows: its buttons' words and the version text. */
	private static void printMenu(ViewGroup menu) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof TextView) {
				TextView v = (TextView) menu.getChildAt(i);
				// Buttons are printed in brackets, plain texts as they are.
				System.out.println((v instanceof Button ? "[" + v.getText() + "]" : v.getText()));
			}
		}
	}

	@Test
	public void premiumCopyShowsProWithoutTheAd() {
		// Restored in finally, so later tests see free mode even when an assert fails.
		UserData.getUserData().setToMode(UserData.GameMode.PRO);
		try {
			HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
			assertEquals("Version: 1.0 PRO", ((TextView) main.findViewById(R.id.main_screen_version_text)).getText().toString());
			// Pro mode shows no ad view at all.
			assertNull(main.findViewById(R.id.adView));
		} finally {
			UserData.getUserData().setToMode(UserData.GameMode.FREE);
		}
	}

	@Test
	public void upgradeFromAnOldVersionGivesReachedLevelsThreeStars() {
		UserData ud = UserData.getUserData();
		ud.setMaxLevel(3);
		ud.setStarsForLevel(2, 1);
		// Called with 5 it leaves the stars alone.
		HellDefenceMainScreen.upgradeGame(5, 6, ud);
		assertEquals(0, ud.getStarsForLevel(1));
		// Called with 4, levels up to maxLevel 3 with no stars get 3: level 2 keeps its 1, and
		// level 4, past maxLevel, stays 0.
		HellDefenceMainScreen.upgradeGame(4, 6, ud);
		assertEquals(3, ud.getStarsForLevel(1));
		assertEquals(1, ud.getStarsForLevel(2));
		assertEquals(3, ud.getStarsForLevel(3));
		assertEquals(0, ud.getStarsForLevel(4));
	}

	@Test
	public void pageViewsAndEventsReachTheAnalyticsTracker() throws Exception {
		// screens that earlier tests left open still count as open; here none is
		Field open = Tracking.class.getDeclaredField("openCounter");
		// The counter is a private static field, so it is set through reflection.
		open.setAccessible(true);
		open.setInt(null, 0);
		Robolectric.buildActivity(HellDefenceMainScreen.class).setup().destroy();
		// every screen has dispatched and the session stopped; the next screen starts a new one
		ShadowLog.clear();
		Robolectric.buildActivity(HellDefenceMainScreen.class).setup().destroy();
		StringBuilder sent = new StringBuilder();
		// Only messages logged under the tracker's tag, and only those logged since the log was
		// cleared.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			sent.append(item.msg).append('\n');
		}
		// The whole log is the failure message, so a failing run shows what was sent.
		assertTrue(sent.toString(), sent.toString().contains("UA-XXXXXXXX-X (anonymized) page /index"));
		assertTrue(sent.toString(), sent.toString().contains("event HellDefence/open/Version: 1.0/0"));
	}
}
