/*
 * Level 10 uses a 6-by-4 grid with 15 coins, a crop on every bottom-row cell, an observatory above
 * column 2, and a firstWave value of 1. Its fire waves run through a single else-if chain on the
 * wave count, peaking at three fires on wave 13. A grid win counts only after wave 20.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_10 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 15;
		mLevels = 6;
		mColumns = 4;
	}

    public Level_10(int difficulty) {
        super(difficulty);
    }

    public Level_10(Bundle savedLevel) {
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
        // Constants follow the base restore so they override values read back into these fields.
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
        // Column 4/2 = 2 on row 4, above the full crop row.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);  // OBSERVATORY!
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
        
        // Thresholds are checked in order, so every wave falls into one branch: 0–2 one fire, 3–5
        // two, 6–7 two, 8–9 one, 10–12 two, 13 three, 14–15 one, 16 and up two. Wave 9 thus places
        // a single fire with 2.
        if (wave<3){
            placeOneFire(g,time,0);
        }else if(wave<6){
            placeOneFire(g,time,0);
        	placeOneFire(g,time,0);
        }
        else if (wave<8){
        	placeOneFire(g,time,1);
        	placeOneFire(g,time,0);
        }
        else if (wave<10){
        	placeOneFire(g,time,2);
        }
        else if(wave<13){
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);        	
        }
        else if(wave == 13){
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
        else if (wave<16) {
        	placeOneFire(g,time,2);
        }
        else{
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        return wave>20?g.isWon():false;
    }   
    
    public float getProgress(){
        // Wave 21 is the first to give 1.0 and the first that isWon accepts; wave 7 gives 7/21 ≈
        // 0.33.
        return Math.min(1.f,(float)wave/(21.f));
    }


	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}

	@Override
	public int getLevelNumber() {
		return 10;
	}


	@Override
	public long getProjectedCompletingSeconds() {
		return 420;
	}
}
