/*
 * Tests how player progress moves between copies of the game. PreferenceService answers a
 * GET_PREF_CONTENTS message with a Bundle read from the UserData singleton.
 * HellDefenceApplication's IncomingHandler merges such a Bundle into a PRO copy. Every test first
 * resets the shared singleton. Tests that switch it to PRO mode put it back to FREE in a finally
 * block, because the singleton outlives the test.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferenceServiceTest {
	/**
	 * The intent action that the first test resolves through the package manager, so the manifest
	 * must declare the service under it.
	 */
	private static final String ACTION = "net.dranerel.android.helldefence.GET_PREFERENCES";
	private UserData ud;

	@Before
	public void newPlayer() {
		// UserData is a process-wide singleton; without the reset, XP or modes set by one test
		// would carry into the next.
		ud = UserData.getUserData();
		ud.resetSettings();
	}

	@Test
	public void serviceAnswersWithThePlayersProgress() throws RemoteException {
		ud.addXP(1234);
		ud.setMaxLevel(7);
		ud.setStarsForLevel(3, 2);
		ud.askedForRating();
		Intent intent = new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		// Another package binds this service, so it must be found under this action and be
		// exported.
		assertEquals(PreferenceService.class.getName(), declared.serviceInfo.name);
		assertTrue(declared.serviceInfo.exported);

		PreferenceService service = Robolectric.buildService(PreferenceService.class, intent).create().get();
		// onBind gives the service's binder; wrapping it in a Messenger sends messages into the
		// service's handler.
		Messenger server = new Messenger(service.onBind(intent));
		final List<Message> replies = new ArrayList<Message>();
		Message ask = Message.obtain(null, PreferenceService.GET_PREF_CONTENTS);
		// The reply handler runs on the main looper, so replies arrive only when that looper is
		// idled below.
		ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a delivered message once handleMessage returns, so a copy is
				// kept.
				replies.add(Message.obtain(msg));
			}
		});
		server.send(ask);
		ShadowLooper.idleMainLooper();

		assertEquals(1, replies.size());
		assertEquals(PreferenceService.SET_PREF_CONTENTS, replies.get(0).what);
		Bundle prefs = replies.get(0).getData();
		assertEquals(1234, prefs.getInt("xp"));
		assertEquals(7, prefs.getInt("maxLevel"));
		assertEquals(2, prefs.getInt("starsLevel3"));
		assertTrue(prefs.getBoolean(UserData.CROPS));
		// askedForRating was set above, yet it must stay out of what the service sends.
		assertFalse(prefs.containsKey("askedForRating"));
	}

	@Test
	public void premiumCopyMergesTheFreeDataWithoutLosingProgress() {
		ud.setToMode(UserData.GameMode.PRO);
		try {
			ud.addXP(500);
			ud.setMaxLevel(2);
			Bundle free = new Bundle();
			free.putInt("xp", 100);
			free.putInt("maxLevel", 5);
			free.putBoolean(UserData.BARN, true);
			free.putBoolean(UserData.CROPS, false);
			Message reply = Message.obtain(null, PreferenceService.SET_PREF_CONTENTS);
			reply.setData(free);
			HellDefenceApplication app = (HellDefenceApplication) RuntimeEnvironment.getApplication();
			// IncomingHandler is an inner class of the application; calling handleMessage directly
			// needs no binding or looper.
			app.new IncomingHandler().handleMessage(reply);

			// Numbers keep the larger side (XP 500 over 100, maxLevel 5 over 2), and an upgrade
			// true on this side stays true though the free bundle says false.
			assertEquals(500, ud.getXP());
			assertEquals(5, ud.getMaxLevel());
			assertTrue(ud.gotUpgrade(UserData.BARN));
			assertTrue(ud.gotUpgrade(UserData.CROPS));
			assertTrue(ud.hasUpdatedFromFree());
		} finally {
			ud.setToMode(UserData.GameMode.FREE);
		}
	}

	@Test
	public void premiumCopyTakesItsDataFromTheFreeCopysService() {
		HellDefenceApplication app = (HellDefenceApplication) RuntimeEnvironment.getApplication();
		Intent free = new Intent(ACTION).setPackage("net.dranerel.android.helldefence");
		PreferenceService service = Robolectric.buildService(PreferenceService.class, free).create().get();
		// Makes Robolectric answer a bindService for the free package's intent with this service's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(free,
				new ComponentName(free.getPackage(), PreferenceService.class.getName()), service.onBind(free));
		ud.setToMode(UserData.GameMode.PRO);
		try {
			ud.addXP(300);
			// In PRO mode onCreate binds the free copy and asks it for its data; idling the looper
			// delivers both messages.
			app.onCreate();
			ShadowLooper.idleMainLooper();
			assertTrue(ud.hasUpdatedFromFree());
			// The service reads the same singleton, so it answers with the 300 XP just added, and
			// the merge leaves 300.
			assertEquals(300, ud.getXP());
		} finally {
			ud.setToMode(UserData.GameMode.FREE);
		}
	}
}
