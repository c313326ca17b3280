/*
 * Abstract base for game levels, with a static registry that maps level numbers to level classes.
 * getLevel looks up the class and builds it by reflection, through a public constructor that takes
 * either an int difficulty or a saved Bundle. Subclasses set coins, rows and columns in their
 * initialiseValues overrides and save their state through getBundle. restart reruns the fresh
 * initialisation on the same instance.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.dranerel.android.helldefencelibrary.GameGrid;

public abstract class Level {

	protected int mCoins;
	protected int mLevels;
	protected int mColumns;
	protected long startTime=0;
	protected int mDifficulty;
	protected static final Random r = new Random();
	/**
	 * Keys are 0 for the tutorial, 1 to 29, 46, and 1001 to 1004 for survival; no other number has
	 * an entry.
	 */
	private static Map<Integer, Class<? extends Level>> levels=getAllLevels();
	
	public Level(int difficulty) {
		// initialiseValues runs before the subclass's own field initialisers, so any initialiser
		// overwrites what it set. mDifficulty is assigned after it, so the override still reads 0.
		initialiseValues();
		mDifficulty=difficulty;
	}

	public Level(Bundle savedLevel){
		// mDifficulty is not set here; it stays 0 unless initialiseValues(Bundle) restores it.
		initialiseValues(savedLevel);
	}

	private static Map<Integer, Class<? extends Level>> getAllLevels() {
		Map<Integer, Class<? extends Level>> map=new HashMap<Integer, Class<? extends Level>>(10);
		map.put(0, TutorialLevel.class);
		map.put(1, Level_01.class);
		map.put(2, Level_02.class);
		map.put(3, Level_03.class);
		map.put(4, Level_04.class);
		map.put(5, Level_05.class);
		map.put(6, Level_06.class);
		map.put(7, Level_07.class);
		map.put(8, Level_08.class);
		map.put(9, Level_09.class);
		
		map.put(10, Level_10.class);
		map.put(11, Level_11.class);
		map.put(12, Level_12.class);
		map.put(13, Level_13.class);
		map.put(14, Level_14.class);
		map.put(15, Level_15.class);
		map.put(16, Level_16.class);
		map.put(17, Level_17.class);
		map.put(18, Level_18.class);
		map.put(19, Level_19.class);
		
		map.put(20, Level_20.class);
		map.put(21, Level_21.class);
		map.put(22, Level_22.class);
		map.put(23, Level_23.class);
		map.put(24, Level_24.class);
		map.put(25, Level_25.class);
		map.put(26, Level_26.class);
		map.put(27, Level_27.class);
		map.put(28, Level_28.class);
		map.put(29, Level_29.class);
		
		map.put(46, Level_46.class);
		
		map.put(1001, SurvivalSmall.class);
		map.put(1002, SurvivalMedium.class);
		map.put(1003, SurvivalBig.class);
		map.put(1004, SurvivalMassive.class);
		
		return map;
	}

	public static Level getLevel(int level, Bundle savedLevel){
		Level retval=null;
		try{
			// For an unregistered number, levels.get returns null. The resulting
			// NullPointerException is caught and logged like a missing or throwing constructor,
			// and null is returned.
			retval=levels.get(level).getConstructor(Bundle.class).newInstance(savedLevel);
		} catch(Exception e){
			Log.e("HellDefence", "something went horribly wrong while instanciating a level! "+e);
		}

		return retval;
	}
	
	public static Level getLevel(int level, int difficulty){
		Level retval=null;
		try{
			retval=levels.get(level).getConstructor(int.class).newInstance(difficulty);
		} catch(Exception e){
			Log.e("HellDefence", "something went horribly wrong while instanciating a level! "+e);
		}
		
		return retval;
	}
	
	
	public static Level getLevel(int level){
		// Uses difficulty 0.
		return getLevel(level, 0);
	}

	public int getStartCoins() {
		return mCoins;
	}

	public int getLevels() {
		return mLevels;
	}

	public int getColumns() {
		return mColumns;
	}
	
	public int getDifficulty(){
		return mDifficulty;
	}
	
	protected void openHelpScreen(GameGrid g, String text, int drawableID) {
		g.getGame().callHelpScreen(text, drawableID);
	}
	
	public boolean isLost(GameGrid g) {
		return g.isLost();
	}
	
	protected abstract void initialiseValues(Bundle savedLevel);
	
	public void restart(){
		// Only the no-argument reset runs, so mDifficulty keeps its value.
		this.initialiseValues();
	}
	
	public abstract void setUpGrid(GameGrid g);
	
	//can be used to place grid items like crops
	public abstract void placeItems(GameGrid g);
	
	protected abstract void initialiseValues();
	
	public abstract void doLevel(long gameTime, GameGrid g);

	public abstract boolean isWon(GameGrid grid);
	
	public abstract float getProgress();
	
	public abstract IntroActionThread getIntro(Context context, SurfaceHolder mSurfaceHolder);

	public abstract int getLevelNumber();

	public abstract long getGameDuration();

	public abstract long getProjectedCompletingSeconds();
	
	/**
	 * The Bundle has to hold whatever initialiseValues(Bundle) reads back.
	 */
	public abstract Bundle getBundle();
	

}
