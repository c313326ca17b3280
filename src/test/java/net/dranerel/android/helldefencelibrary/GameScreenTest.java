/*
 * Robolectric tests that play HellDefenceGameScreen through GamePlay: tutorial and level 1 games
 * are won or lost, the pause menu continues, restarts and quits, the summary pays out and keeps
 * stars, and a running game survives the activity being recreated. The config makes every
 * SurfaceView use GameHost, so the game thread draws into bitmaps and counts frames, while
 * GamePlay moves Robolectric's clock to make game time pass. Tests that only need the summary or
 * the rating dialog never press Start and call wonOrLost on the screen directly. UserData is
 * reached through a static accessor, so each test resets it first, and the game thread is stopped
 * after each test.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Set;
import java.util.TreeSet;

import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.SpecialItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class, instrumentedPackages = "net.dranerel", qualifiers = "w800dp-h480dp")
public class GameScreenTest {
	/**
	 * JUnit makes a new instance for each test, so this is null in tests that never assign it, and
	 * stopGame then does nothing.
	 */
	private GamePlay game;

	@Before
	public void newPlayer() {
		// Without this, money, stars and max level set by an earlier test would carry over into
		// the next one.
		UserData.getUserData().resetSettings();
	}

	@After
	public void stopGame() {
		if (game != null) {
			// After recreate this is the new view's thread; recreate has already stopped the old
			// one.
			game.stop();
		}
	}

	private String text(int id) {
		return text(game, id);
	}

	private static String text(GamePlay game, int id) {
		return ((TextView) game.screen.findViewById(id)).getText().toString();
	}

	private static void confirm(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs what the dialog's click posted to the main thread, so its effect is visible before
		// the next assert.
		ShadowLooper.idleMainLooper();
	}

	private void pressBack() {
		// The key goes straight to the activity's onKeyDown as an ACTION_DOWN event; the tests use
		// it to open the option menu.
		game.screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The tutorial's player: does what each help text asks. */
	private void followTutorial(String help) {
		// The first phrase found wins; help texts that match none need nothing tapped. Taps use
		// (level, column) fields of the grid.
		if (help.contains("click on the Observatory")) {
			// The same field from which startLevel1WithCloud picks the cloud.
			game.tapField(4, 2);
		} else if (help.contains("click on the cloud")) {
			game.tapBoxIcon(0);
		} else if (help.contains("Click on it to select it") || help.contains("select the crop")) {
			game.tapBarIcon(0);
		} else if (help.contains("to build a Firestation")) {
			game.tapField(3, 0);
		} else if (help.contains("select the waterboy")) {
			game.selectFromBox(3, 0, 0);
		} else if (help.contains("make the waterboy run")) {
			game.tapField(2, 1);
		} else if (help.contains("place the crops")) {
			game.tapField(5, 3);
		}
	}

	@Test
	public void tutorialWalksThroughItsStepsToItsWin() {
		// Level 0 is the tutorial, which needs no difficulty.
		game = GamePlay.open(0, 0).start();
		int helps = 0;
		// At most 2000 steps of 250 ms, that is 500 s of game time, before the asserts decide.
		for (int i = 0; i < 2000 && !game.shown(R.id.game_screen_gameover_view); i++) {
			if (game.shown(R.id.game_screen_help_view)) {
				// Read before the button is pressed, so the step it asks for is still known.
				String help = text(R.id.game_screen_help_text);
				game.click(R.id.game_screen_help_button);
				helps++;
				followTutorial(help);
			}
			// Runs every step, so coins are collected and fires rained out between help steps as
			// well.
			game.fireFighter.run();
			game.advance(250);
		}
		assertEquals("You defeated Hell!", text(R.id.game_screen_gameover_text));
		assertTrue(helps >= 17);
		// the collected coin vibrates, as the option is on by default
		assertEquals(75, shadowOf((Vibrator) game.screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void pauseMenuContinuesRestartsAndQuits() {
		game = GamePlay.open(1, 0).start();
		game.play(250, 5000, null);
		pressBack();
		assertTrue(game.shown(R.id.game_screen_option_menu));
		// Game time is read only once the thread waits, so no frame still in progress can move it
		// on.
		game.waitUntilPaused();
		long paused = game.view().getThread().getGameTime();
		// A paused thread draws nothing, so this only moves the clock and waits out advance's 200
		// ms limit.
		game.advance(1000);
		assertEquals(paused, game.view().getThread().getGameTime());
		game.click(R.id.game_screen_continue_button);
		assertFalse(game.shown(R.id.game_screen_option_menu));
		game.advance(1000);
		assertTrue(game.view().getThread().getGameTime() > paused);

		pressBack();
		GameThread before = game.view().getThread();
		// The odd coin count marks the old game; a real restart replaces the thread and starts
		// again with 115 coins.
		before.coins = 3;
		game.click(R.id.game_screen_restart_button);
		// Declining keeps the very same thread object.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(before == game.view().getThread());
		game.click(R.id.game_screen_restart_button);
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertTrue(before != game.view().getThread());
		assertEquals(115, game.view().getThread().coins);
		assertFalse(game.shown(R.id.game_screen_option_menu));

		pressBack();
		game.click(R.id.game_screen_quit_button);
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.screen.isFinishing());
	}

	@Test
	public void summaryPaysTheDifficultyGapCapsCoinsAndKeepsTheBestStars() {
		UserData ud = UserData.getUserData();
		ud.setStarsForLevel(5, 1);
		// Difficulty 2 is hard, as the difficulty dialog's "hard" button sends. No game is
		// started; 900 coins are set straight on the thread.
		GamePlay hard = GamePlay.open(5, 2);
		hard.view().getThread().coins = 900;
		hard.screen.wonOrLost(true);
		// The four amounts add up: 333 + 500 + 240 = 1073, and the 900 coins pay only 500.
		assertEquals("333 Shills", text(hard, R.id.game_screen_gameover_level_bonus_money));
		assertEquals("500 Shills", text(hard, R.id.game_screen_gameover_coins_money));
		assertEquals("240 Shills", text(hard, R.id.game_screen_gameover_time_money));
		assertEquals("1073 Shills", text(hard, R.id.game_screen_gameover_total_money));
		// The reset player starts with no money here, so the account equals this one total.
		assertEquals(1073, ud.getMoney());
		assertEquals(3, ud.getStarsForLevel(5));
		assertEquals(5, ud.getMaxLevel());

		GamePlay easy = GamePlay.open(5, 0);
		easy.screen.wonOrLost(true);
		// An easy win after the hard one leaves the best 3 stars and pays no level bonus.
		assertEquals(3, ud.getStarsForLevel(5));
		assertEquals("0 Shills", text(easy, R.id.game_screen_gameover_level_bonus_money));
		assertEquals(5, ud.getMaxLevel());

		easy.click(R.id.game_screen_gameove_upgrade_button);
		Intent upgrades = shadowOf(easy.screen).getNextStartedActivity();
		assertEquals(HellDefenceUpgradeScreen.class.getName(), upgrades.getComponent().getClassName());
		assertTrue(easy.screen.isFinishing());
	}

	@Test
	public void rateDialogShowsOnceAfterLevel7() {
		GamePlay.open(7, 0).screen.wonOrLost(true);
		assertEquals("Do you like HellDefence? Rate Us!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(UserData.getUserData().hasAskedForRating());
		// Clears the remembered dialog, so a null below proves the second win showed none.
		ShadowDialog.reset();
		GamePlay.open(7, 0).screen.wonOrLost(true);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	/**
	 * Starts level 1, builds an observatory that lights the fields left of the level's own and
	 * picks the raincloud from the level's observatory.
	 */
	private void startLevel1WithCloud() {
		game = GamePlay.open(1, 0).start();
		// Five seconds of game time with help overlays pressed away before building.
		game.play(250, 5000, null);
		// Bar icon 1 is placed on field (1,1); the box at (4,2) then gives the cloud at index 0.
		game.tapBarIcon(1);
		game.tapField(1, 1);
		game.selectFromBox(4, 2, 0);
	}

	@Test
	public void foughtFiresWinTheLevel() {
		startLevel1WithCloud();
		// fireFighter rains only while a charged icon is selected, so the cloud must be current
		// here.
		assertTrue(game.view().getThread().currentIcon instanceof Icon.RainCloudIcon);
		// Up to 2400 steps of 250 ms.
		game.playUntilOver(250, 600_000, game.fireFighter);
		assertEquals("You defeated Hell!", text(R.id.game_screen_gameover_text));
		assertEquals(1, UserData.getUserData().getMaxLevel());
		assertEquals(1, UserData.getUserData().getStarsForLevel(1));
		assertTrue(UserData.getUserData().getMoney() > 0);
		game.click(R.id.game_screen_gameove_continue_button);
		assertTrue(game.screen.isFinishing());
	}

	/** What stands and burns where: buildings, crops and fires by field. */
	private static Set<String> fieldsOf(GameGrid grid) {
		// A sorted set, so two snapshots compare equal and print in the same order, with entries
		// such as "Observatory@1,1" or "fire@2,3".
		Set<String> found = new TreeSet<String>();
		for (SpecialItem item : grid.getSpecialItems()) {
			if (item instanceof Building) {
				found.add(item.getClass().getSimpleName() + "@" + item.getField().level + "," + item.getField().column);
			}
		}
		for (GridField f : grid.getGrid()) {
			if (f.onFire()) {
				found.add("fire@" + f.level + "," + f.column);
			}
		}
		return found;
	}

	@Test
	public void runningGameSurvivesTheScreenBeingRecreated() {
		startLevel1WithCloud();
		// After 20 s of fighting, up to 400 more quarter-seconds pass unfought until some field
		// burns, so the recreated game must bring a fire back.
		game.play(250, 20_000, game.fireFighter);
		for (int i = 0; i < 400 && !fieldsOf(game.grid()).toString().contains("fire"); i++) {
			game.play(250, 250, null);
		}
		GameThread before = game.view().getThread();
		float progress = before.getLevel().getProgress();
		int coins = before.coins;
		Set<String> fields = fieldsOf(game.grid());
		assertTrue(progress > 0);
		assertTrue(fields.contains("Observatory@1,1"));
		assertTrue(fields.toString().contains("fire"));

		game.recreate();
		GameThread after = game.view().getThread();
		assertTrue(before != after);
		assertTrue(game.shown(R.id.game_view));
		// The restored game goes on without the intro menu and a second Start.
		assertFalse(game.shown(R.id.game_screen_intro_menu));
		assertEquals(1, after.getLevel().getLevelNumber());
		// Progress must come back exactly, with a delta of 0.
		assertEquals(progress, after.getLevel().getProgress(), 0);
		assertEquals(coins, after.coins);
		assertEquals(fields, fieldsOf(game.grid()));
		// the restored game reads the vibration option, on by default, as a new one does
		after.vibrate();
		assertTrue(shadowOf((Vibrator) game.screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		game.tapField(0, 0);
		// The cloud is picked from the observatory again before playing to the end.
		game.selectFromBox(4, 2, 0);
		game.playUntilOver(250, 600_000, game.fireFighter);
		assertEquals("You defeated Hell!", text(R.id.game_screen_gameover_text));
		assertEquals(1, UserData.getUserData().getStarsForLevel(1));
	}

	@Test
	public void unfoughtFireLosesTheLevel() {
		// Hard, with no player at all: nothing puts the fires out.
		game = GamePlay.open(1, 2).start();
		assertTrue(game.shown(R.id.game_view));
		// Up to 4800 steps of 250 ms, twenty minutes of game time.
		game.playUntilOver(250, 1_200_000, null);
		assertEquals("Hell defeated you!", text(R.id.game_screen_gameover_text));
		// A loss shows no level row and unlocks no level.
		assertFalse(game.shown(R.id.game_screen_gameover_level_row));
		assertEquals(0, UserData.getUserData().getMaxLevel());

		GameThread lost = game.view().getThread();
		game.click(R.id.game_screen_gameove_again_button);
		assertFalse(game.shown(R.id.game_screen_gameover_view));
		// Playing again builds a new game thread that is not over.
		assertTrue(lost != game.view().getThread());
		assertFalse(game.view().getThread().isGameOver());
	}

	@Test
	public void level46ComesBackAsItselfWhenRecreated() {
		game = GamePlay.open(46, 0).start();
		game.recreate();
		assertEquals(46, game.view().getThread().getLevel().getLevelNumber());
	}
}
