/*
 * Main menu: it wires each button to a screen, a feedback mail or a web page, and it shows the app
 * version with a PRO mark for premium users. It tracks the opening of the app and removes the ad
 * view for premium users. A background animation runs only while the window has focus. Two static
 * helpers give the installed version code and carry saved star data forward from older versions.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class HellDefenceMainScreen extends Activity {
    
	private BackgroundActionView actionView;
	private Tracking tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		tracker = Tracking.getTracker(this, "/index");
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   
	    setContentView(R.layout.main_screen);
	    Button playButton = (Button) findViewById(R.id.main_screen_play_button);
	    Button optionsButton = (Button) findViewById(R.id.main_screen_options_button);
	    Button almanacButton = (Button) findViewById(R.id.main_screen_almanac_button);
	    Button aboutButton = (Button) findViewById(R.id.main_screen_about_button);
	    Button feedbackButton = (Button) findViewById(R.id.main_screen_feedback_button);
	    Button fbButton = (Button) findViewById(R.id.main_screen_fb_button);
	    playButton.setOnClickListener(playClick);
	    aboutButton.setOnClickListener(aboutClick);
	    almanacButton.setOnClickListener(almanacClick);
	    optionsButton.setOnClickListener(optionsClick);
	    feedbackButton.setOnClickListener(feedbackClick);
	    fbButton.setOnClickListener(fbClick);
	    
	    actionView = (BackgroundActionView) findViewById(R.id.main_screen_background_action);
	    String version = "";
	    try {
	    	// If the package lookup fails, the version stays empty and the "open" event is not
	    	// tracked.
	    	version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    	tracker.trackEvent( "HellDefence", "open", "Version: "+version, UserData.getUserData().getMaxLevel() );
		} catch (PackageManager.NameNotFoundException e) {
		}
	    TextView tv = (TextView) findViewById(R.id.main_screen_version_text);
	    tv.setText("Version: "+version+(UserData.getUserData().isPremium()? " PRO":""));
	    
	    if(UserData.getUserData().isPremium()){
            View ad = findViewById(R.id.adView);
            ((ViewGroup)ad.getParent()).removeView(ad);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The background animation runs only while this window has focus, so it stops when another
		// screen or dialog covers it.
		actionView.setVisible(hasFocus);
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  tracker.dispatch();
	}
	
	private View.OnClickListener playClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			// The menu is not finished, so Back from the level screen returns here.
			final Intent mainIntent = new Intent()
					.setClass(getApplicationContext(), HellDefencePlayScreen.class);
			startActivity(mainIntent);
		}
    };
    
    private View.OnClickListener optionsClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			final Intent mainIntent = new Intent()
			.setClass(getApplicationContext(), HellDefenceOptionsScreen.class);
			startActivity(mainIntent);
		}
    };
    
    private View.OnClickListener almanacClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			final Intent mainIntent = new Intent()
			.setClass(getApplicationContext(), HellDefenceAlmanacScreen.class);
			startActivity(mainIntent);
		}
    };
    
    private View.OnClickListener aboutClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			final Intent mainIntent = new Intent()
			.setClass(getApplicationContext(), HellDefenceAboutScreen.class);
			startActivity(mainIntent);
		}
    };
    
    private View.OnClickListener feedbackClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			// send an email
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback for HellDefence");
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi Alex,\n\n");
			startActivity(Intent.createChooser(emailIntent, "Send your email with:"));
		}
    };
    
    private View.OnClickListener fbClick = new View.OnClickListener()
    {	
		public void onClick(View v) {
			// open the fan page
			String url = "http://social.example/pages/game";
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
		}
    };
    
    // Upgrades if necessary
    
    public static void upgradeGame(final int oldVersion, final int newVersion, final UserData ud){
    	// Old versions 0 to 4 all fall through to one loop, and later versions change nothing.
    	// Every level up to the highest reached that has fewer than one star gets 3 stars. For
    	// example, with a max level of 4 and stars 2, 0, 0, 1, levels 2 and 3 become 3.
    	Log.d("ABC", "upgrade from version "+oldVersion+" to "+newVersion);
    	switch(oldVersion)
    	{
    		case 0:
    		case 1:
    		case 2:
    		case 3:
    		case 4:
    			// reached levels without stars get 3 stars
    			for(int i=1; i<=ud.getMaxLevel(); i++){
   				 	if(ud.getStarsForLevel(i) < 1){
   				 		ud.setStarsForLevel(i, 3);
   				 	}
    			}
    			
    	}
    }
    
   /**
    * Returns the installed versionCode, or 0 when the package cannot be found. That 0 falls into
    * upgradeGame's oldest case.
    */
   public static int getVersion(Context c){
	   int version;
	   try {
		version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
	   } catch (PackageManager.NameNotFoundException e) {
		version = 0;
	   }
	   return version;
   }
    
}
