/*
 * Robolectric tests of the menu screens: where the main menu's and the play hub's buttons lead,
 * which defaults the options have, the reset dialog with either answer, the almanac's list and the
 * about screen's animation view. Navigation is checked through the intents that clicks leave with
 * the activity's shadow; UserData is reset before each test.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void newPlayer() {
		UserData.getUserData().resetSettings();
	}

	/** Clicks the view and returns the intent of the activity that the click started. */
	static Intent click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Takes the intent off the shadow's queue, so each click in a row reads its own intent;
		// null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void mainMenuOpensScreensMailAndFanPage() {
		HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
		assertEquals(HellDefenceOptionsScreen.class.getName(), target(click(main, R.id.main_screen_options_button)));
		assertEquals(HellDefenceAlmanacScreen.class.getName(), target(click(main, R.id.main_screen_almanac_button)));
		assertEquals(HellDefenceAboutScreen.class.getName(), target(click(main, R.id.main_screen_about_button)));

		// Feedback opens a chooser around a send intent with one recipient.
		Intent chooser = click(main, R.id.main_screen_feedback_button);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The fan page opens as a view intent on a page address.
		Intent fanPage = click(main, R.id.main_screen_fb_button);
		assertEquals(Intent.ACTION_VIEW, fanPage.getAction());
		assertEquals("http://social.example/pages/game", fanPage.getDataString());
	}

	@Test
	public void playHubOpensItsScreensAndAchievements() {
		HellDefencePlayScreen play = Robolectric.buildActivity(HellDefencePlayScreen.class).setup().get();
		assertEquals(HellDefenceCampaignScreen.class.getName(), target(click(play, R.id.play_screen_campaign_button)));
		assertEquals(HellDefenceSurvivalScreen.class.getName(), target(click(play, R.id.play_screen_survival_button)));
		assertEquals(HellDefenceUpgradeScreen.class.getName(), target(click(play, R.id.play_screen_upgrades_button)));
		Intent achievements = click(play, R.id.play_screen_achievements_button);
		assertEquals(AchievementsScreenActivity.class.getName(), target(achievements));
		// The intent from the play hub builds the achievements activity, so its shown text can be
		// checked.
		Activity shown = Robolectric.buildActivity(AchievementsScreenActivity.class, achievements).setup().get();
		assertTrue(shownText(shown).startsWith("Achievements"));
	}

	/** The text of a stand-in screen, whose content is one TextView. */
	static String shownText(Activity activity) {
		// Assumes the content's first child is a TextView; anything else fails the cast.
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	private static HellDefenceOptionsScreen optionsWithResetDialog() {
		HellDefenceOptionsScreen options = Robolectric.buildActivity(HellDefenceOptionsScreen.class).setup().get();
		Preference reset = options.findPreference("reset_pref");
		// Calls the preference's click listener directly, which opens the reset dialog.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		return options;
	}

	@Test
	public void optionsHaveTheDefaultsTheGameReads() {
		HellDefenceOptionsScreen options = Robolectric.buildActivity(HellDefenceOptionsScreen.class).setup().get();
		// Sound off, vibration on and fps display off.
		assertFalse(((CheckBoxPreference) options.findPreference("sound_enabled")).isChecked());
		assertTrue(((CheckBoxPreference) options.findPreference("vibration_enabled")).isChecked());
		assertFalse(((CheckBoxPreference) options.findPreference("show_fps")).isChecked());
	}

	@Test
	public void resetAsksThenWipesProgress() {
		UserData.getUserData().addXP(500);
		UserData.getUserData().setMaxLevel(9);
		optionsWithResetDialog();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// While the dialog is open, nothing is wiped yet.
		assertEquals(500, UserData.getUserData().getXP());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the confirmed reset run before its results are read.
		ShadowLooper.idleMainLooper();
		assertEquals(0, UserData.getUserData().getXP());
		// The reset clears max level as well as XP.
		assertEquals(0, UserData.getUserData().getMaxLevel());
	}

	@Test
	public void resetDeclinedKeepsProgress() {
		UserData.getUserData().addXP(500);
		optionsWithResetDialog();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining closes the dialog and changes nothing.
		assertFalse(dialog.isShowing());
		assertEquals(500, UserData.getUserData().getXP());
	}

	@Test
	public void almanacListsEveryItem() {
		HellDefenceAlmanacScreen almanac = Robolectric.buildActivity(HellDefenceAlmanacScreen.class).setup().get();
		ListView list = (ListView) almanac.findViewById(R.id.alamanac_screen_listview);
		// One list row for each entry of itemList, the first row titled like the first entry.
		assertEquals(ItemDescription.itemList.size(), list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_list_title_text);
		assertEquals(ItemDescription.itemList.get(0).mTitle, title.getText().toString());
	}

	@Test
	public void aboutShowsItsBackgroundAnimation() {
		HellDefenceAboutScreen about = Robolectric.buildActivity(HellDefenceAboutScreen.class).setup().get();
		// The about layout holds the animation as a BackgroundActionView.
		assertTrue(about.findViewById(R.id.about_screen_background_action) instanceof BackgroundActionView);
	}
}
