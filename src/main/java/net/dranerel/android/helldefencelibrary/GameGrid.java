/*
 * Holds the playing field as a flat list of fields addressed by level (x axis) and column (y
 * axis), and owns the items placed or moving on it. A game thread calls updateGrid and draw, while
 * touch input arrives through move and click. Items created during updates go into toBeAdded and
 * finished items into toBeDeleted; updateGrid drains both under the specialItems lock, so queued
 * changes reach the set only after its physics loop. The marked field is guarded by this object's
 * lock, and getBundle and the restoring constructor share one key scheme.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Chicken;
import net.dranerel.android.helldefencelibrary.items.Coin;
import net.dranerel.android.helldefencelibrary.items.Crop;
import net.dranerel.android.helldefencelibrary.items.Donkey;
import net.dranerel.android.helldefencelibrary.items.Druid;
import net.dranerel.android.helldefencelibrary.items.Fire;
import net.dranerel.android.helldefencelibrary.items.HoseBoy;
import net.dranerel.android.helldefencelibrary.items.RainCloud;
import net.dranerel.android.helldefencelibrary.items.Rock;
import net.dranerel.android.helldefencelibrary.items.Shaman;
import net.dranerel.android.helldefencelibrary.items.SpecialItem;
import net.dranerel.android.helldefencelibrary.items.SpecialItem.SpecialItemFinishedListener;
import net.dranerel.android.helldefencelibrary.items.ThunderCloud;
import net.dranerel.android.helldefencelibrary.items.WaterBoy;
import net.dranerel.android.helldefencelibrary.items.WaterSquirt;
import net.dranerel.android.helldefencelibrary.items.XPRaise;

public class GameGrid {

	public int mLevels;
	public int mColumns;
	public int mFieldWidth;
	public int mFieldHeight;
	private int mCanvasWidth;
	private int mCanvasHeight;
	private ArrayList<GridField> grid;
	private GridField markedField;
	/**
	 * Game time of the next physics step. It stays -1 until the first updateGrid sets it to that
	 * frame's time plus speed, and it is saved and restored with the grid.
	 */
	private long nextStep = -1;
	/**
	 * Step length in game-time units added to the first update's time to get nextStep, e.g. 5000
	 * becomes 5100.
	 */
	private final int speed = 100;
	private static final Random r = new Random();
	private GameThread mGame;
	private GameStats stats;
	/**
	 * Items kept ordered by ascending z_index through this comparator. The set object itself is
	 * the lock taken by draw, updateGrid, getBundle, click and updateFogOfWar.
	 */
	private Set<SpecialItem> specialItems = new SortedListSet<SpecialItem>(new Comparator<SpecialItem>() {public int compare(SpecialItem s1, SpecialItem s2) {return s1.z_index - s2.z_index;}});
	/**
	 * Filled by finishListener, possibly while items run their physics, and emptied in updateGrid
	 * after that loop.
	 */
	private Queue<SpecialItem> toBeDeleted = new LinkedBlockingQueue<SpecialItem>();
	/**
	 * Filled by addFire, addWater, addCoin, addThunderCloud and addXP, and drained into
	 * specialItems in updateGrid.
	 */
	private Queue<SpecialItem> toBeAdded = new LinkedBlockingQueue<SpecialItem>();
	
	/**
	 * Given to every item this class creates. An item that ends is queued for removal and counted
	 * as dead in the stats.
	 */
	private SpecialItemFinishedListener finishListener = new SpecialItemFinishedListener() {
		
		@Override
		public void finished(SpecialItem item) {
			toBeDeleted.add(item);
			stats.addDead(item.getClass());
		}
	};

	/**
	 * This is called if the game is restarted from a Bundle instead of a new creation
	 */
	public GameGrid(int columns, int levels, int width, int height,
			Context context, GameThread game, Bundle savedGrid) {
		this.mColumns = columns;
		this.mLevels = levels;
		this.mGame = game;
		this.stats = game.getStats();
		grid = new ArrayList<GridField>(mColumns*mLevels);
		reFillGrid(savedGrid);
		// Sizing happens before fires are re-created because addFire places them using mFieldWidth
		// and mFieldHeight.
		this.resize(width, height);
		// A field that burned when the game was saved burns again, with a fire of its type.
		for (int i = 0; i < grid.size(); i++) {
			if (grid.get(i).onFire()) {
				// -101 is the sentinel that makes addFire leave the restored wetness untouched.
				addFire(grid.get(i), game.getGameTime(), savedGrid.getBundle("field"+i).getInt("fireType"), -101);
			}
		}
		
		this.nextStep = savedGrid.getLong("nextStep");
		for (int i = 0; i < savedGrid.getInt("numberItems"); i++){
			try {
				// Each item class must have a (Bundle, GameGrid, SpecialItemFinishedListener,
				// GridField) constructor, and its field is looked up again by the saved level and
				// column.
				SpecialItem si = ((Class<? extends SpecialItem>)savedGrid.getSerializable("siClass"+i)).getConstructor(Bundle.class, GameGrid.class, SpecialItemFinishedListener.class, GridField.class).newInstance(savedGrid.getBundle("si"+i), this, finishListener, getFieldFromBundle(savedGrid.getBundle("siField"+i)));
				specialItems.add(si);
			} catch (Exception e) {
				// An item that cannot be rebuilt is logged and left out, and the remaining items
				// still load.
				Log.w("HellDefence", "could not recreate a specialItem: "+e.getMessage());
			}
		}
	}
	
	/**
	 * Keys written here must match those read by the restore constructor and reFillGrid: "field"+i
	 * in grid order, and "siClass"+i, "si"+i, "siField"+i per item.
	 */
	public Bundle getBundle(){
		// Holding the lock keeps the set stable against updateGrid and click while numberItems and
		// the per-item keys are written, so the count matches the indices.
		synchronized (specialItems) {
			Bundle b = new Bundle();
			b.putLong("nextStep", nextStep);
			b.putInt("numberItems", specialItems.size());
			int i = 0;
			for (GridField f: grid){
				b.putBundle("field"+(i++), f.getBundle());
			}
			i = 0;
			for (SpecialItem si: specialItems){
				b.putSerializable("siClass"+i, si.getClass());
				b.putBundle("si"+i, si.getBundle());
				// An item whose getField is null gets no siField entry.
				if (si.getField() != null)
					b.putBundle("siField"+i, si.getField().getBundle());
				i++;
			}
			return b;
		}
	}
	
	public GridField getFieldFromBundle(Bundle b){
		// Expects the level and column ints of a field's bundle. A position outside the grid
		// yields null through getField.
		return getField(b.getInt("level"), b.getInt("column"));
	}

	/**
	 * This is called if the game is restarted anew
	 */
	public GameGrid(int columns, int levels, int width, int height,
			Context context, GameThread game, GameStats stats) {
		this.mColumns = columns;
		this.mLevels = levels;
		this.mGame = game;
		this.stats = stats;
		grid = new ArrayList<GridField>(mColumns*mLevels);
		fillGrid();
		this.resize(width, height);
		this.updateFogOfWar();
	}

	private void fillGrid() {
		for (int level = 0; level < mLevels; level++) {
			for (int column = 0; column < mColumns; column++) {
				// Each field gets a random int from 20 to 99. Fields are added in level-major
				// order, so index = mColumns * level + column matches getField.
				grid.add(new GridField(r.nextInt(80) + 20,level,column));
			}
		}

	}

	private void reFillGrid(Bundle savedGrid) {
		// Reads exactly mLevels * mColumns field bundles in the order getBundle wrote them, so the
		// level and column counts must match the saved game.
		for (int i = 0; i < mLevels*mColumns; i++) {
			GridField f = new GridField(savedGrid.getBundle("field"+i));
			grid.add(f);
		}

	}

	public void resize(int width, int height) {
		// Field sizes use integer division, e.g. 800 pixels wide with 40 pixels of side padding
		// gives 760 / 10 levels = 76 per field. Leftover pixels stay unused at the right and
		// bottom.
		mCanvasWidth = width - (ScreenVals.PADDING_LEFT + ScreenVals.PADDING_RIGHT);
		mCanvasHeight = height - (ScreenVals.PADDING_BOTTOM +  ScreenVals.PADDING_TOP);
		mFieldWidth = mCanvasWidth / mLevels;
		mFieldHeight = mCanvasHeight / mColumns;
		
		// Shared field bitmaps are rescaled before each field resizes itself.
		AnimationPool.getAnimationPool().resizeAllFieldBitmaps(mFieldWidth, mFieldHeight);
		
		for (GridField field : grid) {
			field.resize(mFieldWidth, mFieldHeight);
		}
	}

	public void draw(Canvas c, long gameTime) {
		for (GridField field : grid) {
			field.draw(c, gameTime, this);
		}
		synchronized (this) {
			// Draws one band across all levels at the marked column's y and one band down all
			// columns at the marked level's x, so they cross on the marked field.
			if (markedField != null) {
				c.drawRect(ScreenVals.PADDING_LEFT, markedField.column * mFieldHeight+ScreenVals.PADDING_TOP, mLevels * mFieldWidth+ScreenVals.PADDING_LEFT, markedField.column*mFieldHeight+mFieldHeight+ScreenVals.PADDING_TOP, GridField.markPaint);
				c.drawRect(markedField.level * mFieldWidth+ScreenVals.PADDING_LEFT, ScreenVals.PADDING_TOP, markedField.level*mFieldWidth+mFieldWidth+ScreenVals.PADDING_LEFT, mColumns*mFieldHeight+ScreenVals.PADDING_TOP, GridField.markPaint);
			}
		}
		
		// Items are drawn after the fields and the highlight, in z_index order, so they appear on
		// top.
		synchronized (specialItems) {
			for (SpecialItem item : specialItems) {
				item.draw(c, gameTime);
			}
		}
	}

	/**
	 * This field calculates and returns the field at the given level and column of the grid.
	 * @param level
	 * @param column
	 * @return the field, or null if the position is outside the grid
	 */
	public GridField getField(int level, int column) {
		if (level < 0 || level >= mLevels || column < 0 || column >= mColumns) {
			return null;
		}
		// Level-major layout: with 5 columns, level 2 column 3 is index 13.
		return grid.get(mColumns * level + column);
	}

	public void updateFogOfWar() {
		// Visibility is recomputed from scratch on each call, so the area of a removed building
		// goes dark again.
		synchronized (specialItems) {
			//hide all the fields
			for (GridField field: grid){
				field.setVisible(false);
			}
			//the last two levels are always visible
			for (GridField f: grid){
				if (f.level+2 >= mLevels){
					f.setVisible(true);
				}
			}
			//all fields covered by a building
			for (SpecialItem item: specialItems){
				// A building reveals every field within Manhattan distance range of it, which
				// forms a diamond.
				if (item instanceof Building){
					GridField f = item.getField();
					int range = ((Building) item).getFogRange();
					for (int l = -range; l <= range; l++){
						int level = f.level+l;
						if (level < 0){
							continue;
						}
						if (level >= mLevels){
							// Levels only increase in this loop, so once one is past the grid all
							// later ones are too. The same holds for columns below.
							break;
						}
						// crange = |l| - range is zero or negative, so c runs from crange to
						// -crange. E.g. range 2 at l = 1 gives c from -1 to 1, and at l = ±2 only
						// c = 0.
						int crange = Math.abs(l)-range;
						for (int c = crange; c <= -crange; c++){
							int column = f.column + c;
							if (column < 0){
								continue;
							}
							if (column >= mColumns){
								break;
							}
							getField(level, column).setVisible(true);
						}
					}
				}
			}
		}
	}
	
	public void updateGrid(long gameTime){
		for (GridField f: grid){
			f.update(gameTime, this);
		}
		synchronized (specialItems) {
			for (SpecialItem item : specialItems) {
				item.updatePhysics(gameTime, this);
			}
			// Fires, squirts, coins and XP raises queued during physics join the set now. Any
			// added or removed Building triggers a fog recompute.
			while (!toBeAdded.isEmpty()) {
				SpecialItem si = toBeAdded.remove();
				specialItems.add(si);
				if (si instanceof Building) {
					updateFogOfWar();
				}
			}
			// Deletions run after additions, so an item queued for both in the same step ends up
			// removed.
			while (!toBeDeleted.isEmpty()){
				SpecialItem si = toBeDeleted.remove();
				// A removal that finds nothing is logged, not thrown, and the loop continues.
				if (!specialItems.remove(si)){
					Log.w("ABC", "FAILED TO DELETE SOMETHING!!! " + si + " " + toBeDeleted.size());
				}
				if (si instanceof Building) {
					updateFogOfWar();
				}
			}
		}
		//next calc has the current time + the change in time for all the physics steps
		if (nextStep == -1){
			nextStep = gameTime + speed;
		}
	}
	
	public GridField getFieldFromXY(int x, int y) {
		int level = (x - ScreenVals.PADDING_LEFT)/ mFieldWidth;
		int column = (y - ScreenVals.PADDING_TOP)/ mFieldHeight;
		return getField(level, column);
	}
	
	/**
	 * Returns false only for points left of or above the grid. Points past its right or bottom
	 * edge return true and clear the mark.
	 */
	public boolean move(int x, int y) {
		// This check is needed because integer division truncates toward zero: x = PADDING_LEFT -
		// 5 with 76-pixel fields gives -5 / 76 = 0, which would map to level 0.
		if (x < ScreenVals.PADDING_LEFT || y < ScreenVals.PADDING_TOP){
			return false;
		}
		int level = (x - ScreenVals.PADDING_LEFT)/ mFieldWidth;
		int column = (y - ScreenVals.PADDING_TOP)/ mFieldHeight;
		GridField f = getField(level, column);
		// The lock is taken only when the field changes, and draw reads markedField under the same
		// lock.
		if (f != markedField){
			synchronized (this) {
				if (markedField != null){
					markedField.setMarked(false);
				}
				markedField = f;
				if (markedField != null){
					markedField.setMarked(true);
				}
			}
		}
		return true;
	}

	public boolean click(int x, int y) {
		// Any click clears the hover mark first, even one that then fails.
		synchronized (this) {
			if (markedField != null){
				markedField.setMarked(false);
				markedField = null;
			}
		}
		if (x < ScreenVals.PADDING_LEFT || y < ScreenVals.PADDING_TOP){
			return false;
		}
		int level = (x - ScreenVals.PADDING_LEFT)/ mFieldWidth;
		int column = (y - ScreenVals.PADDING_TOP)/ mFieldHeight;
		GridField f = getField(level, column);
		if (f == null)
			return false;
		//first of all check if there's a coin in this field. coins get top priority
		if (f.hasCoin()){
			Coin c = f.getCoin();
			if (c != null){
				c.click(this, mGame.getGameTime());
				mGame.vibrate();
			}
			// Returns true even when getCoin yields null, so nothing else on a field flagged with
			// a coin gets the click.
			return true;
		}
		//second priority: if there's a building, and the selected icon is not the destroy icon, click it
		if (f.hasBuilding() && ((mGame.currentIcon == null) || (mGame.currentIcon.tool != GameThread.GRASS)) && (mGame.currentIcon == null || mGame.currentIcon.tool != GameThread.RAINCLOUD || ! f.onFire())){
			Building b = f.getBuilding();
			if (b != null){
				b.click(this, mGame.getGameTime());
			}
			return true;
		}
		//third priority: check if there's a valid touch event to create a new unit
		if (mGame.currentIcon == null) {
			//not a valid click event
			return false;
		}
		// Checks run in this order. The first failure plays the error sound, shows a message and
		// returns false without spending coins or charge.
		if (! f.isVisible()){
			Sounds.getSounds().play(Sounds.ERROR);
			mGame.sendMessage("Can't place something in the dark!");
			return false;
		}
		if (! mGame.currentIcon.ready()){
			Sounds.getSounds().play(Sounds.ERROR);
			mGame.sendMessage("Unit needs to recharge!");
			return false;
		}
		if (mGame.currentIcon.mCoins > mGame.coins){
			Sounds.getSounds().play(Sounds.ERROR);
			mGame.sendMessage("not enough coins!");
			return false;
		}
		// The grass tool is allowed on occupied fields because it removes what is there.
		if (mGame.currentIcon.blocking && f.isBlocked() && mGame.currentIcon.tool != GameThread.GRASS){
			Sounds.getSounds().play(Sounds.ERROR);
			mGame.sendMessage("field already occupied!");
			return false;
		}
		SpecialItem si;
		switch (mGame.currentIcon.tool){
		case GameThread.RAINCLOUD:
			// Placed items sit at the clicked field's top-left pixel, e.g. level 3 with 76-pixel
			// fields gives x = 3 * 76 + PADDING_LEFT.
			si = new RainCloud(level * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.ROCK:
			si = new Rock(level * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.WATERBOY:
			// Waterboys, hoseboys and druids start in the last level at the clicked column.
			// HoseBoy and Druid also get the clicked level's x as their target.
			si = new WaterBoy((mLevels-1) * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.HOSEBOY:
			si = new HoseBoy((mLevels-1) * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), level * mFieldWidth+ScreenVals.PADDING_LEFT, finishListener, f, this);
			break;
		case GameThread.CROP:
			si = new Crop(level * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			break;
		case GameThread.DRUID:
			si = new Druid((mLevels-1) * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), level * mFieldWidth+ScreenVals.PADDING_LEFT, finishListener, f, this);
			break;
		case GameThread.CHICKEN:
			si = new Chicken(level * mFieldWidth+ScreenVals.PADDING_LEFT, column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.SHAMAN: 
			si = new Shaman(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.DONKEY: 
			si = new Donkey(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f);
			break;
		case GameThread.OBSERVATORY:
			si = new Building.Observatory(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			break;
		case GameThread.FIRESTATION:
			si = new Building.FireStation(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			break;
		case GameThread.TEMPLE:
			si = new Building.Temple(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			break;
		case GameThread.BARN:
			si = new Building.Barn(level*mFieldWidth+ScreenVals.PADDING_LEFT, column*mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			break;
		case GameThread.GRASS: 
			//destroy the buildings on this field
			f.destroyBuildings();
			// The grass tool resets its charge, charges its cost and also deselects the icon. The
			// other tools stay selected after placing a unit.
			mGame.currentIcon.mCurrCharge = 0;
			mGame.coins -= mGame.currentIcon.mCoins;
			mGame.currentIcon = null;
			return true;
		default:
			// An unhandled tool leaves si null, so the click fails without cost.
			si = null;
		}
		if (si == null){
			return false;
		}
		synchronized (specialItems) {
			Sounds.getSounds().play(Sounds.CLICK);
			stats.addNew(si.getClass());
			specialItems.add(si);
			if (si instanceof Building) {
				updateFogOfWar();
			}
		}
		// Charge and coins are taken only after a successful placement, and the icon stays
		// selected.
		mGame.currentIcon.mCurrCharge = 0;
		mGame.coins -= mGame.currentIcon.mCoins;
		return true;
	}

	public boolean isLost() {
		//lost as soon as a field in the last level is on fire
		for (int column = 0; column < mColumns; column++) {
			if (getField(mLevels-1, column).onFire()) {
				return true;
			}
		}
		return false;
	}

	public void addFireAndCloud(GridField f, long time, int type,
			double wetness) {
		// The cloud is queued before the fire, so it is added to the set first in the next update.
		addThunderCloud(f, time);
		addFire(f, time, type, wetness);
	}

	public void addFire(GridField f, long time, int type, double wetness) {
		// Wetness only ever drops here, and -101 or below leaves it unchanged. E.g. 0.2 on a field
		// at 0.5 sets 0.2, while 0.7 keeps 0.5.
		if (wetness > -101 && wetness < f.getWetness()) {
			f.setWetness(wetness);
		}
		SpecialItem si = null;
		// type must be 0 to 4. Any other value leaves si null, and LinkedBlockingQueue.add rejects
		// null with a NullPointerException.
		switch (type) {
		case 0:
			si = new Fire.Fire0(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, this);
			break;
		case 1:
			si = new Fire.Fire1(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, this);
			break;
		case 2:
			si = new Fire.Fire2(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, this);
			break;
		case 3:
			si = new Fire.Fire3(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, this);
			break;
		case 4:
			si = new Fire.Fire4(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, this);
			break;
		}
		toBeAdded.add(si);
	}
	
	public void addWater(GridField src, GridField target, long time, int wetness) {
		// The squirt starts at the source field's pixel but is bound to the target field, carrying
		// the given wetness.
		SpecialItem si = new WaterSquirt(src.level * mFieldWidth+ScreenVals.PADDING_LEFT, src.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, target, this, wetness);
		toBeAdded.add(si);
	}

	public void addCoin(GridField f, long time, Crop crop) {
		SpecialItem si = new Coin(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f, crop);
		toBeAdded.add(si);
	}

	public void addThunderCloud(GridField f, long time) {
		SpecialItem si = new ThunderCloud(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f);
		toBeAdded.add(si);
	}

	public void addBuildingNow(GridField f, long time, Class<? extends Building> buildingClass){
		// Adds the building at once instead of queueing it, then refreshes the fog. The class
		// needs a public constructor with the listed parameter types; otherwise the failure is
		// logged and rethrown unchecked.
		try {
			//constructor is int, int, long, listener, gridField, gameThread, Gamegrid
			Building b = buildingClass.getConstructor(int.class, int.class, long.class, SpecialItemFinishedListener.class, GridField.class, GameThread.class, GameGrid.class).newInstance(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), finishListener, f, mGame, this);
			specialItems.add(b);
			updateFogOfWar();
		} catch (Exception e) {
			Log.e("HellDefence", "A building could not be created! " + e.getMessage());
			throw new RuntimeException(e);
		}
	}
	
	public void addChickenNow(GridField f, long time){
		SpecialItem si = new Chicken(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f);
		// The Now methods insert straight into specialItems without taking its lock, unlike the
		// queued add methods.
		specialItems.add(si);
	}
	
	public void addDonkeyNow(GridField f, long time){
		SpecialItem si = new Donkey(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f);
		specialItems.add(si);
	}
	
	public Rock addRockNow(GridField f, long time){
		Rock rock = new Rock(f.level * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, time, finishListener, f);
		specialItems.add(rock);
		return rock;
	}
	
	public Druid addDruidNow(GridField f, long time){
		// Like a clicked druid, it starts in the last level at f's column, with f's level x as its
		// target.
		Druid druid = new Druid((mLevels-1) * mFieldWidth+ScreenVals.PADDING_LEFT, f.column * mFieldHeight+ScreenVals.PADDING_TOP, mGame.getGameTime(), f.level * mFieldWidth+ScreenVals.PADDING_LEFT, finishListener, f, this);
		specialItems.add(druid);
		return druid;
	}

	public boolean isWon() {
		//check if nothing is on fire in all fields
		for (GridField field : grid) {
			if (field.onFire()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @return the mGame
	 */
	public GameThread getGame() {
		return mGame;
	}

	//----------------------------------------------------------------------------------------
	//getters
	//----------------------------------------------------------------------------------------
	
	/**
	 * @return the specialItems
	 */
	public Set<SpecialItem> getSpecialItems() {
		// Returns the live set, not a copy. This class holds the set's lock whenever it iterates
		// it.
		return specialItems;
	}
	
	/**
	 * @return the grid
	 */
	public Collection<GridField> getGrid() {
		// Also the live list, in level-major order.
		return grid;
	}
	
	public void addXP(int x, int y, double amount, long gameTime){
		// XP goes to the game immediately. The XPRaise, placed at pixel x and y with no field,
		// only shows the gain and appears at the next update.
		mGame.addXP(amount);
		toBeAdded.add(new XPRaise(x, y, gameTime, finishListener, null, amount));
	}
}
