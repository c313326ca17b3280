/*
 * Level 9 uses an 8-by-5 grid with only 20 coins, crops on every other bottom-row column and an
 * observatory above the middle one. It overrides firstWave and uses fires with third argument 2
 * from the first wave on, reaching five fires on waves 8 and 9. A grid win counts only after wave
 * 12.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_09 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 20;
		mLevels = 8;
		mColumns = 5;
	}

    public Level_09(int difficulty) {
        super(difficulty);
    }

    public Level_09(Bundle savedLevel) {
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
        // Constants are reapplied after the base restore so these values take precedence.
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
        // Row 8-2 = 6, column 5/2 = 2; the crops went to columns 0, 2 and 4 of row 7.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    @Override
    protected int firstWave() {
    	// Returns 90 where levels 10 to 12 return 1 for the same hook.
    	return 90;
    }
    
    /**
     * places a number of fires based on the current wave count
     * @param time the current level time
     * @param g is the GameGrid
     */
    @Override
    protected void doWave(long time, GameGrid g){
        lastWave = time;
        
        // Waves 0–3 place one fire with 1 and one with 2; waves 4–7 place two with 2; waves 8–9
        // place five; waves above 9 place one with 2.
        if (wave<=3){
        	placeOneFire(g,time,1);
        	placeOneFire(g,time,2);
        }
        if (wave>3&&wave<=5){
            placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
        else if (wave>5&&wave<=7){
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
        if (wave>7&&wave<=9){
            placeOneFire(g,time,2);
            placeOneFire(g,time,1);
            placeOneFire(g,time,1);
            placeOneFire(g,time,1);
            placeOneFire(g,time,2);
        }
        if(wave>9)
        	placeOneFire(g,time,2);
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        return wave>12?g.isWon():false;
    }   
    
    public float getProgress(){
        return Math.min(1.f,(float)wave/(13.f));
    }


	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}

	@Override
	public int getLevelNumber() {
		return 9;
	}
	
	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
