/*
 * Upgrade shop that lists the upgrades from Upgrade.getUpgradeList() through UpgradeListAdapter
 * and shows the player's XP and money from UserData. refresh() redraws the list rows and re-reads
 * both totals. It runs on every onResume and is public, so it can also be called from outside the
 * activity. The "/play/upgrade" tracker is passed to the adapter and dispatched in onDestroy.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

public class HellDefenceUpgradeScreen extends Activity {
    
    private TextView xpView;
    private TextView moneyView;
	private ListView listView;

    private Tracking tracker;
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = Tracking.getTracker(this, "/play/upgrade");
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.upgrades_screen);
        xpView = (TextView) findViewById(R.id.upgrades_screen_xp_text);
        moneyView = (TextView) findViewById(R.id.upgrades_screen_money_text);
        listView = (ListView) findViewById(R.id.upgrades_screen_listview);
        listView.setAdapter(new UpgradeListAdapter(this, Upgrade.getUpgradeList(), R.layout.upgrade_listelement, tracker));
	}

    public void setXPText() {
    	UserData ud = UserData.getUserData();
    	// For example, 250 XP and 40 money display as "XP: 250" and "Money: 40 Shills".
    	xpView.setText(String.format("XP: %d", ud.getXP()));
    	moneyView.setText(String.format("Money: %d Shills", ud.getMoney()));
    }
    
	public void refresh() {
		listView.invalidateViews();
		setXPText();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.dispatch();
	}
    
}
