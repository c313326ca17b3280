package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

/**
 * Level 5 keeps its own win latch (isWon, winTime) and its own doLevel, so it can show a closing
 * help screen before the level reports a win.
 */
public class Level_05 extends SimpleLevel{
    
	private boolean isWon;
	private long winTime;
	
	/**
	 * Called from both initialiseValues overloads, so a restored level gets the same coins and
	 * grid size as a new one.
	 */
	private void setConstantValues(){
		mCoins = 60;
		mLevels = 6;
		mColumns = 4;
	}

    public Level_05(int difficulty) {
        super(difficulty);
    }

    public Level_05(Bundle savedLevel) {
        super(savedLevel);
    }
    
    @Override
    protected void initialiseValues(){
        // winTime is reset to 0 here because doLevel treats 0 as meaning the win screen has not
        // been shown yet.
        wave = 0;
        gameDuration = 0;
        lastWave = startTime = 0;
        isWon = false;
        winTime = 0;
        
        // definition of constant values:
        setConstantValues();
    }
    
    @Override
    protected void initialiseValues(Bundle savedLevel){
        // The base class restores the saved state. isWon and winTime are not set on this path.
        super.initialiseValues(savedLevel);
        
        // definition of constant values:
        setConstantValues();
    }
    
    @Override
    public Bundle getBundle(){
        return super.getBundle();
    }

    public void placeItems(GameGrid g) {
        super.placeItems(g);
        
        // place the buildings...
        for (int x=0; x<mColumns; x+=2)
            g.addBuildingNow(g.getField(mLevels-1, x), r.nextInt(), Crop.class);  // Field        
        // With 4 columns, mColumns/2 puts the observatory in column 2 of the row above the crops.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    /**
     * simulates a certain level logic. In general it updates the time of the level and then
     * checks what happened since the last check and reacts accordingly.
     * @param time the current time in milliseconds
     * @param g the corresponding GameGrid
     */
    @Override
    public void doLevel(long time, GameGrid g){
        // startTime of 0 marks the first tick, so the wave and check clocks start at the first
        // time seen rather than at 0.
        if (startTime==0){
            startTime = time;
            lastWave = time;
            nextCheck = time+checkInterval;
        }
        else{
        	/*
        	 *  if won open a help screen stating it
        	 *  shortly afterwards win the game
        	 */
        	if((wave>12)&&(g.isWon())&&(winTime==0)){
        		this.openHelpScreen(g, "You seem to get better at this, eh? You now have unlocked the survival mode! Give it try and prove us how long you can stand it!", R.drawable.fire04_0002);
        		// The win is delayed 100 ms past the help screen, so isWon(g) cannot report a win
        		// on the same tick the screen opens.
        		winTime = time+100;
        	}
        	if((winTime!=0 && time>winTime))
        		isWon = true;
            if (time >= nextCheck){
                nextCheck = time+checkInterval;
                gameDuration = time-startTime;

                // Integer division truncates, so 1999 ms counts as 1 second.
                long timeDiff = (time-lastWave)/1000;     // time since last wave in seconds
                if (timeForNextWave(time, timeDiff, g)){
                    doWave(time, g);
                }
            }
        }
    }
    
    /**
     * places a number of fires based on the current wave count
     * @param time the current level time
     * @param g is the GameGrid
     */
    @Override
    protected void doWave(long time, GameGrid g){
        lastWave = time;
        // wave is incremented before the fire schedule, so the first wave runs with wave 1.
        wave++;
        
        if (wave<=3){
        	placeOneFire(g,time,0);
        }else if(wave>3&&wave<=5){
        	placeOneFire(g, time, 0);
        	placeOneFire(g, time, 0);
        }
            
        // Waves after 12 place no fires. The level then waits for the grid to be cleared.
        if (wave>5&&wave<=12){
        	placeOneFire(g,time,1);
        	placeOneFire(g, time, 0);
        	placeOneFire(g, time, 0);
        }
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        // Both the latch and the grid must report a win.
        return isWon?g.isWon():false;
    }   
    
    public float getProgress(){
        // Reaches 1 at wave 13, the first wave that passes the wave>12 check in doLevel.
        return Math.min(1.f,(float)wave/(13.f));
    }
    

	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
    @Override
	public int getLevelNumber() {
		return 5;
	}
    
    @Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}
}
