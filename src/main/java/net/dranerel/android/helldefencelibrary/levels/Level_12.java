/*
 * Level 12 uses a 6-by-4 grid with 15 coins, crops along the bottom row and a fire station rather
 * than an observatory above column 1, with firstWave returning 1. Fire waves come from an else-if
 * chain on the wave count. Wave 10 alone shows a help screen and sets two fires directly through
 * GameGrid instead of placeOneFire. A grid win counts only after wave 15.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_12 extends SimpleLevel{
	private void setConstantValues(){
		mCoins = 15;
		mLevels = 6;
		mColumns = 4;
	}

    public Level_12(int difficulty) {
        super(difficulty);
    }

    public Level_12(Bundle savedLevel) {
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
        // Constants are set after the base restore so they override restored values.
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
        // Column 4/2-1 = 1 on row 4.
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2-1), 100, Building.FireStation.class);  // FIRESTATION!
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
        
        // Branches by wave: 0–2 two fires, 3–5 one, 6–7 two, 8–9 one, 10 the two direct fires,
        // 11–12 two, 13 four, 14 and up one.
        if (wave<3){
            placeOneFire(g,time,1);
            placeOneFire(g,time,0);
        }else if(wave<6){
            placeOneFire(g,time,1);
        }
        else if (wave<8){
        	placeOneFire(g,time,1);
        	placeOneFire(g,time,1);
        }
        else if (wave<10){
        	placeOneFire(g,time,2);
        }
        else if(wave<11){
        	
        	openHelpScreen(g, "careful! Somehow there is a fire in the middle of your farm!?", R.drawable.fire03_0003);
        	// Row 6/2 + nextInt(2) is 3 or 4, and column nextInt(3)+1 is 1 to 3. The two picks are
        	// independent, so both fires can land on the same field.
        	g.addFireAndCloud(g.getField(mLevels/2+r.nextInt(2),r.nextInt(3)+1), time, 2, -80);
        	g.addFireAndCloud(g.getField(mLevels/2+r.nextInt(2),r.nextInt(3)+1), time, 2, -80);
        }
        else if (wave<13){
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
        else if (wave==13){
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);        	
        	placeOneFire(g,time,2);
        	placeOneFire(g,time,2);
        }
        else {
        	placeOneFire(g,time,2);
        }
    }
    
    /*
     * Methods to gather general information about the level
     */
    public boolean isWon(GameGrid g){
        return wave>15?g.isWon():false;
    }   
    
    public float getProgress(){
        // Wave 16 gives 1.0, the first wave that isWon accepts; wave 8 gives 0.5.
        return Math.min(1.f,(float)wave/(16.f));
    }    
    

	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
	@Override
	public int getLevelNumber() {
		return 12;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
