/*
 * Robolectric tests of the campaign and survival screens: which level buttons are enabled for a
 * given max level and star sum, and what a click on a level opens, be it the game directly, a
 * difficulty dialog or a pro dialog. Each test starts from reset UserData, and started activities
 * are read back as intents from the activity's shadow.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {

	@Before
	public void newPlayer() {
		UserData.getUserData().resetSettings();
	}

	/**
	 * Only Button children are kept, in layout order, so index i is the button for level i: index
	 * 0 opens level 0 and index 1 opens level 1.
	 */
	private static List<Button> levelButtons(HellDefenceCampaignScreen campaign) {
		ViewGroup container = (ViewGroup) campaign.findViewById(R.id.campaign_screen_button_container);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof Button) {
				buttons.add((Button) container.getChildAt(i));
			}
		}
		return buttons;
	}

	private static HellDefenceCampaignScreen campaign() {
		return Robolectric.buildActivity(HellDefenceCampaignScreen.class).setup().get();
	}

	/** The button with the given words anywhere below root, or null. */
	static Button findButton(View root, String text) {
		// Depth first in child order; the words must equal the button's text exactly, and the
		// first match is returned.
		if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) root).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void campaignLocksLevelsByMaxLevelAndBarriers() {
		UserData ud = UserData.getUserData();
		// One star on each of levels 1 to 9 makes the star sum of 9.
		ud.setMaxLevel(12);
		for (int level = 1; level <= 9; level++) {
			ud.setStarsForLevel(level, 1);
		}
		HellDefenceCampaignScreen campaign = campaign();
		List<Button> buttons = levelButtons(campaign);
		// 30 buttons cover levels 0 to 29.
		assertEquals(30, buttons.size());
		assertEquals("Stars: 9", ((TextView) campaign.findViewById(R.id.campaign_screen_starsum_text)).getText().toString());
		// Level 9 is open, while level 10 needs the 15-star barrier that 9 stars do not reach.
		assertTrue(buttons.get(9).isEnabled());
		assertFalse("9 stars do not pass the barrier of 15 before level 10", buttons.get(10).isEnabled());
		assertEquals(View.VISIBLE, campaign.findViewById(15 + 1000).getVisibility());
		assertEquals(View.GONE, campaign.findViewById(30 + 1000).getVisibility());

		for (int level = 1; level <= 9; level++) {
			// Now 18 stars pass the barrier, so only maxLevel 12 + 1 = 13 limits the buttons.
			ud.setStarsForLevel(level, 2);
		}
		buttons = levelButtons(campaign());
		assertTrue(buttons.get(13).isEnabled());
		assertFalse("past maxLevel + 1", buttons.get(14).isEnabled());
	}

	@Test
	public void tutorialOpensTheGameAtOnce() {
		HellDefenceCampaignScreen campaign = campaign();
		// The tutorial button starts the game at once with level 0 and no difficulty dialog.
		levelButtons(campaign).get(0).performClick();
		Intent game = shadowOf(campaign).getNextStartedActivity();
		assertEquals(HellDefenceGameScreen.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("level", -1));
	}

	@Test
	public void levelOpensDifficultyDialogThenTheGame() {
		HellDefenceCampaignScreen campaign = campaign();
		levelButtons(campaign).get(1).performClick();
		// A level past the tutorial starts nothing until a difficulty is picked.
		assertNull(shadowOf(campaign).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		findButton(dialog.getWindow().getDecorView(), "hard").performClick();
		Intent game = shadowOf(campaign).getNextStartedActivity();
		assertEquals(HellDefenceGameScreen.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("level", -1));
		// "hard" sends difficulty 2.
		assertEquals(2, game.getIntExtra("difficulty", -1));
	}

	@Test
	public void level13InFreeModeAsksForPro() {
		// 39 stars and max level 13 make button 13 playable by the lock rules, so only free mode
		// stops it.
		UserData.getUserData().setMaxLevel(13);
		for (int level = 1; level <= 13; level++) {
			UserData.getUserData().setStarsForLevel(level, 3);
		}
		HellDefenceCampaignScreen campaign = campaign();
		levelButtons(campaign).get(13).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Get Pro!", shadowOf(dialog).getTitle().toString());
		assertNull(findButton(dialog.getWindow().getDecorView(), "hard"));
		assertNull(shadowOf(campaign).getNextStartedActivity());
	}

	@Test
	public void survivalSizesUnlockWithMaxLevelAndOpenTheirLevels() {
		// Max level 10 opens the medium size but not the big one, whose button says what it waits
		// for.
		UserData.getUserData().setMaxLevel(10);
		HellDefenceSurvivalScreen survival = Robolectric.buildActivity(HellDefenceSurvivalScreen.class).setup().get();
		Button big = (Button) survival.findViewById(R.id.survival_screen_big_button);
		assertFalse(big.isEnabled());
		assertEquals("Big\ncomplete level 15 first!", big.getText().toString());
		assertTrue(survival.findViewById(R.id.survival_screen_medium_button).isEnabled());

		Intent game = MenuTest.click(survival, R.id.survival_screen_medium_button);
		assertEquals(HellDefenceGameScreen.class.getName(), game.getComponent().getClassName());
		// The medium size opens the game with level 1002.
		assertEquals(1002, game.getIntExtra("level", -1));
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				MenuTest.target(MenuTest.click(survival, R.id.survival_screen_highscores_button)));
	}
}
