/*
 * Level 8 uses an 8-by-5 grid with 30 coins: crops sit on bottom-row columns 0, 2 and 4, with an
 * observatory above column 2. It adds a one-time help screen about black spots and fire waves that
 * escalate to five fires on waves 8 and 9. The per-tick logic is SimpleLevel's doLevel, with the
 * help screen layered on top. A grid win counts only after wave 12.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.R;
import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Crop;

public class Level_08 extends SimpleLevel{
	/**
	 * Guards the help screen so it opens once. Only the no-argument initialiseValues sets it true,
	 * so a level rebuilt from a Bundle keeps the default false.
	 */
	private boolean first;
	
	private void setConstantValues(){
		mCoins = 30;
		mLevels = 8;
		mColumns = 5;
	}

    public Level_08(int difficulty) {
        super(difficulty);
    }

    public Level_08(Bundle savedLevel) {
        super(savedLevel);
    }
    
    @Override
    protected void initialiseValues(){
        gameDuration = 0;
        wave = 0;
        lastWave = startTime = 0;
        first = true;
        
        // definition of constant values:
        setConstantValues();
    }
    
    @Override
    protected void initialiseValues(Bundle savedLevel){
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
        g.addBuildingNow(g.getField(mLevels-2, mColumns/2), 100, Building.Observatory.class);  // OBSERVATORY!
    }
    
    @Override
    public void doLevel(long time, GameGrid g){
        // Base timing and wave logic run before the one-time help screen on every call.
        super.doLevel(time, g);
        
        if(first)
        {
            openHelpScreen(g, "Watch out! There are black spots on the grid! Build a builing nearby to expand your range of view!", R.drawable.observatory1);
            first = false;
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
        
        // The ranges are disjoint, so exactly one block runs per wave: 0–3 place two fires with 0;
        // 4–5 one with 0 and one with 2; 6–7 two with 1; 8–9 five; above 9 one with 2.
        if (wave<=3){
            placeOneFire(g,time,0);
        	placeOneFire(g,time,0);
        }
        if (wave>3&&wave<=5){
            placeOneFire(g,time,0);
        	placeOneFire(g,time,2);
        }
        else if (wave>5&&wave<=7){
        	placeOneFire(g,time,1);
        	placeOneFire(g,time,1);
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
        // Wave 13 and later give 1.0, matching the wave>12 gate in isWon.
        return Math.min(1.f,(float)wave/(13.f));
    }


	@Override
	public IntroActionThread getIntro(Context c, SurfaceHolder s) {
		return new IntroActionThread(c, s);
	}
    
	@Override
	public int getLevelNumber() {
		return 8;
	}

	@Override
	public long getProjectedCompletingSeconds() {
		return 360;
	}
}
