/*
 * Survival menu with four size buttons, each of which starts the game screen with a fixed level id
 * in the "level" extra, and a fifth button that opens the leaderboards. Which size buttons work
 * depends on the player's maximum level from UserData. That value is re-read in every onResume, so
 * returning from a game shows newly unlocked sizes. The window setup, background-view focus
 * handling and the "/play/survival" tracker follow the same pattern as the play menu.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class HellDefenceSurvivalScreen extends Activity {
    
	private Tracking tracker;

   
    /**
     * Holds one level id per instance, so a single class serves all four size buttons instead of
     * four anonymous listeners.
     */
    private class LevelOnClickListener implements View.OnClickListener {
    	private int mLevel; 
    	public LevelOnClickListener(int level) {
    		mLevel = level;
    	}
		public void onClick(View v) {
			Intent openLevel = new Intent().setClass(getApplicationContext(), HellDefenceGameScreen.class);
			// The id travels as an int extra under the key "level" for the started activity to
			// read.
			openLevel.putExtra("level", mLevel);
	    	startActivity(openLevel);
		}
    }
    
	private BackgroundActionView actionView;
    
    private Button smallB;
    private Button mediumB;
    private Button bigB;
    private Button massiveB;
    private Button highscoreB;
    
	private View.OnClickListener highscoreClick = new View.OnClickListener() {

		public void onClick(View v) {
			startActivity(new Intent(HellDefenceSurvivalScreen.this, LeaderboardsScreenActivity.class));
		}
	};
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = Tracking.getTracker(this, "/play/survival");
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.survival_screen);
        
        actionView = (BackgroundActionView) findViewById(R.id.survival_screen_background_action);

        smallB = (Button) findViewById(R.id.survival_screen_small_button);
        mediumB = (Button) findViewById(R.id.survival_screen_medium_button);
        bigB = (Button) findViewById(R.id.survival_screen_big_button);
        massiveB = (Button) findViewById(R.id.survival_screen_massive_button);
        
        smallB.setOnClickListener(new LevelOnClickListener(1001));
        mediumB.setOnClickListener(new LevelOnClickListener(1002));
        bigB.setOnClickListener(new LevelOnClickListener(1003));
        massiveB.setOnClickListener(new LevelOnClickListener(1004));
        
        highscoreB = (Button) findViewById(R.id.survival_screen_highscores_button);
        highscoreB.setOnClickListener(highscoreClick);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs here and not only in onCreate so that progress made in a game started from this
    	// screen is shown on return. onResume always follows onCreate, so the button fields are
    	// already assigned.
    	updateButtons();
    }
    
    /**
     * Each size unlocks at a fixed maximum level: 5, 10, 15 and 20. For example, a maximum level
     * of 12 enables Small and Medium and leaves Big and Massive disabled with their "complete
     * level N first!" hint. The enabled branch also resets the text, so a newly unlocked button
     * loses its hint.
     */
    private void updateButtons() {
        int level = UserData.getUserData().getMaxLevel(); 

        if (level < 5) {
        	smallB.setEnabled(false);
        	smallB.setText("Small\ncomplete level 5 first!");
        } else {
        	smallB.setEnabled(true);
        	smallB.setText("Small");
        }

        if (level < 10) {
        	mediumB.setEnabled(false);
        	mediumB.setText("Medium\ncomplete level 10 first!");
        } else {
        	mediumB.setEnabled(true);
        	mediumB.setText("Medium");
        }

        if (level < 15) {
        	bigB.setEnabled(false);
        	bigB.setText("Big\ncomplete level 15 first!");
        } else {
        	bigB.setEnabled(true);
        	bigB.setText("Big");
        }

        if (level < 20) {
        	massiveB.setEnabled(false);
        	massiveB.setText("Massive\ncomplete level 20 first!");
        } else {
        	massiveB.setEnabled(true);
        	massiveB.setText("Massive");
        }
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
