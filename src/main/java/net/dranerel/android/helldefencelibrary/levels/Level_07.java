/*
 * Level 7 runs on a 6-by-4 grid with 40 starting coins: crops fill the bottom row, an observatory
 * sits above column 2, and each wave adds fires. From wave 6 the waves also place fires with third
 * argument 2, and a help screen introduces them on that wave. A grid win counts only after wave
 * 10.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_07 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 40;
		mLevels = 6;
		mColumns = 4;
	}

    public Level_07(int difficulty) {
        super(difficulty);
    }

    public Level_07(Bundle savedLevel) {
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
        // Constants are reapplied after the SimpleLevel restore so they take precedence over
        // values restored into these fields.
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
        // Column 4/2 = 2 on row 4, one row above the crops.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    /**
     * places a number of fires based on the current wave count
     * @param time the current level time
     * @param g is the GameGrid
     */
    @Override
    protected void doWave(long time, GameGrid g){
        lastWave = time;
        
        // Fire count per wave: one for waves 0–3, two for 4–7, and three above 7. For example,
        // wave 8 places a fire with 1, then 2, then 1.
        placeOneFire(g,time,1);
        if (wave>3&&wave<=5)
        	placeOneFire(g,time,1);
        else if (wave>5)
        {
        	// The help text appears only on wave 6, the first wave that places a fire with third
        	// argument 2.
        	if (wave == 6){
        		this.openHelpScreen(g, "Oh my god! A new sort of fire! This is one is quite a bit nasty. It's also spreading diagonally, igniting smaller fires!", R.drawable.fire02_0002);
        	}
            placeOneFire(g,time,2);
        }
        if (wave>7)
            placeOneFire(g,time,1);
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        return wave>10?g.isWon():false;
    }   
    
    public float getProgress(){
        // The denominator 11 makes progress reach 1 at wave 11, the first wave isWon accepts.
        return Math.min(1.f,(float)wave/(11.f));
    }


	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
	@Override
	public int getLevelNumber() {
		return 7;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
