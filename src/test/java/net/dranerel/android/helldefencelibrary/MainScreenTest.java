package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherShowsVersionAndPlayOpensPlayHub() {
		HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
		TextView version = (TextView) main.findViewById(R.id.main_screen_version_text);
		assertEquals("Version: 1.0", version.getText().toString());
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
				System.out.println((v instanceof Button ? "[" + v.getText() + "]" : v.getText()));
			}
		}
	}
}
