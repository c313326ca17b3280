/*
 * Counts, per item class, how many items were created and how many finished, next to the level,
 * difficulty and end-of-game results. The grid adds to createCount when a click places an item and
 * to dieCount through its finish listener. getNew and getDead read the counts back.
 */
package net.dranerel.android.helldefencelibrary;

import java.util.HashMap;
import java.util.Map;

import net.dranerel.android.helldefencelibrary.items.SpecialItem;

public class GameStats {

	public Map<Class<? extends SpecialItem>, Integer> createCount, dieCount;
	public int levelNum;
	public int difficulty;
	public int gameDurationInSeconds;
	public int coinsAtEnd;
	public boolean won;
	public GameGrid grid;
	
	public GameStats(int levelNum, int difficulty) {
		this.levelNum = levelNum;
		this.difficulty = difficulty;
		createCount = new HashMap<Class<? extends SpecialItem>, Integer>();
		dieCount = new HashMap<Class<? extends SpecialItem>, Integer>();
	}
	
	public void addNew(Class<? extends SpecialItem> item){
		int count = 0;
		// A class not yet seen starts from zero, so the first call stores 1.
		if (createCount.containsKey(item)){
			count = createCount.get(item);
		}
		createCount.put(item, count + 1);
	}
	
	public void addDead(Class<? extends SpecialItem> item){
		int count = 0;
		if (dieCount.containsKey(item)){
			count = dieCount.get(item);
		}
		dieCount.put(item, count + 1);
	}
	
	public int getNew(Class<? extends SpecialItem> item){
		return createCount.containsKey(item)?createCount.get(item):0;
	}
	
	public int getDead(Class<? extends SpecialItem> item){
		return dieCount.containsKey(item)?dieCount.get(item):0;
	}

}
