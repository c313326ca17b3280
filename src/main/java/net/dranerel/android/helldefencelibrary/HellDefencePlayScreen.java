/*
 * Main play menu with four buttons that open the campaign, survival, upgrade and achievements
 * screens, each through its own listener that starts the target activity. onCreate makes the
 * window full-screen with no title, inflates play_screen, wires the buttons and keeps a reference
 * to the background view. That view's visibility then follows window focus. A tracker for "/play"
 * is taken on creation and dispatched on destruction.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;

public class HellDefencePlayScreen extends Activity {
    
	private Tracking tracker;

	private BackgroundActionView actionView;
	

	private View.OnClickListener campaignClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			// The application context serves only to name the package for the explicit intent.
			// startActivity is called on the activity itself, so no new-task flag is needed.
			Intent openCampaign = new Intent().setClass(getApplicationContext(), HellDefenceCampaignScreen.class);
	    	startActivity(openCampaign);
		}
	};

	private View.OnClickListener survivalClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent openSurvival = new Intent().setClass(getApplicationContext(), HellDefenceSurvivalScreen.class);
	    	startActivity(openSurvival);
		}
	};

	private View.OnClickListener upgradesClick = new View.OnClickListener() {
	
		public void onClick(View v) {
			Intent openUpgrades = new Intent().setClass(getApplicationContext(), HellDefenceUpgradeScreen.class);
	    	startActivity(openUpgrades);
		}
	};
	
	private View.OnClickListener achievementsClick = new View.OnClickListener() {
		
		public void onClick(View v) {
		  	// The achievements screen is an activity from the Scoreloop UI library, not from this
		  	// package.
		  	startActivity(new Intent(HellDefencePlayScreen.this, AchievementsScreenActivity.class));
		  	
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = Tracking.getTracker(this, "/play");

        // requestFeature has to run before setContentView or the platform throws, so the window is
        // set up first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.play_screen);
        
    	Button campaignButton = (Button) findViewById(R.id.play_screen_campaign_button);
    	Button upgradesButton = (Button) findViewById(R.id.play_screen_upgrades_button);
    	Button survivalButton = (Button) findViewById(R.id.play_screen_survival_button);
    	Button achievementsButton = (Button) findViewById(R.id.play_screen_achievements_button);
    	
    	campaignButton.setOnClickListener(campaignClick);
    	upgradesButton.setOnClickListener(upgradesClick);
    	survivalButton.setOnClickListener(survivalClick);
    	achievementsButton.setOnClickListener(achievementsClick);
        
        actionView = (BackgroundActionView) findViewById(R.id.play_screen_background_action);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes the current focus state to the background view, so it changes whenever something
		// such as a dialog or another activity takes or returns focus.
		actionView.setVisible(hasFocus);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.dispatch();
	}
	
    
}
