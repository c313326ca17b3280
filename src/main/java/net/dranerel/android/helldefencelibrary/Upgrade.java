/*
 * Defines the shop's purchasable upgrades and the flow for buying one. getUpgradeList builds the
 * catalogue: each Upgrade gets an id, a Requirements object, a price, a title, a description and a
 * picture resource. A click goes to the upgrade's OnUpgradeClickListener, which checks the
 * player's money and calls unlock. unlock checks the requirements, records the upgrade through
 * UserData or an Unlockable callback, and only then lets the listener take the price and refresh
 * the screen. ReqBuilder is one shared builder that is reset on every get(). Upgrades built with
 * the star flag draw their picture with a star overlay and report picture id 0.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Upgrade {
	
	/**
	 * Optional unlock callback that receives the upgrade's id and the user data. When it is set,
	 * unlock calls it instead of ud.unlockUpgrade. Every catalogue entry passes null, so catalogue
	 * upgrades always use the default path.
	 */
	private interface Unlockable {
		public void unlock( String id, UserData ud );
	}
	
	private String mID, mTitle, mDescription;
	private Requirements mReqs;
	private int mPrice;
	/**
	 * For star upgrades the constructor moves the picture id into mStarringID and sets mPictureID
	 * to 0. getDrawable decodes mStarringID, so only one of the two ids is in use for a given
	 * upgrade.
	 */
	private int mPictureID, mStarringID;
	/**
	 * Lazily built star image, cached after the first successful getDrawable call and reused on
	 * later calls whatever width they pass.
	 */
	private Drawable drawable;	
	private Unlockable mUnlockable;
	/**
	 * One listener per upgrade, created in the constructor. getListener rebinds it rather than
	 * making a new one.
	 */
	private OnUpgradeClickListener listener;
	private boolean mIncludeStar;
	
		
	/**
	 * Lenient check that skips any "premium version" key. unlock uses it to decide whether to fail
	 * silently or to show the Pro message.
	 */
	public boolean seemsAvailable( UserData ud ) {
		return mReqs.seemsToMeetRequirements(ud);
	}
	
	/**
	 * Strict check: every key, including "premium version", must be satisfied.
	 */
	public boolean isAvailable( UserData ud ) {
		return mReqs.meetsRequirements(ud);
	}

	public int getPrice() {
		return mPrice;
	}
	
	public boolean isUnlocked( UserData ud ) {
		return ud.gotUpgrade(mID);
	}

	public String getDescription() {
		// The requirement text is appended directly, e.g. "...\n[requires: firestation]", or
		// nothing when there are no requirements.
		return mDescription + mReqs.toString();
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns 0 for star upgrades, whose picture comes only from getDrawable.
	 */
	public int getPictureID() {
		return mPictureID;
	}
	
	/**
	 * Inner, non-static class, so it reads the enclosing upgrade's mPrice and mID.
	 */
	public class OnUpgradeClickListener implements View.OnClickListener {
		private HellDefenceUpgradeScreen	mScreen;
		private Tracking mTracker;
		public void onClick(View v) {
			// Clicks do nothing until setScreen has supplied a screen.
			if ( mScreen != null ) {
				final UserData ud = UserData.getUserData();
				// Uses >=, so money exactly equal to the price is enough: 150 money buys the
				// 150-price waterboy and leaves 0.
				if ( ud.getMoney() >= mPrice ) {
					// The price is taken only when unlock returns true, so a failed requirement
					// costs nothing. The tracker is used without a null check, so setScreen must
					// have given a tracker before a purchase can succeed.
					if ( unlock(ud, mScreen) ) {
						mTracker.trackEvent("Upgrade", "unlock", mID, ud.getMaxLevel());
						ud.addMoney(-mPrice);
					}
				} else {
					Toast.makeText(mScreen, "Not enough money, man!", Toast.LENGTH_SHORT).show();
				}
				// Runs on success, on failure and when money is short, so the screen always
				// reflects the latest state.
				mScreen.refresh();
			}
		}
		
		public void setScreen( HellDefenceUpgradeScreen screen, Tracking tracker ) {
			mScreen = screen;
			mTracker = tracker;
		}
	}
	
	/**
	 * Returns true only when both checks pass. It neither checks nor takes money, which is left to
	 * the caller, and it does not look at whether the upgrade is already unlocked. The two checks
	 * differ only in the "premium version" key, so the toast branch is reached exactly when that
	 * key is the only one unmet. When the lenient check fails, the method returns false without
	 * any message.
	 */
	public boolean unlock( final UserData ud, Context c ) {
		boolean result = false;
		if ( seemsAvailable( ud ) ) {
			if ( isAvailable( ud ) ) {
				if ( mUnlockable != null ) {
					mUnlockable.unlock(mID, ud);
				} else {
					ud.unlockUpgrade(mID);
				}
				result = true;
			} else {
				Toast.makeText(c, "You need the Pro version of HellDefence to unlock this item!", Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * Width 0 or less yields null. Upgrades without the star flag never set drawable, so they also
	 * get null.
	 */
	public Drawable getDrawable( final Context c, int width ) {
		if ( width <= 0 ) {
			return null;
		} else {
			// With width 100 the picture is scaled to 100x100 and the star to 50x50, and the star
			// is drawn at x=50, y=0, covering the top-right quarter. Because of the cache, a later
			// call with width 200 still returns the 100-pixel image.
			if ( mIncludeStar && ( drawable == null ) ) {
				// picture scaled to width, with a half-size star drawn in the top right corner
				final Bitmap src 	= Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource( c.getResources(), mStarringID ), width, width, false);
				final Bitmap star	= Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource( c.getResources(), R.drawable.star ), width/2, width/2, false);
				final Canvas canv	= new Canvas( src );
				// Enables bitmap filtering when the scaled star is drawn onto the picture.
				final Paint pnt		= new Paint( Paint.FILTER_BITMAP_FLAG );
				// Drawing onto a Canvas built on src changes src itself, so the star becomes part
				// of the cached bitmap.
				canv.drawBitmap(star, width/2, 0, pnt);
				// The returned Drawable ignores its bounds, alpha and colour filter. It always
				// paints src at the canvas origin at its scaled size.
				drawable = new Drawable() {
					@Override
					public void setAlpha(int alpha) {
					}
					
					@Override
					public void setColorFilter(ColorFilter cf) {
					}
					
					@Override
					public int getOpacity() {
						return 0;
					}
					
					@Override
					public void draw(Canvas canvas) {
						canvas.drawBitmap(src, 0, 0, null);
					}
				};
			}
			return drawable;
		}
	}
	
	/**
	 * Each call rebinds the same listener instance, so the screen and tracker from the latest call
	 * apply to every holder of it.
	 */
	public OnUpgradeClickListener getListener( HellDefenceUpgradeScreen screen, Tracking tracker ) {
		listener.setScreen(screen, tracker);
		return listener;
	}
	
	/**
	 * Immutable-by-use requirement set: a list of keys that UserData.gotReq must confirm, plus a
	 * minimum XP.
	 */
	public static class Requirements {
		private List<String> iconKeys = new ArrayList<String>();
		private int minXP;
		
		public Requirements( List<String> icons, int minxp ) {
			// Keeps the caller's list reference. ReqBuilder.build passes a fresh copy, so the
			// shared builder's list is never stored here.
			iconKeys = icons;
			minXP = minxp;
		}
				
		// like meetsRequirements, but ignores the "premium version" requirement
		public boolean seemsToMeetRequirements(final UserData ud) {
			// A minXP of 0 or less means no XP condition. XP equal to minXP passes: with minXP 10,
			// XP 9 fails and XP 10 passes.
			if ( (minXP > 0) && (ud.getXP() < minXP) ) {
				return false;
			} else {
				// With an empty key list the loop is skipped and the result is true.
				for ( String key : iconKeys ) {
					if ( !key.equals("premium version") && !ud.gotReq(key) ) {
						return false;
					}
				}
			}
			return true;		
		}
		
		public boolean meetsRequirements(final UserData ud) {
			if ( (minXP > 0) && (ud.getXP() < minXP) ) {
				return false;
			} else {
				for ( String key : iconKeys ) {
					// Unlike the lenient check, "premium version" goes through gotReq like any
					// other key.
					if ( !ud.gotReq(key) ) {
						return false;
					}
				}
			}
			return true;		
		}
		
		@Override
		public String toString() {
			// With no keys and no XP the suffix is empty, so getDescription returns the plain
			// description.
			if ( (iconKeys.size() != 0) || (minXP != 0) ) {
				StringBuffer sb = new StringBuffer("\n[requires: ");
				// size counts only printed keys, so commas go between items and never before the
				// first. For keys ["barn", "premium version"] with minXP 7500 the result is
				// "\n[requires: barn, min xp 7500]".
				int size = 0;
				for ( String icon : iconKeys ) {
					if ( !icon.equals("premium version") ) {
						size++;
						if ( size != 1) {
							sb.append(", ");
						}
						sb.append(icon);
					}
				}
				if ( minXP != 0) {
					// Adds the comma before the XP part only when at least one key was printed.
					// For minXP 10 alone the result is "\n[requires: min xp 10]".
					if ( size != 0 ) {
						sb.append(", ");
					}
					sb.append("min xp ");
					sb.append(minXP);
				}
				sb.append("]");
				return sb.toString();
			} else {
				return "";
			}
		}
	}

	/**
	 * Same as the full constructor with the star flag off.
	 */
	public Upgrade( String id, Requirements requirements, int cost, String title, String description, int pictureID, Unlockable action ) {
		this( id, requirements, cost, title, description, pictureID, action, false );
	}
	

	/**
	 * partialUpdate becomes mIncludeStar, which decides whether the picture gets the star overlay.
	 */
	public Upgrade( String id, Requirements requirements, int cost, String title, String description, int pictureID, Unlockable action, boolean partialUpdate ) {
		mID 			= id;
		mReqs			= requirements;
		mPrice			= cost;
		mDescription	= description;
		mTitle			= title;
		mPictureID		= pictureID;
		mUnlockable		= action;
		listener			= new OnUpgradeClickListener();
		mIncludeStar	= partialUpdate;
		
		// Moves the picture to the star path, so getPictureID returns 0 and getDrawable decodes
		// this id.
		if ( mIncludeStar ) {
			mStarringID = pictureID;
			mPictureID	= 0;
		}
	}
	
	/**
	 * A single static builder shared by all callers. Each get() clears it, so a chain must call
	 * build before the next get(), or its keys and XP are lost.
	 */
	public static class ReqBuilder {
		private static ReqBuilder instance;
		private List<String> iconKeys = new ArrayList<String>();
		private int minXP;
		public static ReqBuilder get() {
			if ( instance == null ) {
				instance = new ReqBuilder();
			} else {
				// Clearing here lets every chain that starts with get() begin empty, without
				// allocating a new builder.
				instance.clear();
			}
			return instance;
		}
		private ReqBuilder() {
		}
		
		public ReqBuilder clear() {
			iconKeys.clear();
			minXP = 0;
			return this;
		}
		public ReqBuilder addIcon( String key ) {
			iconKeys.add(key);
			return this;
		}
		/**
		 * Overwrites rather than adds, so with two calls the last value wins.
		 */
		public ReqBuilder addMinXP( int value ) {
			minXP = value;
			return this;
		}
		public Requirements build() {
			// Copies the list, because the next get() clears iconKeys and would otherwise empty
			// the built requirements.
			return new Requirements( new ArrayList<String>(iconKeys), minXP);
		}
	}
	
	/**
	 * Builds new Upgrade objects on each call, so listeners and cached drawables are not shared
	 * between lists. Keys in requirements name other entries' ids, forming chains such as "more
	 * money 1" then "more money 2".
	 */
	public static List<Upgrade> getUpgradeList() {
		List<Upgrade> list = new ArrayList<Upgrade>();
		String desc;
		
		desc = "What to do against fires? Build a Firestation! You can build Waterboys and Hoseboys in there once you've unlocked them!";
		// Price 0 with only an XP condition: free once the player reaches 10 XP.
		list.add(new Upgrade( "firestation", 		ReqBuilder.get().addMinXP(10).build(),   0, "Firestation", 		desc, R.drawable.firestation, null ));
		
		desc = "Waterboys are constantly carrying water from the farm to the fire, comes in a new building!";
		list.add(new Upgrade( "waterboy", 			ReqBuilder.get().addIcon("firestation").build(), 150, "Waterboy", 			desc, R.drawable.waterboy_drag_left_01, null ));
		
		desc = "Rocks are damn useful for blocking fires, can be built in the Observatory";
		list.add(new Upgrade( "rock", 				ReqBuilder.get().addIcon("observatory").build(), 500, "Rock", 			desc, R.drawable.rock_01, null ));
		
		desc = "Hoseboys will be going to where it hurts. And squirt their hoses off. And drain water.";
		list.add(new Upgrade( "hoseboy", 			ReqBuilder.get().addIcon("firestation").build(), 1000, "Hoseboy", 			desc, R.drawable.hoseboy_walk_01, null ));
		
		desc = "Are you a friend of nature? Don't you like all these buildings on your farm? Well... there is a solution: grass!";
		list.add(new Upgrade( "grass", 				ReqBuilder.get()
				              .addIcon("firestation").build(), 950, "Grass", 			desc, R.drawable.grasstile, null ));
		
		desc = "What to do against hell? Faith! And Water! A Temple gives you both.";
		// Free once XP reaches 1000; druid and shaman then require its id.
		list.add(new Upgrade( "temple", 			ReqBuilder.get().addMinXP(1000).build(),   0, "Temple", 			desc, R.drawable.temple_0001, null ));
		
		desc = "Druids are quite some figures! Once placed on the map, they do whatever they think is best. And it is best.";
		list.add(new Upgrade( "druid", 				ReqBuilder.get().addIcon("temple").build(), 5000, "Druid", 			desc, R.drawable.druid_decloak_06 , null ));
		
		desc = "Shamans, freaking Shamans... whenever they show up, any conversation needs a proper ice breaker.";
		// Needs both the temple key and at least 2500 XP.
		list.add(new Upgrade( "shaman", 			ReqBuilder.get().addIcon("temple").addMinXP( 2500 ).build(), 8000, "Shaman", 			desc, R.drawable.shaman_decloak_03, null ));

		desc = "What to do against fires? Animals? No that would be cruel... Animals prefer being at the Farm.";
		list.add(new Upgrade( "barn", 				ReqBuilder.get()
				              .addMinXP(5000).addIcon("firestation").build(), 0, "Barn", 				desc, R.drawable.barn , null ));
		
		desc = "The Chicken your friend, pecks where you want it to peck. Saves you time and money.";
		list.add(new Upgrade( "chicken", 			ReqBuilder.get()
				              .addIcon("barn").build(), 15000, "Chicken", 			desc, R.drawable.chicken_walk_left_1 , null ));
		
		desc = "Donkeys might not be born as Einsteins, but at least they can carry water and make your crops all nice and wet.";
		// Carries "premium version", so it appears reachable through seemsAvailable, but without
		// that requirement unlock shows the Pro toast and charges nothing.
		list.add(new Upgrade( "donkey", 			ReqBuilder.get()
				              .addIcon("barn").addIcon("premium version").addMinXP(7500).build(), 20000, "Donkey", 			desc, R.drawable.donkey_walk_left_1 , null ));
		

		desc = "You start each game with extra 10 Coins";
		// Empty requirements, so both checks pass for any user. The true flag selects the star
		// overlay and a picture id of 0.
		list.add(new Upgrade( "more money 1", 		ReqBuilder.get().build(), 200, "Gotta Penny?", 	desc, R.drawable.coin_spin_04 , null, true ));	

		desc = "You start each game with extra 20 Coins";
		list.add(new Upgrade( "more money 2", 		ReqBuilder.get().addIcon("more money 1").build(), 1000, "Got two Pennies?", 	desc, R.drawable.coin_spin_05 , null, true ));
		
		desc = "You start each game with extra 50 Coins";
		list.add(new Upgrade( "more money 3", 		ReqBuilder.get().addIcon("more money 2").build(), 5000, "Gotta Pound?", 	desc, R.drawable.coin_spin_06 , null, true ));
		
		desc = "You start each game with extra 100 Coins";
		// From this tier on the money chain also needs "premium version".
		list.add(new Upgrade( "more money 4", 		ReqBuilder.get().addIcon("more money 3").addIcon("premium version").build(), 20000, "Gotta Tenner?", 	desc, R.drawable.coin_spin_07 , null, true ));
		
		desc = "You start each game with extra 150 Coins";
		list.add(new Upgrade( "more money 5", 		ReqBuilder.get().addIcon("more money 4").addIcon("premium version").build(), 75000, "Gotta Million?", 	desc, R.drawable.coin_spin_08 , null, true ));
		
		desc = "Gives Rocks 400 HP instead of 250";
		list.add(new Upgrade(  "hard rock 1", 	ReqBuilder.get().addIcon("rock").build(), 2000, "Hard Rock", 	desc, R.drawable.rock_03 , null, true ));
		
		desc = "Gives Rocks 650 HP";
		list.add(new Upgrade(  "hard rock 2", 	ReqBuilder.get().addIcon("hard rock 1").build(), 5000, "Hardcore Rock", 	desc, R.drawable.rock_02 , null, true ));	
		
		desc = "Gives Rocks 1000 HP";
		list.add(new Upgrade(  "hard rock 3", 	ReqBuilder.get().addIcon("hard rock 2").build(), 10000, "Hardcore Metal Rock", 	desc, R.drawable.rock_01 , null, true ));
		
		desc = "Gives Rocks 1500 HP";
		// The last rock tier repeats rock_01 as its picture, like the tier before it.
		list.add(new Upgrade(  "hard rock 4", 	ReqBuilder.get().addIcon("hard rock 3").addIcon("premium version").build(), 25000, "Hardcore Death Metal Rock", 	desc, R.drawable.rock_01 , null, true ));	
				
		desc = "Speeds up Waterboy by 25%";
		list.add(new Upgrade( "waterboy speedup 1", ReqBuilder.get().addIcon("waterboy").build(), 2000, "Waterboy Wetness", 			desc, R.drawable.waterboy_drag_left_01, null, true ));
		
		desc = "Speeds up Waterboy by 50%";
		list.add(new Upgrade( "waterboy speedup 2", ReqBuilder.get().addIcon("waterboy speedup 1").build(), 7500, "Waterboy Wetterness", 			desc, R.drawable.waterboy_drag_left_02, null, true ));
		
		desc = "Speeds up Waterboy by 100%";
		list.add(new Upgrade( "waterboy speedup 3", ReqBuilder.get().addIcon("waterboy speedup 2").addIcon("premium version").build(), 15000, "Waterboy Wettestness", 			desc, R.drawable.waterboy_drag_left_03, null, true ));

		desc = "Increases the Hoseboy's squirting range by 1";
		list.add(new Upgrade( "hoseboy 2 range", 	ReqBuilder.get().addIcon("hoseboy").build(), 3000, "Power Squirter", 			desc, R.drawable.hoseboy_recharge_02 , null, true ));
		
		desc = "Increases the Hoseboy's squirting range by 2";
		list.add(new Upgrade( "hoseboy 3 range", 	ReqBuilder.get().addIcon("hoseboy 2 range").build(), 10000, "Monster Squirter", 		desc, R.drawable.hoseboy_recharge_03, null, true ));
	
		desc = "Increases the Hoseboy's squirting range by 3";
		list.add(new Upgrade( "hoseboy 4 range", 	ReqBuilder.get().addIcon("hoseboy 3 range").addIcon("premium version").build(), 30000, "Godlike Squirter", 		desc, R.drawable.hoseboy_recharge_04, null, true ));
		
		desc = "The Hoseboy now drains only 6 units instead of 10 during each pump action";
		// Requires the second range upgrade rather than the base hoseboy.
		list.add(new Upgrade( "eco hoseboy 1", 		ReqBuilder.get().addIcon("hoseboy 2 range").build(), 5000, "WWF Hoseboy", 		desc, R.drawable.hoseboy_squirt05, null, true ));

		desc = "The Hoseboy now drains only 3 units during each pump action";
		list.add(new Upgrade( "eco hoseboy 2", 		ReqBuilder.get().addIcon("eco hoseboy 1").addIcon("premium version").build(), 15000, "Greenpeace Hoseboy", 		desc, R.drawable.hoseboy_squirt06, null, true ));
		
		desc = "Speeds up Druid's walking by 25%";
		list.add(new Upgrade( "druid speedup 1", 	ReqBuilder.get().addIcon("druid").build(), 2500, "Walk Faster", 		desc, R.drawable.druid_walk_01 , null, true ));
		
		desc = "Speeds up Druids walking by 50% and water cast frequency by 25%";
		list.add(new Upgrade( "druid speedup 2", 	ReqBuilder.get().addIcon("druid speedup 1").build(), 5500, "Live Better", 		desc, R.drawable.druid_walk_02 , null, true ));
		
		desc = "Speeds up Druids by 100% and water cast frequency by 50%";
		list.add(new Upgrade( "druid speedup 3", 	ReqBuilder.get().addIcon("druid speedup 2").addIcon("premium version").build(), 25000, "Pray Harder", 		desc, R.drawable.druid_decloak_05 , null, true ));
		
		desc = "Instead of one random squirt, the druid now spells two water beams";
		list.add(new Upgrade( "druid squirt", 	ReqBuilder.get().addIcon("druid").addIcon("premium version").build(), 50000, "Polytheism", 		desc, R.drawable.druid_dance_08 , null, true ));
		
		desc = "Increases the Shaman's effects by 10 seconds, such that the world shivers for 20 seconds.";
		list.add(new Upgrade( "shaman duration 1", ReqBuilder.get().addIcon("shaman").build(), 15000, "Icy Glare", 		desc, R.drawable.shaman_decloak_02, null, true ));
		
		desc = "Increases the Shaman's effects to 30 seconds.";
		list.add(new Upgrade( "shaman duration 2", ReqBuilder.get().addIcon("shaman duration 1").addIcon("premium version").build(), 50000, "Frosty Treatment", 		desc, R.drawable.shaman_decloak_03, null, true ));
		
		desc = "Increases the range of the Shaman by 1";
		// Shares its prerequisite with "shaman duration 2", so both become available at once.
		list.add(new Upgrade( "shaman range 2", 	ReqBuilder.get().addIcon("shaman duration 1").addIcon("premium version").build(), 40000, "Ice Age", 		desc, R.drawable.shaman_appear_15 , null, true ));
		
		desc = "Speeds up Chickens by 25%";
		list.add(new Upgrade( "chicken speed up 1", ReqBuilder.get().addIcon("chicken").build(), 15000, "Chicks on Speed", 		desc, R.drawable.chicken_walk_left_1 , null, true ));
		
		desc = "Speeds up Chickens by 50%";
		list.add(new Upgrade( "chicken speed up 2", ReqBuilder.get().addIcon("chicken speed up 1").addIcon("premium version").build(), 25000, "Chicks on hard Speed", 		desc, R.drawable.chicken_walk_left_2 , null, true ));
		
		desc = "Speeds up Chickens by 100%";
		list.add(new Upgrade( "chicken speed up 3", ReqBuilder.get().addIcon("chicken speed up 2").addIcon("premium version").build(), 50000, "Chicks on lethal Speed", 		desc, R.drawable.chicken_walk_right_1 , null, true ));
		
		desc = "Instead of 4 coins Chickens collect the full 5 coins";
		// Depends directly on "chicken", not on the speed chain.
		list.add(new Upgrade( "chicken full collection", ReqBuilder.get().addIcon("chicken").addIcon("premium version").build(), 60000, "Chicks <3 Bling Bling", 		desc, R.drawable.chicken_peck_left_1 , null, true ));
		
		desc = "Donkeys spend 25% less time watering a field";
		list.add(new Upgrade( "donkey speed up 1", ReqBuilder.get().addIcon("donkey").build(), 20000, "Hooves of Fire", 		desc, R.drawable.donkey_walk_left_1 , null, true ));
		
		desc = "Donkeys spend 50% less time watering a field";
		list.add(new Upgrade( "donkey speed up 2", ReqBuilder.get().addIcon("donkey speed up 1").addIcon("premium version").build(), 30000, "Hooves of Thunder", 		desc, R.drawable.donkey_walk_left_2 , null, true ));
		
		desc = "Donkeys spend 75% less time watering a field";
		list.add(new Upgrade( "donkey speed up 3", ReqBuilder.get().addIcon("donkey speed up 2").addIcon("premium version").build(), 65000, "Hooves of Hell", 		desc, R.drawable.donkey_walk_left_3 , null, true ));
		
		desc = "Rather than drinking most of the water, the donkey spills it onto the fields, making them 50% wetter than before";
		// Needs only "donkey", with no premium key, although its follow-up tier does need one.
		list.add(new Upgrade( "smart donkey", ReqBuilder.get().addIcon("donkey").build(), 45000, "Clever Donkey", 		desc, R.drawable.donkey_pour_left_1 , null, true ));
		
		desc = "Rather than drinking most of the water, the donkey spills it onto the fields, making them 100% wetter than before";
		list.add(new Upgrade( "genius donkey", ReqBuilder.get().addIcon("smart donkey").addIcon("premium version").build(), 75000, "Genius Donkey", 		desc, R.drawable.donkey_pour_left_2 , null, true ));

		
		desc = "Speeds up Observatory unit production by 25%";
		list.add(new Upgrade( "observatory speedup 1", ReqBuilder.get().addIcon("observatory").build(), 3000, "More Stars", 	desc, R.drawable.observatory1 , null, true ));
		
		desc = "Speeds up Observatory unit production by 50%";
		list.add(new Upgrade( "observatory speedup 2", ReqBuilder.get().addIcon("observatory speedup 1").build(), 10000, "More Moon", 	desc, R.drawable.observatory2 , null, true ));

		desc = "Speeds up Observatory unit production by 100%";
		list.add(new Upgrade( "observatory speedup 3", ReqBuilder.get().addIcon("observatory speedup 2").addIcon("premium version").build(), 25000, "More Sun", 	desc, R.drawable.observatory3 , null, true ));

		
		desc = "Speeds up Firestation unit production by 25%";
		list.add(new Upgrade( "firestation speedup 1", ReqBuilder.get().addIcon("firestation").build(), 3500, "Sandal Camp", 	desc, R.drawable.firestation_damaged, null, true ));
		
		desc = "Speeds up Firestation unit production by 50%";
		list.add(new Upgrade( "firestation speedup 2", ReqBuilder.get().addIcon("firestation speedup 1").build(), 12500, "Shoe Camp", 	desc, R.drawable.firestation , null, true ));

		desc = "Speeds up Firestation unit production by 100%";
		list.add(new Upgrade( "firestation speedup 3", ReqBuilder.get().addIcon("firestation speedup 2").addIcon("premium version").build(), 30000, "Boot Camp", 	desc, R.drawable.firestation , null, true ));
		
		
		
		desc = "Speeds up Temple unit production by 25%";
		list.add(new Upgrade( "temple speedup 1", ReqBuilder.get().addIcon("temple").build(), 5000, "Omnipresent", 	desc, R.drawable.temple_0001 , null, true ));
		
		desc = "Speeds up Temple unit production by 50%";
		list.add(new Upgrade( "temple speedup 2", ReqBuilder.get().addIcon("temple speedup 1").addIcon("premium version").build(), 25000, "Omniscient", 	desc, R.drawable.temple_0004 , null, true ));

		desc = "Speeds up Temple unit production by 100%";
		list.add(new Upgrade( "temple speedup 3", ReqBuilder.get().addIcon("temple speedup 2").addIcon("premium version").build(), 50000, "Omnipotent", 	desc, R.drawable.temple_0008 , null, true ));
		
		desc = "Speeds up Barn unit production by 25%";
		list.add(new Upgrade( "barn speedup 1", ReqBuilder.get().addIcon("barn").build(), 5000, "Free Range", 	desc, R.drawable.barn_damaged , null, true ));
		
		desc = "Speeds up Barn unit production by 50%";
		list.add(new Upgrade( "barn speedup 2", ReqBuilder.get().addIcon("barn speedup 1").addIcon("premium version").build(), 25000, "Mass Produced", 	desc, R.drawable.barn , null, true ));

		desc = "Speeds up Barn unit production by 100%";
		list.add(new Upgrade( "barn speedup 3", ReqBuilder.get().addIcon("barn speedup 2").addIcon("premium version").build(), 60000, "Battery Farmed", 	desc, R.drawable.barn , null, true ));
		
		desc = "Speeds up Building construction time by 50%";
		// Uses the seven-argument constructor, so there is no star overlay, getPictureID returns
		// the star resource and getDrawable returns null. It needs all three building ids.
		list.add(new Upgrade( "building speedup 1", ReqBuilder.get().addIcon("firestation").addIcon("temple").addIcon("barn").build(), 15000, "Clay Houses", 	desc, R.drawable.star , null ));
		
		desc = "Speeds up Building construction time by 100%";
		list.add(new Upgrade( "building speedup 2", ReqBuilder.get().addIcon("building speedup 1").addIcon("premium version").build(), 50000, "Brick Houses", 	desc, R.drawable.star , null ));

		desc = "Speeds up Building construction time by 200%";
		list.add(new Upgrade( "building speedup 3", ReqBuilder.get().addIcon("building speedup 2").addIcon("premium version").build(), 125000, "Glass Houses", 	desc, R.drawable.star , null ));
		
		desc = "Increases Building's line of sight by 1";
		// Needs firestation and temple, but not barn.
		list.add(new Upgrade( "building range 1", ReqBuilder.get().addIcon("firestation").addIcon("temple").build(), 7500, "More Light!", 	desc, R.drawable.star , null ));
		
		desc = "Increases Building's line of sight by 2";
		list.add(new Upgrade( "building range 2", ReqBuilder.get().addIcon("building range 1").addIcon("premium version").build(), 25000, "Even More Light!", 	desc, R.drawable.star , null ));

		desc = "Increases Building's line of sight by 3";
		list.add(new Upgrade( "building range 3", ReqBuilder.get().addIcon("building range 2").addIcon("premium version").build(), 75000, "Most Light!", 	desc, R.drawable.star , null ));


		
		desc = "You start each Game with an extra Chicken";
		// Both "extra" entries need the unit's own id plus the premium key.
		list.add(new Upgrade( "extra chicken", ReqBuilder.get().addIcon("chicken").addIcon("premium version").build(), 50000, "Chick for Free!", 	desc, R.drawable.chicken_peck_right_2 , null, true ));
		
		desc = "You start each Game with an extra Donkey";
		list.add(new Upgrade( "extra donkey", ReqBuilder.get().addIcon("donkey").addIcon("premium version").build(), 80000, "Gimme that Ass!", 	desc, R.drawable.donkey_pour_right_3, null, true ));

		
		// The order of additions is the order callers receive.
		return list;
	}
	
}
