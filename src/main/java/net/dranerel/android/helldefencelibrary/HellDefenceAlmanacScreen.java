/*
 * Shows, full screen, a list built by ItemDescriptionAdapter from ItemDescription.itemList with
 * one itemdescription_listelement row per entry, and records the visit under "/almanac" through
 * Tracking, which is dispatched on destroy.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

public class HellDefenceAlmanacScreen extends Activity {
	private Tracking tracker;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = Tracking.getTracker(this, "/almanac");
		// Requested before setContentView, as Android requires for window features.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.almanac_screen);
		listView = (ListView) this.findViewById(R.id.alamanac_screen_listview);
		listView.setAdapter(new ItemDescriptionAdapter(this, ItemDescription.itemList,
				R.layout.itemdescription_listelement));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.dispatch();
	}

}
