/*
 * Runs one round of the game: it shows an intro with a tip, then the game view, and it opens
 * pause, help and game-over overlays over it. The level comes from the intent on a fresh start, or
 * from the thread's saved state when the activity is recreated. When the game thread reports an
 * end through wonOrLost, the round's XP, coins, time and first-clear bonus are turned into Shills,
 * paid into UserData, and shown on the summary. For levels above 1000 that summary can also submit
 * a Scoreloop score; this activity is the submit observer, and on success it opens the
 * leaderboards.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Collections;

import net.dranerel.android.helldefencelibrary.levels.Level;

public class HellDefenceGameScreen extends Activity implements OnScoreSubmitObserver {

	private GameView mGameView;
	private static final int QUITDIALOG = 1;
	private static final int RESTARTDIALOG = 2;
	private static final int RATEAPPDIALOG = 3;
	private Level mLevel;
	private ImageView mHelpImage;
	private TextView mHelpText;
	private TextView mGOTitle, mGOXp, mGOXpMoney,  mGOLevelMoney, mGOCoins, mGOCoinsMoney, mGOTime, mGOTimeMoney, mGOTotalMoney ;
	private ViewGroup mGameOverView;
	private IntroActionView actionView;
	private ViewGroup mIntroMenu;
	private ViewGroup mOptionMenu;
	private ViewGroup mHelpView;
	private ViewGroup mBonusRow, mCoinRow;
	private Button submitScoreGOButton;
	/**
	 * mWon and mTotal copy the last summary shown so that onSaveInstanceState can rebuild it
	 * without paying again.
	 */
	private boolean mWon;
	private int mTotal;
	private Tracking tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before any submit can happen so onScoreSubmit reaches this activity; the
		// singleton keeps the last observer set until onDestroy clears it.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		Sounds.initialiseSounds(this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
        setContentView(R.layout.game_screen);
		mGameView = (GameView) findViewById(R.id.game_view);
		mGameView.setParent(this);
		if (savedInstanceState == null) {
			// With no extras, play starts at level 1 on difficulty 0.
			mLevel = Level.getLevel( getIntent().getIntExtra("level", 1), getIntent().getIntExtra("difficulty", 0) );
			mGameView.setLevelAndCreateThread(mLevel);
		} else {
			// A recreated screen goes on with the saved game, and the summary reads its level.
			mGameView.reCreateThread(savedInstanceState);
			mLevel = mGameView.getThread().getLevel();
		}
		
		// Each level gets its own tracking page, so events below are grouped by level number.
		tracker = Tracking.getTracker(this, "/game/"+mLevel.getLevelNumber());
	    tracker.trackEvent( "Game", "start", "Level "+mLevel.getLevelNumber(), mLevel.getDifficulty() );
	    
		mGameView.setMessager((MessageView) findViewById(R.id.game_screen_message_view));
		mIntroMenu =  (ViewGroup) findViewById(R.id.game_screen_intro_menu);

		actionView = (IntroActionView) findViewById(R.id.game_screen_action_view);
		actionView.setIntroActionThread(mLevel.getIntro(getBaseContext(), actionView.getHolder()));
		Button startGameButton = (Button) findViewById(R.id.game_screen_start_game_button);
		startGameButton.setOnClickListener(startGameClick);
		TextView tv = (TextView) findViewById(R.id.game_screen_start_text);
		tv.setText("Tip of the day:\n"+Tipps.getTipp());
		
		mOptionMenu =  (ViewGroup) findViewById(R.id.game_screen_option_menu);
		mOptionMenu.setVisibility(View.GONE);
		Button continueButton = (Button) findViewById(R.id.game_screen_continue_button);
		Button restartButton = (Button) findViewById(R.id.game_screen_restart_button);
		Button quitButton = (Button) findViewById(R.id.game_screen_quit_button);
		continueButton.setOnClickListener(continueClick);
		restartButton.setOnClickListener(restartClick);
		quitButton.setOnClickListener(quitClick);
		
		mHelpView =  (ViewGroup) findViewById(R.id.game_screen_help_view);
		mHelpView.setVisibility(View.GONE);
		mHelpText = (TextView) findViewById(R.id.game_screen_help_text);
		mHelpImage = (ImageView) findViewById(R.id.game_screen_help_image);
		Button helpButton = (Button) findViewById(R.id.game_screen_help_button);
		helpButton.setOnClickListener(helpButtonClick);
		
		mGameOverView = (ViewGroup) findViewById(R.id.game_screen_gameover_view);
		mGameOverView.setVisibility(View.GONE);
		mGOTitle = (TextView) findViewById(R.id.game_screen_gameover_text);
		mGOXp = (TextView) findViewById(R.id.game_screen_gameover_exp);
		mGOXpMoney = (TextView) findViewById(R.id.game_screen_gameover_exp_money);
		mGOLevelMoney = (TextView) findViewById(R.id.game_screen_gameover_level_bonus_money);
		mGOCoins = (TextView) findViewById(R.id.game_screen_gameover_coins);
		mGOCoinsMoney = (TextView) findViewById(R.id.game_screen_gameover_coins_money);
		mGOTime = (TextView) findViewById(R.id.game_screen_gameover_time);
		mGOTimeMoney = (TextView) findViewById(R.id.game_screen_gameover_time_money);
		mGOTotalMoney = (TextView) findViewById(R.id.game_screen_gameover_total_money);
		Button continueGOButton = (Button) findViewById(R.id.game_screen_gameove_continue_button);
		Button restartGOButton = (Button) findViewById(R.id.game_screen_gameove_again_button);
		Button upgradeGOButton = (Button) findViewById(R.id.game_screen_gameove_upgrade_button);
		submitScoreGOButton = (Button) findViewById(R.id.game_screen_gameove_submitscore_button);
		
		continueGOButton.setOnClickListener(quitForSureClick);
		restartGOButton.setOnClickListener(restartForSureClick);
		upgradeGOButton.setOnClickListener(upgradeClick);
		mBonusRow = (ViewGroup) findViewById(R.id.game_screen_gameover_level_row);
		mCoinRow = (ViewGroup) findViewById(R.id.game_screen_gameover_coin_row);
		
		// Premium users lose both ad views; they are removed from their parents, not just hidden.
		if(UserData.getUserData().isPremium()){
            View ad = findViewById(R.id.adView);
            ((ViewGroup)ad.getParent()).removeView(ad);
            ad = findViewById(R.id.adView2);
            ((ViewGroup)ad.getParent()).removeView(ad);
        }
		// A game that had been started goes on paused, without its intro.
		if (savedInstanceState != null && (savedInstanceState.getBoolean("starting") || savedInstanceState.getLong("gameTime") > 0)) {
			hideIntro();
		}
		// A game that had ended shows its summary again, its texts kept by their views, and pays
		// nothing again.
		if (savedInstanceState != null && mGameView.getThread().isGameOver()) {
			showSummary(savedInstanceState.getBoolean("won"), savedInstanceState.getInt("total"), savedInstanceState.getBoolean("submitEnabled"));
		}
	}
	
	/**
	 * Help stays up until its button hides it and resumes the thread through helpButtonClick.
	 */
	public void showHelp(String text, int drawable_id){
		mHelpImage.setBackgroundResource(drawable_id);
		mHelpText.setText(text);
		mHelpView.setVisibility(View.VISIBLE);
	}
	
	 @Override
    protected void onSaveInstanceState(Bundle outState) 
    {            
           super.onSaveInstanceState(outState);
           mGameView.saveState(outState);
           outState.putBoolean("won", mWon);
           outState.putInt("total", mTotal);
           // A disabled button means a score was already submitted, so a restore keeps it disabled
           // and blocks a second submit.
           outState.putBoolean("submitEnabled", submitScoreGOButton.isEnabled());
    }
	 
	public void showOptionMenu(boolean val){
		  if(val){
			  mOptionMenu.setVisibility(View.VISIBLE);
			  // Opening the menu pauses the thread, but closing it does not resume it;
			  // continueClick and restart start play again.
			  mGameView.getThread().setPause(true);
		  } else {
			  mOptionMenu.setVisibility(View.GONE);
		  } 
	}
	
	/**
	 * The thread's GameStats gets the result, the final coins, the length in whole seconds and the
	 * grid before achievements are evaluated. It runs after the money has been paid and the
	 * summary shown.
	 */
	private void processStats(boolean won){
		GameStats stats = mGameView.getThread().getStats();
		stats.won = won;
		stats.coinsAtEnd = mGameView.getThread().coins;
		stats.gameDurationInSeconds = (int) (mLevel.getGameDuration()/1000);
		stats.grid = mGameView.getThread().getGrid();
		
		HDAchievements.get().evalAchievements(stats, this);
	}
	
	/**
	 * Sets every summary text, pays the sum into UserData and shows the summary. A win pays full
	 * XP, a first-clear bonus, capped coins and a time bonus. A loss pays half the XP, rounded
	 * down by integer division (7 XP gives 3). Only a loss at level 1000 or above adds time and
	 * uncapped coins.
	 */
	public void wonOrLost(boolean won){
		int xp = mGameView.getThread().getXP();
		int total_count = 0;
		long time = mLevel.getGameDuration()/1000;

		if(won){
			tracker.trackEvent( "Game", "won", "Level "+mLevel.getLevelNumber(), (int)(mLevel.getGameDuration()/1000) );
			UserData.getUserData().addXP(xp);
			int currLevelDifficulty = mLevel.getDifficulty();
			int currLevel = mLevel.getLevelNumber();
			int maxLevel = UserData.getUserData().getMaxLevel();
			int maxDifficulty = UserData.getUserData().getStarsForLevel(currLevel)-1;
			if( currLevel > maxLevel ){
				UserData.getUserData().setMaxLevel(currLevel);
			}
			if( currLevelDifficulty > maxDifficulty ){
				// This is 100 × level × (difficulty − maxDifficulty) / 3, rounded. For example,
				// level 5 on difficulty 0 with 0 stars gives 100·5·1/3 = 166.67, so 167;
				// difficulty 2 there gives 500. A replay at a difficulty already beaten pays
				// nothing.
				int money = (int)Math.round((100*currLevel)/(3.0/(currLevelDifficulty-maxDifficulty)));
				mGOLevelMoney.setText(money+" Shills");
				total_count += money;
				UserData.getUserData().setStarsForLevel(currLevel, currLevelDifficulty+1);
			} else {
				mGOLevelMoney.setText("0 Shills");
			}
			mGOTitle.setText("You defeated Hell!");
			mGOXp.setText(""+xp);
			mGOXpMoney.setText(xp+" Shills");
			total_count += xp;
			
			int coinMoney = mGameView.getThread().coins;
			// Coins pay at most 100 per level number, and at least 100 at levels up to 1. For
			// example, level 3 with 450 coins pays 300.
			coinMoney = Math.min(Math.max(1, currLevel)*100, coinMoney);
			mGOCoinsMoney.setText(coinMoney+" Shills");
			total_count += coinMoney;
			
			// Each second under the level's projected time pays one Shill. A 240 s win against 300
			// projected pays 60, and any overrun pays 0.
			int timeMoney = Math.max(0, (int)(mLevel.getProjectedCompletingSeconds()-time));
			mGOTimeMoney.setText(timeMoney+" Shills");
			total_count += timeMoney;
			
			// The rating prompt is offered at most once, after winning level 7 or 24, and the flag
			// is set at once, whether the user rates or declines.
			if( (currLevel == 7 || currLevel == 24) && !UserData.getUserData().hasAskedForRating() ){
				showDialog(RATEAPPDIALOG);
				UserData.getUserData().askedForRating();
			}
		} else {
			tracker.trackEvent( "Game", "lost", "Level "+mLevel.getLevelNumber(), (int)(mLevel.getGameDuration()/1000) );
			UserData.getUserData().addXP(xp/2);
			mGOTitle.setText("Hell defeated you!");
			mGOXp.setText(""+xp/2);
			mGOXpMoney.setText(xp/2+" Shills");
			total_count += xp/2;
			if(mLevel.getLevelNumber() >= 1000){
				int time_money = (int) time;
				mGOTimeMoney.setText(time_money+" Shills");
				total_count += time_money;
				
				int coinMoney = mGameView.getThread().coins;
				mGOCoinsMoney.setText(coinMoney+" Shills");
				total_count += coinMoney;
			} else {
				mGOTimeMoney.setText("0 Shills");
				mGOCoinsMoney.setText("0 Shills");
			}
		}
		
		mGOCoins.setText(""+ mGameView.getThread().coins);
		// Shows minutes and zero-padded seconds, so 125 s shows as "2:05".
		mGOTime.setText(String.format("%d:%02d", time/60, time%60));
		mGOTotalMoney.setText(total_count+" Shills");
		UserData.getUserData().addMoney(total_count);
		// canSubmit is true because this is a fresh result, so the submit button, if shown, starts
		// enabled.
		showSummary(won, total_count, true);
		
		processStats(won);
	}
	
	/**
	 * Shows the summary's rows and buttons for a result whose texts are set; it pays nothing.
	 */
	private void showSummary(boolean won, int total_count, boolean canSubmit){
		mWon = won;
		mTotal = total_count;
		// A loss below level 1000 pays no coins, so its coin row is hidden.
		mCoinRow.setVisibility(won || mLevel.getLevelNumber() >= 1000 ? View.VISIBLE : View.GONE);
		mBonusRow.setVisibility(won ? View.VISIBLE : View.GONE);
		// Hidden first so that a restored or repeated summary shows the button only when the check
		// below holds.
		submitScoreGOButton.setVisibility(View.GONE);
		// Only losses above level 1000 submit scores. The Scoreloop mode is the level minus 1001,
		// so level 1001 is mode 0. The score is the Shill total, with the round's length in
		// seconds as its minor result.
		if(!won && mLevel.getLevelNumber() > 1000){
			submitScoreGOButton.setEnabled(canSubmit);
			submitScoreGOButton.setVisibility(View.VISIBLE);
			submitScoreGOButton.setText("Submit Score");
			submitScoreGOButton.setOnClickListener(new OnClickSubmitScore(total_count, mLevel.getGameDuration()/1000.0, mLevel.getLevelNumber()-1001));
		}
		mGameOverView.setVisibility(View.VISIBLE);
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean ret;
	        // Back and Menu both open the pause menu instead of leaving. A repeat count of 0 means
	        // holding the key does not fire it again.
	        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && event.getRepeatCount() == 0) {
	        	showOptionMenu(true);
	            ret = true;
	        } else {

	            ret = super.onKeyDown(keyCode, event);
	        }
	        return ret;
	    }

	/**
	 * The view and the level are reset before the countdown starts, so the countdown runs on a
	 * fresh round. Hiding the menu here also covers a restart chosen from the pause menu.
	 */
	private void restart(){
		tracker.trackEvent( "Game", "restart", "Level "+mLevel.getLevelNumber(), (int)(mLevel.getGameDuration()/1000) );
		mGameView.restart();
		mLevel.restart();
		showOptionMenu(false);
		mGameView.getThread().startCountDown();
	}
	
	// GUI
		
		private View.OnClickListener continueClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				mGameView.getThread().continuePlaying();
			}
	    };
	    
	    private View.OnClickListener upgradeClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				// finish() ends this round, so Back from the upgrade screen does not return to a
				// finished game.
				final Intent mainIntent = new Intent()
				.setClass(getApplicationContext(), HellDefenceUpgradeScreen.class);
				startActivity(mainIntent);
		    	finish();
			}
	    };
	    
	    private View.OnClickListener quitClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				showDialog(QUITDIALOG);
			}
	    };
	    
	    private View.OnClickListener quitForSureClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
		    	mGameOverView.setVisibility(View.GONE);
		    	// Finishing the activity triggers onDestroy, which dispatches tracking and
		    	// unregisters the score observer.
		    	finish();
			}
	    };
	    
	    private View.OnClickListener restartClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				showDialog(RESTARTDIALOG);
			}
	    };
	    
	    private View.OnClickListener restartForSureClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
		    	mGameOverView.setVisibility(View.GONE);
				restart();
			}
	    };
	    
	    private View.OnClickListener startGameClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				hideIntro();
				// The countdown starts only after the intro thread is stopped and its views are
				// hidden.
				mGameView.getThread().startCountDown();
			}
	    };
	    
	    /**
	     * Stops the intro animation and empties the intro menu, so the intro cannot come back
	     * within this activity. It is also used on restore for a game that had started.
	     */
	    private void hideIntro() {
	    	actionView.quit();
	    	actionView.setVisibility(View.GONE);
	    	mIntroMenu.setVisibility(View.GONE);
	    	mIntroMenu.removeAllViews();
	    	mGameView.setVisibility(View.VISIBLE);
	    }
	    
	    private View.OnClickListener helpButtonClick = new View.OnClickListener()
	    {	
			public void onClick(View v) {
				mHelpView.setVisibility(View.GONE);
				mGameView.getThread().continuePlaying();
			}
	    };
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    }
	    
	    @Override
	    protected void onPause() {
	      super.onPause();
	    }
	    
	    @Override
	    protected void onDestroy() {
	      super.onDestroy();
	     tracker.dispatch();
	     ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	    }
	    
	    /**
	     * showDialog caches each dialog by id after the first creation, so these builders run once
	     * per activity. None of them is cancelable, so Back does not close them without an answer.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        switch(id) {
	        case QUITDIALOG:
	            builder.setMessage("Are you sure you want to quit? All XPs and Shills gathered in this turn will be lost")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes, quit", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                    	   tracker.trackEvent( "Game", "quit", "Level "+mLevel.getLevelNumber(), (int)(mLevel.getGameDuration()/1000) );
	                    	   finish();
	                       }
	                   })
	                   .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                            dialog.cancel();
	                       }
	                   });
	            dialog = builder.create();
	            break;
	        case RESTARTDIALOG:
	            builder.setMessage("Are you sure you want to restart? All XPs and Shills gathered in this turn will be lost")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes, restart", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                    	   restart();
	                       }
	                   })
	                   .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                            dialog.cancel();
	                       }
	                   });
	            dialog = builder.create();
	            break;
	        case RATEAPPDIALOG:
	            builder.setMessage("Do you like HellDefence? Rate Us!")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes, I will!", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                    	   // Premium users are sent to one store listing and others to
	                    	   // another.
	                    	   String appUrl = UserData.getUserData().isPremium()? "market://details?id=com.example.app.pro":"market://details?id=com.example.app";
	                           startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
	                    	   dialog.dismiss();
	                    	   
	                       }
	                   })
	                   .setNegativeButton("No, I won't.", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                            dialog.cancel();
	                       }
	                   });
	            dialog = builder.create();
	            break;
	        default:
	            dialog = null;
	        }
	        return dialog;
	    }

		/**
		 * Scoreloop calls this after a submit that OnClickSubmitScore started. On failure the
		 * error text is shown in a toast and the button stays disabled. On success the leaderboard
		 * for the same mode (level − 1001) is opened.
		 */
		public void onScoreSubmit(int status, Exception error) {
	        if (error != null){
	            // The score submission failed; show the error.
	            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
	        } else {
	    		Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
	    		intent.putExtra("mode", mLevel.getLevelNumber()-1001);
	    		startActivity(intent);
	        }
	    }
		
		/**
		 * Holds a Score built when the summary is shown. A click hands it to Scoreloop and
		 * disables the button, so a single summary submits once.
		 */
		private class OnClickSubmitScore implements View.OnClickListener {
	    	private Score score;
	    	
	    	public OnClickSubmitScore(double score, double time, int mode) {
	    		// The score is the summary's Shill total, and it carries no extra context.
	    		this.score = new Score(score, Collections.emptyMap());
	    		this.score.setMode(mode);
	    		this.score.setMinorResult(time);
				}

			public void onClick(View v) {
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, false);
				((Button) v).setText("Submitting Score");
				v.setEnabled(false);
				HDAchievements.get().submitScore(HellDefenceGameScreen.this);
			}
	     }
}
