/*
 * Shows the about layout full screen and records a visit under "/about" through Tracking,
 * dispatched when the activity is destroyed. The background action view runs only while the window
 * has focus.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class HellDefenceAboutScreen extends Activity {
	private Tracking tracker;
	private BackgroundActionView actionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = Tracking.getTracker(this, "/about");
		// Android requires window features to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about_screen);
		actionView = (BackgroundActionView) findViewById(R.id.about_screen_background_action);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		actionView.setVisible(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.dispatch();
	}

}
