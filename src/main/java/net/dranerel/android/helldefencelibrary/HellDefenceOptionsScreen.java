/*
 * Shows the game's settings from the settings_main preference XML and puts a confirmation dialog
 * in front of the "reset_pref" entry. Clicking that entry calls showDialog, and the platform then
 * calls onCreateDialog to build the dialog. Only the positive button reaches
 * UserData.resetSettings(); the negative button just cancels. A tracker for the "/options" path is
 * taken in onCreate and dispatched in onDestroy.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

public class HellDefenceOptionsScreen extends PreferenceActivity {
    
	private static final int RESETDIALOG = 1;
	Tracking tracker;
    /**
     * Returning true tells the preference framework that the click has been handled.
     */
    private OnPreferenceClickListener resetClick = new OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			showDialog(RESETDIALOG);
			return true;
		}
	};


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_main);
        // The XML must define a preference with this key, otherwise findPreference returns null
        // and setting the listener throws.
        Preference resetPref = findPreference("reset_pref");
        resetPref.setOnPreferenceClickListener(resetClick);
        
        tracker = Tracking.getTracker(this, "/options");
    }
	
	@Override
    protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert = null;
    	switch (id) {
    	case RESETDIALOG:
    		builder.setMessage("Are you sure you want to reset the game? All your accopmlishments will be lost!")
    		.setCancelable(false)
    		.setPositiveButton("Yes, reset", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    					UserData.getUserData().resetSettings();
    				}
    		})
    		.setNegativeButton("No!", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    			}
    		});
    		alert = builder.create();
    	default:
    		break;   		
    	}
    	// Any id other than RESETDIALOG returns null here.
    	return alert;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.dispatch();
	}
	
	
    
}
