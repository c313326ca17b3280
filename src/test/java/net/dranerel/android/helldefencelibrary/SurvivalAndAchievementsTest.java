/*
 * Checks the end of a survival game and the achievement rules against ScoreloopManagerSingleton.
 * Each test destroys the manager and inits it again, so achievement values start from zero. One
 * test plays a survival map until the player loses. It reads the game-over screen, recreates it
 * and submits the score. The other tests fill GameStats by hand, pass them to
 * HDAchievements.evalAchievements, then read each achievement by id. A game opened by a test is
 * stopped after it.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import net.dranerel.android.helldefencelibrary.items.RainCloud;
import net.dranerel.android.helldefencelibrary.items.WaterBoy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class, instrumentedPackages = "net.dranerel", qualifiers = "w800dp-h480dp")
public class SurvivalAndAchievementsTest {
	private GamePlay game;

	@Before
	public void newPlayerAndService() {
		UserData.getUserData().resetSettings();
		// init returns an existing manager unchanged, so without destroy the achievements of the
		// last test would carry over.
		ScoreloopManagerSingleton.destroy();
		ScoreloopManagerSingleton.init(RuntimeEnvironment.getApplication(), "secret");
	}

	@After
	public void stopGame() {
		if (game != null) {
			game.stop();
		}
	}

	private static Achievement achievement(String id) {
		// getAchievement creates an achievement on its first lookup, so a misspelt id yields one
		// that is simply not achieved.
		return ScoreloopManagerSingleton.get().getAchievement("net.dranerel.android.helldefence." + id);
	}

	private String text(int id) {
		return ((TextView) game.screen.findViewById(id)).getText().toString();
	}

	@Test
	public void survivalLossPaysTimeAndCoinsAndSubmitsTheScore() {
		game = GamePlay.open(1001, 0).start();
		game.playUntilOver(250, 3_600_000, null);
		assertEquals("Hell defeated you!", text(R.id.game_screen_gameover_text));
		assertTrue(game.shown(R.id.game_screen_gameover_coin_row));
		String time = text(R.id.game_screen_gameover_time);
		// A time of "2:05" gives 2 * 60 + 5 = 125 seconds, which must show as "125 Shills".
		int seconds = Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]);
		assertEquals(seconds + " Shills", text(R.id.game_screen_gameover_time_money));
		assertEquals(text(R.id.game_screen_gameover_coins) + " Shills", text(R.id.game_screen_gameover_coins_money));
		String total = text(R.id.game_screen_gameover_total_money).replace(" Shills", "");
		assertEquals(Integer.parseInt(total), UserData.getUserData().getMoney());

		// recreated on its summary, the screen shows it again and pays nothing more
		game.recreate();
		game.tapField(0, 0);
		game.advance(250);
		assertTrue(game.shown(R.id.game_screen_gameover_view));
		assertEquals(total + " Shills", text(R.id.game_screen_gameover_total_money));
		assertEquals(Integer.parseInt(total), UserData.getUserData().getMoney());

		Button submit = (Button) game.screen.findViewById(R.id.game_screen_gameove_submitscore_button);
		assertTrue(game.shown(R.id.game_screen_gameove_submitscore_button));
		submit.performClick();
		// The button is disabled after one submit, so a score cannot be sent twice from this
		// screen.
		assertFalse(submit.isEnabled());
		assertTrue(achievement("submitscore").isAchieved());
		assertEquals("You've earned the 'submitscore' achievement!", ShadowToast.getTextOfLatestToast());

		Intent leaderboard = shadowOf(game.screen).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), leaderboard.getComponent().getClassName());
		// The submit opens the leaderboard for mode 0.
		assertEquals(0, leaderboard.getIntExtra("mode", -1));
		LeaderboardsScreenActivity shown = Robolectric.buildActivity(LeaderboardsScreenActivity.class, leaderboard).setup().get();
		assertTrue(MenuTest.shownText(shown).contains("1. " + total + " (mode 0, "));
	}

	private GameStats stats(int level, int difficulty, boolean won) {
		GameStats stats = new GameStats(level, difficulty);
		stats.won = won;
		// The rules get the grid of a fresh level-1 game to read.
		stats.grid = GamePlay.open(1, 0).view().getThread().getGrid();
		return stats;
	}

	private static void evaluate(GameStats stats) {
		HDAchievements.get().evalAchievements(stats, RuntimeEnvironment.getApplication());
	}

	@Test
	public void winsCountTowardTheDefeatAndHardGoals() {
		evaluate(stats(3, 0, true));
		assertTrue(achievement("defeat1").isAchieved());
		assertTrue(ShadowToast.showedToast("You've earned the 'defeat1' achievement!"));
		assertEquals(1, achievement("defeat10").getValue());
		assertEquals(0, achievement("hard5").getValue());

		evaluate(stats(4, 2, true));
		evaluate(stats(4, 2, false));
		evaluate(stats(0, 2, true));
		// defeat10 ends at 2 from the wins on levels 3 and 4; the level-0 win does not count
		// there. hard5 reaches 2 from the two difficulty-2 wins, and the loss counts for neither.
		assertEquals(2, achievement("defeat10").getValue());
		assertEquals(2, achievement("hard5").getValue());
		// Two of a goal of 5 leaves hard5 unachieved.
		assertFalse(achievement("hard5").isAchieved());
	}

	@Test
	public void unitRulesLookAtWhatWasBuiltAndLost() {
		GameStats clouds = stats(15, 0, true);
		clouds.addNew(RainCloud.class);
		clouds.addNew(WaterBoy.class);
		evaluate(clouds);
		assertFalse(achievement("nocloud").isAchieved());
		assertFalse(achievement("noclouds").isAchieved());
		// No rocks were built, so norocks holds even though clouds were.
		assertTrue(achievement("norocks").isAchieved());
		assertFalse(achievement("nofireunits").isAchieved());

		GameStats lostBoy = stats(14, 0, true);
		lostBoy.addNew(WaterBoy.class);
		lostBoy.addDead(WaterBoy.class);
		evaluate(lostBoy);
		assertTrue(achievement("nocloud").isAchieved());
		// Level 14 is too low for noobsunits, and the lost WaterBoy breaks nodeads.
		assertFalse("below level 15", achievement("noobsunits").isAchieved());
		assertFalse(achievement("nodeads").isAchieved());

		GameStats clean = stats(15, 0, true);
		clean.addNew(WaterBoy.class);
		evaluate(clean);
		// At level 15, with nothing lost, both rules hold.
		assertTrue(achievement("noobsunits").isAchieved());
		assertTrue(achievement("nodeads").isAchieved());
	}

	@Test
	public void coinAndDurationRulesUseTheirThresholds() {
		GameStats broke = stats(2, 0, true);
		broke.coinsAtEnd = 0;
		evaluate(broke);
		assertTrue(achievement("nocoins").isAchieved());

		GameStats rich = stats(1001, 0, false);
		rich.coinsAtEnd = 1000;
		rich.gameDurationInSeconds = 300;
		evaluate(rich);
		// 1000 coins at the end reach coins500 but not coins1000.
		assertTrue(achievement("coins500").isAchieved());
		assertFalse(achievement("coins1000").isAchieved());
		assertFalse(achievement("small5").isAchieved());

		GameStats longer = stats(1001, 0, false);
		longer.gameDurationInSeconds = 601;
		evaluate(longer);
		// 300 seconds miss small5; 601 seconds reach small5 and small10 but neither small15 nor
		// medium5.
		assertTrue(achievement("small5").isAchieved());
		assertTrue(achievement("small10").isAchieved());
		assertFalse(achievement("small15").isAchieved());
		assertFalse(achievement("medium5").isAchieved());
	}
}
