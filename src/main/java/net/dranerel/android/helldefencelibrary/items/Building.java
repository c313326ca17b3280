/*
 * Keeps a building on one grid field, tracks its hit points and swaps between an intact and a
 * damaged sprite whenever hp crosses one third of the starting value. When hp reaches zero it
 * removes itself and releases the field and any selection state. One constructor builds a fresh
 * building. The other rebuilds one from the Bundle written by getBundle, so the two must use the
 * same keys. Each nested kind fixes its hp, frame speed, fog range and icon key. Their static
 * bitmap hooks also call the same-named static method on every icon class listed for that key.
 */
package net.dranerel.android.helldefencelibrary.items;

import java.lang.reflect.Method;

import android.os.Bundle;
import android.util.Log;

import net.dranerel.android.helldefencelibrary.AnimationBitmap;
import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GameThread;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.Icon;
import net.dranerel.android.helldefencelibrary.SelectionBox;
import net.dranerel.android.helldefencelibrary.UserData;

public abstract class Building extends SpecialItem {
	/**
	 * Values of healthState; they are saved as an int, so changing them would misread restored
	 * saves.
	 */
	protected static final int DAMAGED=0;
	protected static final int INTACT=1;
	
	protected AnimationBitmap.AnimationBitmapSprite mAnimation;
	protected AnimationBitmap.AnimationBitmapSprite mDamagedAnimation;
	/**
	 * Frame duration of the intact sprite; the damaged sprite runs three times slower, and the
	 * restore constructor needs this value to rebuild both.
	 */
	protected int mFrameDuration;
	protected GameThread mGame;
	
	/**
	 * 0 means the building gives no view range, otherwise it already includes the UserData bonus
	 * added at construction.
	 */
	protected int mFogRange;
	
	protected double hp;
	/**
	 * Maximum and reference hp; the damaged threshold is starthp/3.
	 */
	protected double starthp;
	/**
	 * Either INTACT or DAMAGED; it changes only in updatePhysics and decides which sprite is
	 * shown.
	 */
	protected int healthState;
	
	protected SelectionBox selectionBox; 
	
	public Building(GameThread game, int x, int y, long startTime,
			SpecialItemFinishedListener listener, GridField field, double hp,
			AnimationBitmap anim, AnimationBitmap d_anim, int frameDuration, SelectionBox selectionBox, int fogRange) {
		super(x, y, listener, 1, field, true);
		
		mAnimation = anim.new AnimationBitmapSprite(frameDuration, startTime);
		mDamagedAnimation = d_anim.new AnimationBitmapSprite(frameDuration*3, startTime);
		mySprite = mAnimation;
		
		// A zero range stays zero so the global bonus never gives sight to a building without it;
		// e.g. fogRange 5 with extra_viewrange 2 gives 7.
		mFogRange = fogRange == 0 ? 0 : UserData.extra_viewrange + fogRange;
		
		mFrameDuration = frameDuration;
		
		mGame = game;
		
		// Registers the building with its field and marks the field as built on; updatePhysics
		// clears that mark when the building is destroyed.
		field.addItem(this);
		field.setBuilding(true);
		this.hp = hp;
		this.starthp = hp;
		this.selectionBox = selectionBox;
		this.healthState = INTACT;
	}
	
	/**
	 * Restores from saved state; the animations restart at time 0 because no start time is saved.
	 */
	public Building(Bundle item, GameGrid grid, SpecialItemFinishedListener listener, GridField field, AnimationBitmap anim, AnimationBitmap d_anim) {
		
		super(item, listener, field);
		
		this.mFrameDuration = item.getInt("mFrameDuration");
		// The saved fog range already contains the view bonus, so it is not added again here.
		this.mFogRange = item.getInt("mFogRange");
		this.hp = item.getDouble("hp");
		this.starthp = item.getDouble("starthp");
		this.healthState = item.getInt("healthState");
		

		// The state only flips in updatePhysics on a threshold crossing, so a restored damaged
		// building starts with the damaged sprite.
		mAnimation = anim.new AnimationBitmapSprite(mFrameDuration,0);
		mDamagedAnimation = d_anim.new AnimationBitmapSprite(mFrameDuration*3, 0);
		mySprite = healthState == DAMAGED ? mDamagedAnimation : mAnimation;
		
		mGame = grid.getGame();
		
		// Re-registers with the field, because a restored building is not on the field until this
		// runs.
		this.mField.addItem(this);
		this.mField.setBuilding(true);
		
		// The selection box is restored only when one was saved, placed one field width to the
		// right of the building like in the subclass constructors.
		if (item.containsKey("selectionBox")) {
			selectionBox = new SelectionBox(x+grid.mFieldWidth, y, mGame.getCanvasHeight(), mGame, item.getBundle("selectionBox"));
		}
	}

	@Override
	public Bundle getBundle() {
		// Extends the SpecialItem bundle; every key written here is read back by the Bundle
		// constructor.
		Bundle item = super.getBundle();
		item.putInt("mFrameDuration", mFrameDuration);
		item.putInt("mFogRange", mFogRange);
		item.putInt("healthState", healthState);
		item.putDouble("hp", hp);
		item.putDouble("starthp", starthp);
		
		if (selectionBox != null)
			item.putBundle("selectionBox", selectionBox.getBundle());
		
		return item;
	}
	
	@Override
	public double damage(double amount) {
		hp -= amount; 
		return 0;
	}
	
	/**
	 * Switches to the damaged sprite. The game time is passed but not used here.
	 */
	protected void displayDamageBuilding(long gameTime) {
		mySprite = mDamagedAnimation;
	}
	
	protected void displayRepairBuilding(long gameTime) {
		mySprite = mAnimation;
	}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		
		// For example, a Barn has starthp 50 and a threshold of about 16.67. Hp 16 sets DAMAGED,
		// and only hp of at least 16.67 sets INTACT again.
		if (healthState == INTACT) {
			if (hp < starthp/3) {
				displayDamageBuilding(gameTime);
				healthState = DAMAGED;
			}
		} else if (healthState == DAMAGED) {
			if (hp >= starthp/3) {
				healthState = INTACT;
				displayRepairBuilding(gameTime);
			}
		}
		
		// Destruction runs after the health check. It asks the field to remove the building and
		// clears the field's building mark. It then notifies the listener and drops any game
		// selection that points into this building's box before finishing.
		if (hp <= 0) {
			mField.requestDestruction(this);
			if (mField.hasBuilding()) {
				mField.setBuilding(false);
			}
			listener.finished(this);
			if (selectionBox != null) {
				// Clears the game's current icon if it belongs to this building's box, so no icon
				// of a destroyed building stays active.
				for (Icon i : selectionBox.icons) {
					if (i == mGame.currentIcon) mGame.currentIcon = null;
				}
			}
			if (mGame.getSelectionBox() == selectionBox) mGame.setSelectionBox(null);
			finish();
		}
	}

	@Override
	public void click(GameGrid grid, long time) {
		// Clicking toggles: it closes this building's box if that box is shown, otherwise it shows
		// it in place of any other.
		if (grid.getGame().getSelectionBox() == selectionBox) grid.getGame().setSelectionBox(null);
		else grid.getGame().setSelectionBox(selectionBox);
	}
	
	/**
	 * Barn has 50 hp, 1000 per frame, fog range 2 and the icons for "barnkey".
	 */
	public static class Barn extends Building {

		public Barn(int x, int y, long startTime,
				SpecialItemFinishedListener listener, GridField field, GameThread game, GameGrid grid) {
			super(game, x, y, startTime, listener, field, 50, 
					AnimationPool.getAnimationPool().barn, AnimationPool.getAnimationPool().barn_d, 1000, new SelectionBox( grid.mFieldWidth+x , y , game.getCanvasHeight(), game,
							UserData.getUserData().getIconsForBuilding("barnkey")), 2);
		}

		public Barn(Bundle item, 
				GameGrid grid, SpecialItemFinishedListener listener, GridField field) {
			super(item, grid, listener, field, AnimationPool.getAnimationPool().barn, AnimationPool.getAnimationPool().barn_d);
		}

		
		/**
		 * Prepares both barn sprites, then calls a public static prePrepareBitmaps(UserData) on
		 * each icon class by reflection. A class that lacks the method or throws is logged and
		 * skipped, so the other icons still get prepared.
		 */
		public static void prePrepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().barn.prePrepare();
			AnimationPool.getAnimationPool().barn_d.prePrepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("barnkey")) {
				try {
					Method m = c.getMethod("prePrepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
		/**
		 * Same as prePrepareBitmaps, but calls prepare and each icon class's static
		 * prepareBitmaps.
		 */
		public static void prepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().barn.prepare();
			AnimationPool.getAnimationPool().barn_d.prepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("barnkey")) {
				try {
					Method m = c.getMethod("prepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
	}
	
	/**
	 * Temple has 80 hp, 100 per frame, fog range 3 and the icons for "templekey".
	 */
	public static class Temple extends Building {

		public Temple(int x, int y, long startTime,
				SpecialItemFinishedListener listener, GridField field, GameThread game, GameGrid grid) {
			super(game, x, y, startTime, listener, field, 80, 
					AnimationPool.getAnimationPool().temple, AnimationPool.getAnimationPool().temple_d, 100, new SelectionBox( grid.mFieldWidth+x , y , game.getCanvasHeight(), game,
							UserData.getUserData().getIconsForBuilding("templekey")),3);
		}

		public Temple(Bundle item, 
				GameGrid grid, SpecialItemFinishedListener listener, GridField field) {
			super(item, grid, listener, field, AnimationPool.getAnimationPool().temple, AnimationPool.getAnimationPool().temple_d);
		}
		
		public static void prePrepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().temple.prePrepare();
			AnimationPool.getAnimationPool().temple_d.prePrepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("templekey")) {
				try {
					Method m = c.getMethod("prePrepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
		
		public static void prepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().temple.prepare();
			AnimationPool.getAnimationPool().temple_d.prepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("templekey")) {
				try {
					Method m = c.getMethod("prepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
	}
	
	/**
	 * FireStation has 70 hp, 1000 per frame, fog range 3 and the icons for "firestationkey".
	 */
	public static class FireStation extends Building {

		public FireStation(int x, int y, long startTime,
				SpecialItemFinishedListener listener, GridField field, GameThread game, GameGrid grid) {
			super(game, x, y, startTime, listener, field, 70, 
					AnimationPool.getAnimationPool().firestation, AnimationPool.getAnimationPool().firestation_d, 1000, new SelectionBox( grid.mFieldWidth+x , y , game.getCanvasHeight(), game,
							UserData.getUserData().getIconsForBuilding("firestationkey")),3);
		}

		public FireStation(Bundle item, 
				GameGrid grid, SpecialItemFinishedListener listener, GridField field) {
			super(item, grid, listener, field, AnimationPool.getAnimationPool().firestation, AnimationPool.getAnimationPool().firestation_d);
		}
		
		public static void prePrepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().firestation.prePrepare();
			AnimationPool.getAnimationPool().firestation_d.prePrepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("firestationkey")) {
				try {
					Method m = c.getMethod("prePrepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
		
		public static void prepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().firestation.prepare();
			AnimationPool.getAnimationPool().firestation_d.prepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("firestationkey")) {
				try {
					Method m = c.getMethod("prepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
	}
	
	/**
	 * Observatory has 50 hp, 500 per frame, fog range 5 and the icons for "observatorykey".
	 */
	public static class Observatory extends Building {

		public Observatory(int x, int y, long startTime,
				SpecialItemFinishedListener listener, GridField field, GameThread game, GameGrid grid) {
			super(game, x, y, startTime, listener, field, 50, 
					AnimationPool.getAnimationPool().observatory, AnimationPool.getAnimationPool().observatory_d, 500, new SelectionBox( grid.mFieldWidth+x , y , game.getCanvasHeight(), game,
							UserData.getUserData().getIconsForBuilding("observatorykey")),5);
		}

		public Observatory(Bundle item, 
				GameGrid grid, SpecialItemFinishedListener listener, GridField field) {
			super(item, grid, listener, field, AnimationPool.getAnimationPool().observatory, AnimationPool.getAnimationPool().observatory_d);
		}
		
		public static void prePrepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().observatory.prePrepare();
			AnimationPool.getAnimationPool().observatory_d.prePrepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("observatorykey")) {
				try {
					Method m = c.getMethod("prePrepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
		
		public static void prepareBitmaps(UserData ud) {
			AnimationPool.getAnimationPool().observatory.prepare();
			AnimationPool.getAnimationPool().observatory_d.prepare();
			for (Class<? extends Icon> c : ud.getIconsForBuilding("observatorykey")) {
				try {
					Method m = c.getMethod("prepareBitmaps", UserData.class);
					m.invoke(null, ud);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+c+" - "+e);
				}
			}
		}
	}
	
	/**
	 * Returns 0 for no range, otherwise a value that already includes the view bonus.
	 */
	public int getFogRange() {return mFogRange;}
	
	public SelectionBox getSelectionBox() { return selectionBox; }
	/**
	 * A replaced box is the one that click toggles and that destruction clears from the game.
	 */
	public void setSelectionBox(SelectionBox sb) { selectionBox = sb; }
	
}
