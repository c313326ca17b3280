/*
 * Drives HellDefenceUpgradeScreen through its list rows and checks what a purchase does to the
 * UserData singleton. A purchase either unlocks the upgrade, takes the price and updates the
 * screen's texts, or is refused with a toast and changes nothing. The buy helper builds a fresh
 * screen on each call and presses Buy in the first row whose title matches. It throws an
 * AssertionError when no row has that title.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {
	private UserData ud;

	@Before
	public void newPlayer() {
		ud = UserData.getUserData();
		ud.resetSettings();
	}

	/** Presses Buy in the row of the upgrade with this title; returns the screen. */
	static HellDefenceUpgradeScreen buy(String title) {
		HellDefenceUpgradeScreen screen = Robolectric.buildActivity(HellDefenceUpgradeScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.upgrades_screen_listview);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// With no row to reuse, the adapter builds a fresh row, so the click goes to a real
			// Buy button.
			View row = adapter.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.upgrade_list_title_text)).getText().toString().equals(title)) {
				row.findViewById(R.id.upgrade_list_buy_button).performClick();
				return screen;
			}
		}
		throw new AssertionError("no upgrade " + title);
	}

	private static String text(HellDefenceUpgradeScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void buyUnlocksAndTakesThePrice() {
		// The fire station is unlocked first so that Waterboy can be bought at all.
		ud.unlockUpgrade(UserData.FIRESTATION);
		ud.addMoney(200);
		ud.addXP(40);
		HellDefenceUpgradeScreen screen = buy("Waterboy");
		assertTrue(ud.gotUpgrade(UserData.WATERBOY));
		// 200 money minus the Waterboy price leaves 50, so the price is 150; the 40 XP stay
		// untouched.
		assertEquals(50, ud.getMoney());
		assertEquals("Money: 50 Shills", text(screen, R.id.upgrades_screen_money_text));
		assertEquals("XP: 40", text(screen, R.id.upgrades_screen_xp_text));
		ListView list = (ListView) screen.findViewById(R.id.upgrades_screen_listview);
		// Row 1 is the Waterboy row here.
		Button sold = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.upgrade_list_buy_button);
		assertEquals("Sold", sold.getText().toString());
		assertFalse(sold.isEnabled());
	}

	@Test
	public void tooLittleMoneyChangesNothing() {
		ud.unlockUpgrade(UserData.FIRESTATION);
		// 100 is less than the 150 the previous test paid, so the purchase is refused.
		ud.addMoney(100);
		buy("Waterboy");
		assertEquals("Not enough money, man!", ShadowToast.getTextOfLatestToast());
		assertFalse(ud.gotUpgrade(UserData.WATERBOY));
		assertEquals(100, ud.getMoney());
	}

	@Test
	public void proOnlyUpgradeStaysLockedInTheFreeBuild() {
		ud.unlockUpgrade(UserData.BARN);
		// Enough XP and money and the barn unlocked, yet the free build must still refuse Donkey.
		ud.addXP(7500);
		ud.addMoney(20000);
		buy("Donkey");
		assertEquals("You need the Pro version of HellDefence to unlock this item!", ShadowToast.getTextOfLatestToast());
		assertFalse(ud.gotUpgrade(UserData.DONKEY));
		assertEquals(20000, ud.getMoney());
	}

	@Test
	public void boughtUpgradeReachesTheNextGame() {
		ud.addMoney(200);
		buy("Gotta Penny?");
		assertTrue(ud.gotUpgrade(UserData.MORE_MONEY1));
		// After the purchase, a new game on level 1 must start with 15 + 100 + 10 = 125 coins.
		assertEquals(15 + 100 + 10, GamePlay.open(1, 0).view().getThread().coins);
	}
}
