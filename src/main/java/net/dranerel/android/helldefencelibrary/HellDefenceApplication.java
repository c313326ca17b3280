package net.dranerel.android.helldefencelibrary;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Sets up Scoreloop and user data; subclasses decide which UserData to create.
 */
public abstract class HellDefenceApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(
				this,
				"YOUR_SCORELOOP_GAME_SECRET");
		// UserData must exist before the premium check below reads it.
		instantiateUserData();
		// A premium copy that has not yet taken over the free version's data binds once to fetch
		// it; after updatedFromFree this is skipped.
		if (UserData.getUserData().isPremium() && !UserData.getUserData().hasUpdatedFromFree()) {
			bindToPrefService();
		}
	}

	private void bindToPrefService() {
		// Only the free copy's own service is asked, by its package.
		Intent i = new Intent("net.dranerel.android.helldefence.GET_PREFERENCES").setPackage("net.dranerel.android.helldefence");
		// BIND_AUTO_CREATE starts the preference service if it is not already running.
		bindService(i, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}

	abstract protected void instantiateUserData();

	/****************************************************************************/
	/* private classes */
	/****************************************************************************/
	private ServiceConnection mConnection = new ServiceConnection() {
		private Messenger mService;

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.
			mService = new Messenger(service);
			// register this client to receive the free version's data
			Message msg = Message.obtain(null, PreferenceService.GET_PREF_CONTENTS);
			msg.replyTo = new Messenger(new IncomingHandler());
			try {
				mService.send(msg);
			} catch (RemoteException e) {
				// In this case the service has crashed before we could even
				// do anything with it
				e.printStackTrace();
			}
			// The binding is dropped right after sending; the reply still arrives through the
			// replyTo messenger, which does not depend on the binding.
			unbindService(mConnection);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.d("ABC", "disconnected service " + className);
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mService = null;
		}
	};

	/**
	 * Handles replies from the preference service on the thread that created it.
	 */
	class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// reply carrying the free version's data bundle
				case PreferenceService.SET_PREF_CONTENTS:
					UserData.getUserData().processFreeBundle(msg.getData());
					// Marked only after the bundle is processed, so a failed transfer is retried
					// on the next start.
					UserData.getUserData().updatedFromFree();
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}
