package net.dranerel.android.helldefencelibrary;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Bound service that hands free-mode user preferences to other processes over a Messenger.
 */
public class PreferenceService extends Service {
	
	/** Command sent from clients to ask for preference contents of userdata object  */
	public static final int GET_PREF_CONTENTS = 1;
	
	/** Command sent to clients carrying preference contents of userdata object  */
	public static final int SET_PREF_CONTENTS = 2;
	
	// target we publish for clients to send messages to IncomingHandler. 
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	
    @Override 
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
    
    /**
	 * Handler of incoming messages from clients.
	 */
	class IncomingHandler extends Handler {
	    @Override 
	    public void handleMessage(Message msg) {
	        try {
	            switch (msg.what) {
	                case GET_PREF_CONTENTS: {
	                    // Preferences are always read for FREE mode, whatever the client asked
	                    // about.
	                    UserData ud = UserData.initialiseUserData(getBaseContext(), UserData.GameMode.FREE );
	                    Message reply = Message.obtain(null, SET_PREF_CONTENTS);
	                    reply.setData(ud.getPrefsAsBundle());
	                    // The client must set replyTo on its request; the reply is sent there with
	                    // the prefs in its data bundle.
	                    msg.replyTo.send(reply);
	                    break;
	                }
	                default:
	                    super.handleMessage(msg);
	            }
	        } catch (RemoteException e) {
	            e.printStackTrace();
	        }
	       
	    }
	}
}
