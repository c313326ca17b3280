/*
 * Sets up level 6: a 6-by-4 grid with 50 starting coins, a crop on each bottom-row cell, an
 * observatory just above, and waves of one or two fires. A grid win counts only from wave 8, the
 * same wave at which getProgress reaches 1.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_06 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 50;
		mLevels = 6;
		mColumns = 4;
	}

    public Level_06(int difficulty) {
        super(difficulty);
    }

    public Level_06(Bundle savedLevel) {
        super(savedLevel);
    }
    
    @Override
    protected void initialiseValues(){
        gameDuration = 0;
        wave = 0;
        lastWave = startTime = 0;
        
        // definition of constant values:
        setConstantValues();
    }
    
    @Override
    protected void initialiseValues(Bundle savedLevel){
        // Restores through SimpleLevel first, then reapplies the constants so they override
        // anything the restore left in these fields.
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
        for (int x=0; x<mColumns; x++)
            g.addBuildingNow(g.getField(mLevels-1, x), r.nextInt(), Crop.class);  // Field        
        // Row mLevels-2 = 4, column 4/2-1 = 1, directly above the crop row.
        g.addBuildingNow(g.getField(mLevels-2, (mColumns/2)-1), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    /**
     * places a number of fires based on the current wave count
     * @param time the current level time
     * @param g is the GameGrid
     */
    @Override
    protected void doWave(long time, GameGrid g){
        lastWave = time;
        
        // Each wave places a fire with third argument 1. Waves 4 and 5 add one with 0, and waves
        // above 5 add another with 1.
        placeOneFire(g,time,1);
        if (wave>3&&wave<=5)
        	placeOneFire(g,time,0);
        else if (wave>5)
            placeOneFire(g,time,1);
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        return wave>7?g.isWon():false;
    }   
    
    public float getProgress(){
        // Wave 4 gives 4/8 = 0.5; from wave 8 on the value is capped at 1.
        return Math.min(1.f,(float)wave/(8.f));
    }
    

	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
	@Override
	public int getLevelNumber() {
		return 6;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 240;
	}
}
