/*
 * Builds a scrolling list of campaign levels and keeps it in step with saved progress. onCreate
 * adds one button and one star image per campaign name, chaining each below the previous view, and
 * places a barrier note before the gated levels. On every resume, doButtons reads UserData to set
 * star images, barrier visibility, the star total and which buttons are enabled. Clicking an
 * enabled level either starts the tutorial at once, or stores chosenLevel and opens the premium or
 * difficulty dialog. A difficulty button then starts the game screen with that level and
 * difficulty, so onCreate must build the views before doButtons runs.
 */
package net.dranerel.android.helldefencelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HellDefenceCampaignScreen extends Activity
{
    /**
     * The list position is the level number: index 0 is the tutorial and the 30 names give levels
     * 0 to 29.
     */
    private static List<String> campaigns = getCampaigns();
    /**
     * Maps a level number to the total stars needed before that level and the ones after it can be
     * played, for example level 15 needs 30 stars.
     */
    private static Map<Integer, Integer> barriers = getBarriers();
    /**
     * Button and star lists are parallel and indexed by level, because both are filled in campaign
     * order in onCreate; doButtons relies on stars.get(i) matching buttons' position i.
     */
    private List<Button> buttons = new ArrayList<Button>(40);
    private List<ImageView> stars = new ArrayList<ImageView>(40);
    /**
     * Holds only levels that have a barrier, keyed like barriers, so doButtons can show or hide
     * each note.
     */
    private Map<Integer, TextView> barrierTexts = new HashMap<Integer, TextView>();
    private BackgroundActionView actionView;
    /**
     * Rebuilt from zero in each doButtons pass; it counts only levels 1 and up, never the
     * tutorial.
     */
    private int starSum;
    private ViewGroup ButtonContainer;
    private TextView starSumText;
    private Tracking tracker;
    private Drawable star1, star2, star3;
    
    private static final int DIFFICULTY_DIALOG = 1;
    private static final int GETPREMIUM_DIALOG = 2;
    /**
     * Shared between the two click listeners: LevelOnClickListener writes it before showing a
     * dialog and StarClick reads it when it launches the game.
     */
    private int chosenLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // retrieve analytics Tracker object
        super.onCreate(savedInstanceState);
        this.tracker = Tracking.getTracker(this, "/play/campaign");
        
        // Window features must be requested before setContentView, so this has to stay above it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.campaign_screen);

        this.actionView = (BackgroundActionView) findViewById(R.id.campaign_screen_background_action);
        ButtonContainer = (ViewGroup) this.findViewById(R.id.campaign_screen_button_container);
        starSumText = (TextView) this.findViewById(R.id.campaign_screen_starsum_text);

        // prepare some measures for level views and star views
        int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());
        // The star view is 102 by 30 dp, converted to pixels for the current screen density.
        int starHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
        int starWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102, this.getResources().getDisplayMetrics());

        // dynamically add level buttons and star views to the view group
        int i = -1;
        // Each new view is placed BELOW lastView, so the list starts under the title image and
        // every barrier or button becomes the anchor for the next one.
        View lastView = findViewById(R.id.campaign_screen_title_image);

        for (String name : campaigns)
        {
            i++;
            
            // if we have barrier, add before the button
            if (barriers.containsKey(i))
            {
                // The barrier takes lastView's place, so the following button sits below the note,
                // not below the previous button.
                lastView = addBarrier(i, barriers.get(i), lastView);
            }
            
            Button b = new Button(this);
            b.setText("Level " + i + ":\n" + name);
            // RelativeLayout rules refer to views by id, so each button needs an id before the
            // star view and the next view can be anchored to it.
            b.setId(b.hashCode());

            RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsButton.addRule(RelativeLayout.BELOW, lastView.getId());
            b.setLayoutParams(paramsButton);
            
            this.buttons.add(b);
            ButtonContainer.addView(b);
            lastView = b;
            
            ImageView iv = new ImageView(this);
            RelativeLayout.LayoutParams paramsStars = new RelativeLayout.LayoutParams(starWidth, starHeight);
            // The star image sits to the right of its button, top-aligned, and is pushed down by a
            // quarter of its own height, about 7 dp.
            paramsStars.addRule(RelativeLayout.RIGHT_OF, b.getId());
            paramsStars.addRule(RelativeLayout.ALIGN_TOP, b.getId());
            paramsStars.topMargin = starHeight / 4;
            iv.setLayoutParams(paramsStars);
            
            this.stars.add(iv);
            ButtonContainer.addView(iv);
        }
        
        // The bounds are set here because setCompoundDrawables in the difficulty dialog draws a
        // drawable using the bounds it already has; without them the stars would not show.
        star1 = getResources().getDrawable(R.drawable.star_1);
        star1.setBounds(0, 0, 173, 50);
        star2 = getResources().getDrawable(R.drawable.star_2);
        star2.setBounds(0, 0, 173, 50);
        star3 = getResources().getDrawable(R.drawable.star_3);
        star3.setBounds(0, 0, 173, 50);
    }
    
    /**
     * Adds the barrier textview under target view.
     * @param level Level the barrier stands before.
     * @param starsToUnlock Number of stars needed to pass the barrier.
     * @param targetView Any view to place under.
     * @return The added barrier view.
     */
    private View addBarrier(int level, int starsToUnlock, View targetView)
    {
        TextView barrier = new TextView(this);
        barrier.setText("you need at least " + starsToUnlock + " stars to progress");
        barrier.setBackgroundResource(R.drawable.text_back);
        barrier.setPadding(30, 10, 30, 7);
        
        RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsButton.addRule(RelativeLayout.BELOW, targetView.getId());
        paramsButton.bottomMargin = 5;
        barrier.setLayoutParams(paramsButton);
        
        // The id is taken from the star count, so barriers 15, 30, 50 and 70 get ids 1015, 1030,
        // 1050 and 1070; the next button uses it for its BELOW rule.
        barrier.setId(starsToUnlock + 1000);
        this.ButtonContainer.addView(barrier);
        // Kept by level so doButtons can compare the key with the player's maxLevel.
        this.barrierTexts.put(level, barrier);
        return barrier;
    }
    
    /**
     * Sets barrier visibility, star images, enabled state and the star total. The gate used is the
     * highest visible barrier. For example, with maxLevel 12, barriers 10 and above 13 are
     * compared: 10 is shown and 15 is hidden, so maxStarLevel is 10 and 15 stars are needed.
     */
    private void doButtons()
    {
        UserData ud = UserData.getUserData();
        int maxLevel = ud.getMaxLevel();
        
        // the highest barrier key (level id)
        int maxStarLevel = 0;
        // number of stars user needs to be able to unlock level
        // after stars from maxStarLevel
        int maxStarLevelStars = 0;
        
        // set barriers
        // all barriers until maxLevel
        for (Map.Entry<Integer, TextView> kv : this.barrierTexts.entrySet())
        {
            // show only barriers up to the level after maxLevel
            if (kv.getKey() <= maxLevel + 1)
            {
                // A barrier up to one level past the highest reached level is shown, since that is
                // the next level the player may try.
                kv.getValue().setVisibility(View.VISIBLE);
                
                if (kv.getKey() > maxStarLevel)
                {
                    // this is highest star level
                    maxStarLevel = kv.getKey();
                    // Only the highest visible barrier counts, so its star count is the one all
                    // later buttons are checked against.
                    maxStarLevelStars = barriers.get(maxStarLevel);
                }
            }
            else
            {
                kv.getValue().setVisibility(View.GONE);
            }
        }
            
        // The total is reset because this runs on every resume; without the reset, stars would be
        // added again each time.
        starSum = 0;
        
        int i = 0;
        for (Button b : buttons)
        {
            // Level 0, the tutorial, never adds stars or gets a star image.
            if(i > 0)
            {
                int levelStars = ud.getStarsForLevel(i);
                starSum += levelStars;
                
                // With zero stars the star view keeps the background it already has, and only
                // counts 1 to 3 pick a drawable.
                if(levelStars > 0)
                {
                    int id = 0;
                    
                    switch(levelStars)
                    {
                        case 1: id = R.drawable.star_1; break;
                        case 2: id = R.drawable.star_2; break;
                        case 3: id = R.drawable.star_3; break;
                    }
                    this.stars.get(i).setBackgroundResource(id);
                }
            }
            
            // If level is beyond user level, disable button!
            // Also if there is barrier that is not active, disable buttons!
            if (i > maxLevel + 1 || i >= maxStarLevel && starSum < maxStarLevelStars)
            {
                // Since && binds tighter than ||, a button is off when it is over two levels past
                // maxLevel, or when it is at or after the gate and the running total so far,
                // levels 1 to i, is still below the gate's count. For example, with gate 10 and 15
                // stars needed, level 10 is disabled if levels 1 to 10 hold 14 stars.
                b.setEnabled(false);
            }
            else
            {
                b.setEnabled(true);
                // A new listener is attached on each pass, replacing the one from the previous
                // resume.
                b.setOnClickListener(new LevelOnClickListener(i));
            }
            
            i++;
        }
        
        // sum up stars
        this.starSumText.setText("Stars: " + starSum);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The background view is visible only while this window has focus, for example not while a
        // dialog holds it.
        this.actionView.setVisible(hasFocus);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Done here and not in onCreate so that stars and unlocks won in the game screen show up
        // when the player comes back.
        doButtons();
    }
    
    private static List<String> getCampaigns()
    {        
        List<String> campaigns = new ArrayList<String>();
        
        campaigns.add("Tutorial");
        campaigns.add("Introduction");
        campaigns.add("Light my Fire");
        campaigns.add("Lame Flame");
        campaigns.add("Fire in the House");
        campaigns.add("The Roof is on Fire");
        campaigns.add("Hell's Kitchen");
        campaigns.add("Smell of Hell");
        campaigns.add("Hot Hot Heat");
        campaigns.add("Devil's Playground");
        campaigns.add("Heaven Shall Burn");
        campaigns.add("Hellhammer");
        campaigns.add("Hot Chip");
        campaigns.add("Savage Fire");
        campaigns.add("At the Heart of Combustion");
        campaigns.add("Hellfire Club");
        campaigns.add("Crisp Grass Afternoon");
        campaigns.add("Pyromaniattic!");
        campaigns.add("Devil's BBQ");
        campaigns.add("Hot Screamin Pain Disco");
        campaigns.add("The Curse of Prometheus");
        campaigns.add("Burning the Midnight Oil");
        campaigns.add("Infernal Affairs");
        campaigns.add("Love Burns");
        campaigns.add("Last Pan Standing");
        campaigns.add("Magma Bath");
        campaigns.add("Wall of Fire");
        campaigns.add("Flame out");
        campaigns.add("The Devil's Goatee");
        campaigns.add("Stove vs Hob");
        
        return campaigns;
    }

    /**
     * Keys are level numbers and values are the star totals needed; keys must lie within the
     * campaign range to get a note.
     */
    private static Map<Integer, Integer> getBarriers()
    {
        Map<Integer, Integer> barriers = new HashMap<Integer, Integer>();
        
        barriers.put(10, 15);
        barriers.put(15, 30);
        barriers.put(20, 50);
        barriers.put(25, 70);
        
        return barriers;
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id)
        {
            case DIFFICULTY_DIALOG:
                // The difficulty passed on is the row index: 0 for easy, 1 for medium and 2 for
                // hard, each with a matching star image.
                String[] titles = {"easy", "medium", "hard"};
                Drawable[] stars = {star1, star2, star3};
                
                builder.setTitle("Choose difficulty");
                
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                
                for(int i = 0; i < 3; i++)
                {
                    Button but = new Button(this);
                    but.setText(titles[i]);
                    but.setCompoundDrawables(null, null, stars[i], null);
                    but.setOnClickListener(new StarClick(i));
                    layout.addView(but);
                }
                
                builder.setView(layout);
                // Once created, this dialog is cached by showDialog until StarClick removes it.
                alertDialog = builder.create();
                break;
                
            case GETPREMIUM_DIALOG:
                builder.setTitle("Get Pro!")
                       .setMessage("You need the Pro Version to play this level!\n"
                            + " * access to all levels and units!\n"
                            + " * no ads!\n"
                            + " * support development of more indie games!")
                       .setCancelable(false)
                       .setPositiveButton("Get HellDefence Pro", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Opens the store page through a market URI as an ACTION_VIEW
                                    // intent, then closes the dialog.
                                    HellDefenceCampaignScreen.this.startActivity(
                                            new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=net.dranerel.android.helldefencepro"))
                                            );
                                    
                                    dialog.dismiss();
                                }
                            })
                       .setNegativeButton("No, thanks :(", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                     dialog.cancel();
                                }
                            });
                alertDialog = builder.create();
                break;
        }
        
        // Any other id yields null, so no dialog is shown.
        return alertDialog;
    }
    
    /**
     * Holds the level index fixed when doButtons creates it.
     */
    private class LevelOnClickListener implements View.OnClickListener
    {
        private int mLevel;

        public LevelOnClickListener(int level)
        {
            mLevel = level;
        }
        
        @Override
        public void onClick(View v)
        {
            // if this is the tutorial
            if(mLevel == 0)
            {
                // The tutorial starts without a difficulty extra, while every other path sends one
                // through StarClick.
                Intent openLevel = new Intent().setClass(getApplicationContext(), HellDefenceGameScreen.class);
                openLevel.putExtra("level", mLevel);
                
                startActivity(openLevel);
            }
            // else if is not a premium and level is the one that's not have a free version, show get premium dialog
            else
            {
                // The level is stored before either dialog opens, because StarClick can only read
                // it from this field.
                chosenLevel = mLevel;
                
                // For players without premium, only level 13 leads to the premium dialog; every
                // other level goes to difficulty selection.
                if(!UserData.getUserData().isPremium() && mLevel == 13)
                {
                    showDialog(GETPREMIUM_DIALOG);
                }
                // else if isn't tutorial, show difficulty dialog
                else
                {
                    showDialog(DIFFICULTY_DIALOG);
                }
            }
        }
    }
    
    private class StarClick implements View.OnClickListener
    {
        private int difficulty;
        
        private StarClick(int difficulty)
        {
            this.difficulty = difficulty;
        }
        
        @Override
        public void onClick(View v)
        {
            // open the game screen
            Intent openLevel = new Intent().setClass(getApplicationContext(), HellDefenceGameScreen.class);
            openLevel.putExtra("level", chosenLevel);
            openLevel.putExtra("difficulty", this.difficulty);
            
            startActivity(openLevel);
            // Removing the dialog discards the cached instance, so the next level choice builds
            // the dialog again.
            removeDialog(DIFFICULTY_DIALOG);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // The tracker set up in onCreate is flushed here, once, when the activity ends.
        super.onDestroy();
        
        // send any unsent tracking data
        tracker.dispatch();
    }
}
