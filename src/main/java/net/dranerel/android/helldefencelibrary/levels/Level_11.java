/*
 * Level 11 uses an 8-by-5 grid with 15 coins, a crop on each of the five bottom-row cells, an
 * observatory at row 6, column 3, and firstWave returning 1. Every wave places a base fire and,
 * from wave 3, extra fires chosen by the wave count, with a four-fire surge on wave 13. A grid win
 * counts only after wave 20.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_11 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 15;
		mLevels = 8;
		mColumns = 5;
	}

    public Level_11(int difficulty) {
        super(difficulty);
    }

    public Level_11(Bundle savedLevel) {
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
        // Constants are reapplied after the base restore so they take precedence.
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
        // 5/2+1 = 3, one column right of centre.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2+1), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    @Override
    protected int firstWave() {
    	return 1;
    }
    
    /**
     * places a number of fires based on the current wave count
     * @param time the current level time
     * @param g is the GameGrid
     */
    @Override
    protected void doWave(long time, GameGrid g){
        lastWave = time;

    	// This fire with 1 is placed on every wave, so waves 0–2 have one fire and later waves add
    	// to it.
    	placeOneFire(g,time,1);
    	// Extras by wave: 3–5 one with 0; 6–7 two with 0; 8–9 one with 1; 10–12 one with 2; 13
    	// four with 2; 14–15 one; 16 and up two. Wave 13 totals five fires.
    	if (wave>=3){
    		if (wave<6){
    			placeOneFire(g,time,0);
    		}
    		else if (wave<8){
    			placeOneFire(g,time,0);
    			placeOneFire(g,time,0);
    		}
    		else if(wave<10){
    			placeOneFire(g,time,1);
    		}	
    		else if (wave<13)
    		{
    			placeOneFire(g,time,2);
    		}
    		else if (wave == 13)
    		{
    			placeOneFire(g, time, 2);
    			placeOneFire(g, time, 2);
    			placeOneFire(g, time, 2);
    			placeOneFire(g, time, 2);
    		}
    		else if (wave<16)
    		{
    			placeOneFire(g,time,2);
    		}
    		else
    		{
    			placeOneFire(g,time,2);
    			placeOneFire(g,time,2);
    		}
    	}
    }
    
    /*
     * Methods to gather general information about the level
     */
    public float getProgress(){
        // Wave 21 gives 1.0, the same wave from which isWon reports the grid result.
        return Math.min(1.f,(float)wave/(21.f));
    }

    
    public boolean isWon(GameGrid g){
        return wave>20?g.isWon():false;
    }    

	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
	@Override
	public int getLevelNumber() {
		return 11;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
