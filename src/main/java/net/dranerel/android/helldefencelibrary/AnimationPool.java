/*
 * Loads every game animation and icon once per process and holds them in a single shared pool.
 * Each `AnimationBitmap` is built from an array of drawable resource ids, one per frame, plus a
 * target width and height. Sprites drawn on the play field go into `fieldAnimations` and flowers
 * into `flowerAnimations`, so that `resizeAllFieldBitmaps` can rescale those groups together.
 * Icons, `farmstrip` and `text_back` are kept out of both lists and stay at the size they were
 * built with. Callers must run `initialiseAnimationPool` with a `Context` before
 * `getAnimationPool`, which throws until then. A shared `Random` drives the random fire and flower
 * picks.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Contains the required {@link AnimationBitmap}s that the game uses. */
public class AnimationPool {
	
	/**
	 * The single pool, created lazily by `initialiseAnimationPool`; it stays null until that call,
	 * and `getAnimationPool` throws while it is null.
	 */
	private static AnimationPool instance;
	
	/**
	 * Assigned once when the class is loaded. Because `getFilterPaint` returns null, this field
	 * holds null unless other code assigns it.
	 */
	public static Paint filterPaint = getFilterPaint();

	/**
	 * Supplies the initial value of `filterPaint`; it currently returns null.
	 */
	private static Paint getFilterPaint(){
		return null;
	}
	
	/**
	 * Fire animations of eight frames each, built at 80x80 and all registered for field resizing.
	 * `getFireAnimation` picks only among `fire1` to `fire4`.
	 */
	public AnimationBitmap fire0,fire1,fire2,fire3,fire4;
	/**
	 * Eight-frame counterparts of the fire animations, built from the blue frame resources at
	 * 80x80 and registered for field resizing.
	 */
	public AnimationBitmap fire0_frozen,fire1_frozen,fire2_frozen,fire3_frozen,fire4_frozen;
	/**
	 * Single-frame grass tiles, one from the fresh image and one from the burnt image, both
	 * resized with the field.
	 */
	public AnimationBitmap grass1, burnt_grass1;
	/**
	 * Fifteen-frame field animation at 80x80.
	 */
	public AnimationBitmap frost;
	public AnimationBitmap cloud;
	public AnimationBitmap thundercloud;
	public AnimationBitmap waterboy_walk;
	public AnimationBitmap waterboy_pour;
	public AnimationBitmap waterboy_back;
	public AnimationBitmap waterboy_die;
	public AnimationBitmap rock1;
	public AnimationBitmap rock2;
	public AnimationBitmap rock3;
	public AnimationBitmap crop1;
	public AnimationBitmap crop2;
	public AnimationBitmap crop3;
	public AnimationBitmap crop4;
	public AnimationBitmap crop1_d;
	public AnimationBitmap crop2_d;
	public AnimationBitmap crop3_d;
	/**
	 * Each `_d` field holds one frame from the matching `plot*_damaged` resource, while `crop3`
	 * and `crop4` alternate between two frames.
	 */
	public AnimationBitmap crop4_d;
	public AnimationBitmap hoseboy_squirt;
	public AnimationBitmap hoseboy_charge;
	public AnimationBitmap hoseboy_walk;
	public AnimationBitmap hoseboy_wait;
	public AnimationBitmap hoseboy_arrive;
	public AnimationBitmap hoseboy_runout;
	public AnimationBitmap hoseboy_die;
	public AnimationBitmap druid_walk;
	public AnimationBitmap druid_arrive;
	public AnimationBitmap druid_dance;
	public AnimationBitmap druid_die;
	public AnimationBitmap shaman_appear;
	public AnimationBitmap shaman_action;
	public AnimationBitmap chicken_walk_left;
	public AnimationBitmap chicken_pick_left;
	public AnimationBitmap chicken_walk_right;
	public AnimationBitmap chicken_pick_right;
	public AnimationBitmap donkey_walk_left;
	public AnimationBitmap donkey_walk_right;
	public AnimationBitmap donkey_pour_left;
	public AnimationBitmap donkey_pour_right;
	public AnimationBitmap falling_water;
	public AnimationBitmap traveling_water;
	
	/**
	 * Thirteen-frame spinning coin, resized with the field; `coin_icon` reuses one of its frames
	 * at icon size.
	 */
	public AnimationBitmap coin;
	public AnimationBitmap observatory, observatory_d;
	public AnimationBitmap firestation, firestation_d;
	public AnimationBitmap temple, temple_d;
	public AnimationBitmap barn, barn_d;
	public AnimationBitmap flower1, flower1_b;
	public AnimationBitmap flower2, flower2_b;
	public AnimationBitmap flower3, flower3_b;
	public AnimationBitmap flower4, flower4_b;
	
	/**
	 * Icons are built at `ScreenVals.ICONSIZE` and are never added to a resize list, so
	 * `resizeAllFieldBitmaps` leaves them unchanged. Several of them reuse the same resource ids
	 * as the field animations but are separate `AnimationBitmap` objects.
	 */
	public AnimationBitmap raincloud_icon;
	public AnimationBitmap rock_icon;
	public AnimationBitmap waterboy_icon;
	public AnimationBitmap hoseboy_icon;
	public AnimationBitmap crop_icon;
	public AnimationBitmap druid_icon;
	public AnimationBitmap shaman_icon;
	public AnimationBitmap chicken_icon;
	public AnimationBitmap donkey_icon;
	public AnimationBitmap coin_icon;
	public AnimationBitmap pause_icon;
	public AnimationBitmap observatory_icon;
	public AnimationBitmap firestation_icon;
	public AnimationBitmap temple_icon;
	public AnimationBitmap barn_icon;
	public AnimationBitmap grass_icon;
	/**
	 * Loaded directly from resources as a plain `Drawable`, not as an `AnimationBitmap`, so it has
	 * no frames and is not resized here.
	 */
	public Drawable text_back;
	
	/**
	 * Every sprite that must follow the field cell size; the constructor adds 62 entries, so the
	 * initial capacity of 80 is never exceeded during loading.
	 */
	private List<AnimationBitmap> fieldAnimations = new ArrayList<AnimationBitmap>(80);
	/**
	 * Built at 96x480 and not placed in either resize list, so it keeps that size after
	 * `resizeAllFieldBitmaps`.
	 */
	public AnimationBitmap farmstrip;
	/**
	 * The constructor never assigns this field, so it stays null unless other code sets it.
	 */
	public AnimationBitmap farmstrip_d;
	/**
	 * Holds the eight flower animations, fresh and burnt, which are resized to a quarter of the
	 * field size rather than the full size.
	 */
	private List<AnimationBitmap> flowerAnimations = new ArrayList<AnimationBitmap>(8);
	
	/**
	 * Shared by `getFireAnimation` and `getFlower`, so calls to either one advance the same random
	 * sequence.
	 */
	private Random r = new Random();
	
	/**
	 * Private so that the only way to build a pool is `initialiseAnimationPool`. Every resource is
	 * decoded here, up front, so constructing the pool is the expensive step and should happen
	 * once.
	 */
	private AnimationPool(Context context) {

		// Passes the default display to `ScreenVals` before any bitmap is built. This guarantees
		// that the later icon constructors read `ScreenVals.ICONSIZE` after the display has been
		// handed over.
		ScreenVals.resize(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
		// Frames play in array order. Fire bitmaps are created at 80x80 and later rescaled through
		// `fieldAnimations`.
		fire0 = new AnimationBitmap(new int[]{R.drawable.fire00_0001, R.drawable.fire00_0002, R.drawable.fire00_0003,
				R.drawable.fire00_0004, R.drawable.fire00_0005, R.drawable.fire00_0006, R.drawable.fire00_0007,
				R.drawable.fire00_0008},context.getResources(),80,80);
		fire1 = new AnimationBitmap(new int[]{R.drawable.fire01_0001, R.drawable.fire01_0002, R.drawable.fire01_0003,
				R.drawable.fire01_0004, R.drawable.fire01_0005, R.drawable.fire01_0006, R.drawable.fire01_0007,
				R.drawable.fire01_0008},context.getResources(),80,80);
		fire2 = new AnimationBitmap(new int[]{R.drawable.fire02_0001, R.drawable.fire02_0002, R.drawable.fire02_0003,
				R.drawable.fire02_0004, R.drawable.fire02_0005, R.drawable.fire02_0006, R.drawable.fire02_0007,
				R.drawable.fire02_0008},context.getResources(),80,80);
		fire3 = new AnimationBitmap(new int[]{R.drawable.fire03_0001, R.drawable.fire03_0002, R.drawable.fire03_0003,
				R.drawable.fire03_0004, R.drawable.fire03_0005, R.drawable.fire03_0006, R.drawable.fire03_0007,
				R.drawable.fire03_0008},context.getResources(),80,80);
		fire4 = new AnimationBitmap(new int[]{R.drawable.fire04_0001, R.drawable.fire04_0002, R.drawable.fire04_0003,
				R.drawable.fire04_0004, R.drawable.fire04_0005, R.drawable.fire04_0006, R.drawable.fire04_0007,
				R.drawable.fire04_0008},context.getResources(),80,80);
		// Only objects added to `fieldAnimations` are rescaled by `resizeAllFieldBitmaps`; a new
		// field sprite that is not added here keeps its construction size.
		fieldAnimations.add(fire0);
		fieldAnimations.add(fire1);
		fieldAnimations.add(fire2);
		fieldAnimations.add(fire3);
		fieldAnimations.add(fire4);
		// Same frame count and size as `fire0`, taken from the blue variants of its frames.
		fire0_frozen = new AnimationBitmap(new int[]{R.drawable.fire00_blue_0001, R.drawable.fire00_blue_0002, R.drawable.fire00_blue_0003,	R.drawable.fire00_blue_0004, R.drawable.fire00_blue_0005, R.drawable.fire00_blue_0006, R.drawable.fire00_blue_0007,	R.drawable.fire00_blue_0008},
				context.getResources(),80,80);
		fire1_frozen = new AnimationBitmap(new int[]{R.drawable.fire01_blue_0001, R.drawable.fire01_blue_0002, R.drawable.fire01_blue_0003,	R.drawable.fire01_blue_0004, R.drawable.fire01_blue_0005, R.drawable.fire01_blue_0006, R.drawable.fire01_blue_0007,	R.drawable.fire01_blue_0008},
				context.getResources(),80,80);
		fire2_frozen = new AnimationBitmap(new int[]{R.drawable.fire02_blue_0001, R.drawable.fire02_blue_0002, R.drawable.fire02_blue_0003,	R.drawable.fire02_blue_0004, R.drawable.fire02_blue_0005, R.drawable.fire02_blue_0006, R.drawable.fire02_blue_0007,	R.drawable.fire02_blue_0008},
				context.getResources(),80,80);
		fire3_frozen = new AnimationBitmap(new int[]{R.drawable.fire03_blue_0001, R.drawable.fire03_blue_0002, R.drawable.fire03_blue_0003,	R.drawable.fire03_blue_0004, R.drawable.fire03_blue_0005, R.drawable.fire03_blue_0006, R.drawable.fire03_blue_0007,	R.drawable.fire03_blue_0008},
				context.getResources(),80,80);
		fire4_frozen = new AnimationBitmap(new int[]{R.drawable.fire04_blue_0001, R.drawable.fire04_blue_0002, R.drawable.fire04_blue_0003,	R.drawable.fire04_blue_0004, R.drawable.fire04_blue_0005, R.drawable.fire04_blue_0006, R.drawable.fire04_blue_0007,	R.drawable.fire04_blue_0008},
				context.getResources(),80,80);
		fieldAnimations.add(fire0_frozen);
		fieldAnimations.add(fire1_frozen);
		fieldAnimations.add(fire2_frozen);
		fieldAnimations.add(fire3_frozen);
		fieldAnimations.add(fire4_frozen);
		// A one-element array gives a static, single-frame bitmap.
		grass1 = new AnimationBitmap(new int[]{R.drawable.grass_fresh_alpha},
				context.getResources(),80,80);
		burnt_grass1 = new AnimationBitmap(new int[]{R.drawable.grass_burnt_alpha_2},
				context.getResources(),80,80);
		// Fifteen distinct frames in order; the list is registered for resizing just below along
		// with the grass tiles.
		frost = new AnimationBitmap(new int[]{R.drawable.frost_0001, R.drawable.frost_0002, R.drawable.frost_0003, R.drawable.frost_0004, R.drawable.frost_0005, R.drawable.frost_0006, R.drawable.frost_0007,
				R.drawable.frost_0008, R.drawable.frost_0009, R.drawable.frost_0010, R.drawable.frost_0011, R.drawable.frost_0012, R.drawable.frost_0013, R.drawable.frost_0014, R.drawable.frost_0015},
				context.getResources(),80,80);
		
		fieldAnimations.add(grass1);
		fieldAnimations.add(burnt_grass1);
		fieldAnimations.add(frost);
		
		// Five-frame cloud. `raincloud_icon` is later built from the same five ids at icon size.
		cloud = new AnimationBitmap(new int[]{R.drawable.cloud1, R.drawable.cloud2, R.drawable.cloud3, R.drawable.cloud4, R.drawable.cloud5},
				context.getResources(),80,80);
		// The id `thundercloud9` appears twice, so the last image fills two consecutive frame
		// slots out of ten.
		thundercloud = new AnimationBitmap(new int[]{R.drawable.thundercloud1, R.drawable.thundercloud2, R.drawable.thundercloud3, R.drawable.thundercloud4, R.drawable.thundercloud5,
				R.drawable.thundercloud6, R.drawable.thundercloud7, R.drawable.thundercloud8, R.drawable.thundercloud9, R.drawable.thundercloud9},
				context.getResources(),80,80);
		fieldAnimations.add(cloud);
		fieldAnimations.add(thundercloud);
		
		// The walk uses frames drawn facing left, while `waterboy_back` uses frames drawn running
		// right.
		waterboy_walk = new AnimationBitmap(new int[]{R.drawable.waterboy_drag_left_01, R.drawable.waterboy_drag_left_02, R.drawable.waterboy_drag_left_03, R.drawable.waterboy_drag_left_04,
				R.drawable.waterboy_drag_left_05, R.drawable.waterboy_drag_left_06},
				context.getResources(),80,80);
		waterboy_pour = new AnimationBitmap(new int[]{R.drawable.waterboy_splash_01, R.drawable.waterboy_splash_02, R.drawable.waterboy_splash_03, R.drawable.waterboy_splash_04,
				R.drawable.waterboy_splash_05},
				context.getResources(),80,80);
		waterboy_back = new AnimationBitmap(new int[]{R.drawable.waterboy_run_right_01, R.drawable.waterboy_run_right_02, R.drawable.waterboy_run_right_03, R.drawable.waterboy_run_right_04},
				context.getResources(),80,80);
		// The frames start at `waterboy_death_03`, and the last id appears three times, so that
		// final image occupies three of the fifteen slots.
		waterboy_die = new AnimationBitmap(new int[]{R.drawable.waterboy_death_03, R.drawable.waterboy_death_04, R.drawable.waterboy_death_05,
				R.drawable.waterboy_death_06, R.drawable.waterboy_death_07, R.drawable.waterboy_death_08,
				R.drawable.waterboy_death_09, R.drawable.waterboy_death_10, R.drawable.waterboy_death_11, R.drawable.waterboy_death_12,
				R.drawable.waterboy_death_13, R.drawable.waterboy_death_14, R.drawable.waterboy_death_15, R.drawable.waterboy_death_15, R.drawable.waterboy_death_15},
				context.getResources(),80,80);
		fieldAnimations.add(waterboy_walk);
		fieldAnimations.add(waterboy_pour);
		fieldAnimations.add(waterboy_back);
		fieldAnimations.add(waterboy_die);
		
		// Three single-frame rock variants, all resized with the field; `rock_icon` reuses only
		// `rock_01`.
		rock1 = new AnimationBitmap(new int[]{R.drawable.rock_01},
				context.getResources(),80,80);
		rock2 = new AnimationBitmap(new int[]{R.drawable.rock_02},
				context.getResources(),80,80);
		rock3 = new AnimationBitmap(new int[]{R.drawable.rock_03},
				context.getResources(),80,80);
		fieldAnimations.add(rock1);
		fieldAnimations.add(rock2);
		fieldAnimations.add(rock3);
		
		// The crop stages map in order: `crop1` to `plot0` through `crop4` to `plot3`.
		crop1 = new AnimationBitmap(new int[]{R.drawable.plot0},
				context.getResources(),80,80);
		crop2 = new AnimationBitmap(new int[]{R.drawable.plot1},
				context.getResources(),80,80);
		// `crop3` and `crop4` have two frames each, alternating between the plain image and its
		// `_f` variant; `crop1` and `crop2` are static.
		crop3 = new AnimationBitmap(new int[]{R.drawable.plot2, R.drawable.plot2_f},
				context.getResources(),80,80);
		crop4 = new AnimationBitmap(new int[]{R.drawable.plot3, R.drawable.plot3_f},
				context.getResources(),80,80);
		// Single-frame damaged versions matching `crop1` to `crop4` one for one.
		crop1_d = new AnimationBitmap(new int[]{R.drawable.plot0_damaged},
				context.getResources(),80,80);
		crop2_d = new AnimationBitmap(new int[]{R.drawable.plot1_damaged},
				context.getResources(),80,80);
		crop3_d = new AnimationBitmap(new int[]{R.drawable.plot2_damaged},
				context.getResources(),80,80);
		crop4_d = new AnimationBitmap(new int[]{R.drawable.plot3_damaged},
				context.getResources(),80,80);
		fieldAnimations.add(crop1);
		fieldAnimations.add(crop2);
		fieldAnimations.add(crop3);
		fieldAnimations.add(crop4);
		fieldAnimations.add(crop1_d);
		fieldAnimations.add(crop2_d);
		fieldAnimations.add(crop3_d);
		fieldAnimations.add(crop4_d);
		
		// The squirt loop begins at frame 04 of the squirt images.
		hoseboy_squirt = new AnimationBitmap(new int[]{R.drawable.hoseboy_squirt04, R.drawable.hoseboy_squirt05, R.drawable.hoseboy_squirt06,
				R.drawable.hoseboy_squirt07, R.drawable.hoseboy_squirt08, R.drawable.hoseboy_squirt09},
				context.getResources(),80,80);
		hoseboy_charge = new AnimationBitmap(new int[]{R.drawable.hoseboy_recharge_02, R.drawable.hoseboy_recharge_03, R.drawable.hoseboy_recharge_04,
				R.drawable.hoseboy_recharge_05, R.drawable.hoseboy_recharge_06},
				context.getResources(),80,80);
		hoseboy_walk = new AnimationBitmap(new int[]{R.drawable.hoseboy_walk_01, R.drawable.hoseboy_walk_02, R.drawable.hoseboy_walk_03, R.drawable.hoseboy_walk_04},
				context.getResources(),80,80);
		// Reuses the squirt frames as a four-slot loop: `squirt04` three times, then `squirt05`.
		hoseboy_wait = new AnimationBitmap(new int[]{R.drawable.hoseboy_squirt04, R.drawable.hoseboy_squirt04, R.drawable.hoseboy_squirt04, R.drawable.hoseboy_squirt05},
				context.getResources(),80,80);
		hoseboy_arrive = new AnimationBitmap(new int[]{R.drawable.hoseboy_arrive01, R.drawable.hoseboy_arrive02, R.drawable.hoseboy_arrive03},
				context.getResources(),80,80);
		// Frames 06 to 09 play once, then 08 and 09 repeat, giving six slots from four images.
		hoseboy_runout = new AnimationBitmap(new int[]{R.drawable.hoseboy_runout_06, R.drawable.hoseboy_runout_07, R.drawable.hoseboy_runout_08,
				R.drawable.hoseboy_runout_09, R.drawable.hoseboy_runout_08, R.drawable.hoseboy_runout_09},
				context.getResources(),80,80);
		// Seventeen frames in order; the registration order just below differs from the
		// declaration order, which does not matter for resizing.
		hoseboy_die = new AnimationBitmap(new int[]{R.drawable.hoseboy_death_01, R.drawable.hoseboy_death_02, R.drawable.hoseboy_death_03,
				R.drawable.hoseboy_death_04, R.drawable.hoseboy_death_05, R.drawable.hoseboy_death_06,
				R.drawable.hoseboy_death_07, R.drawable.hoseboy_death_08, R.drawable.hoseboy_death_09, R.drawable.hoseboy_death_10,
				R.drawable.hoseboy_death_11, R.drawable.hoseboy_death_12, R.drawable.hoseboy_death_13, R.drawable.hoseboy_death_14,
				R.drawable.hoseboy_death_15, R.drawable.hoseboy_death_16, R.drawable.hoseboy_death_17},
				context.getResources(),80,80);
		
		fieldAnimations.add(hoseboy_squirt);
		fieldAnimations.add(hoseboy_walk);
		fieldAnimations.add(hoseboy_charge);
		fieldAnimations.add(hoseboy_wait);
		fieldAnimations.add(hoseboy_arrive);
		fieldAnimations.add(hoseboy_runout);
		fieldAnimations.add(hoseboy_die);
		
		// The arrive animation uses the `druid_decloak` frames.
		druid_walk = new AnimationBitmap(new int[]{R.drawable.druid_walk_01, R.drawable.druid_walk_02},
				context.getResources(),80,80);
		druid_arrive = new AnimationBitmap(new int[]{R.drawable.druid_decloak_01, R.drawable.druid_decloak_02,
				R.drawable.druid_decloak_03, R.drawable.druid_decloak_04, R.drawable.druid_decloak_05, R.drawable.druid_decloak_06, R.drawable.druid_decloak_07},
				context.getResources(),80,80);
		druid_dance = new AnimationBitmap(new int[]{R.drawable.druid_dance_01, R.drawable.druid_dance_02,
				R.drawable.druid_dance_03, R.drawable.druid_dance_04, R.drawable.druid_dance_05, R.drawable.druid_dance_06, R.drawable.druid_dance_07,
				R.drawable.druid_dance_08, R.drawable.druid_dance_09, R.drawable.druid_dance_10, R.drawable.druid_dance_11, R.drawable.druid_dance_12,
				R.drawable.druid_dance_13, R.drawable.druid_dance_14, R.drawable.druid_dance_15},
				context.getResources(),80,80);
		// Twenty-four frames; it is the longest sequence in the pool.
		druid_die =  new AnimationBitmap(new int[]{R.drawable.druid_death_01, R.drawable.druid_death_02, R.drawable.druid_death_03, R.drawable.druid_death_04,
				R.drawable.druid_death_05, R.drawable.druid_death_06, R.drawable.druid_death_07, R.drawable.druid_death_08, R.drawable.druid_death_09, R.drawable.druid_death_10,
				R.drawable.druid_death_11, R.drawable.druid_death_12, R.drawable.druid_death_13, R.drawable.druid_death_14, R.drawable.druid_death_15, R.drawable.druid_death_16,
				R.drawable.druid_death_17, R.drawable.druid_death_18, R.drawable.druid_death_19, R.drawable.druid_death_20, R.drawable.druid_death_21, R.drawable.druid_death_22,
				R.drawable.druid_death_23, R.drawable.druid_death_24},
				context.getResources(),80,80);
		
		fieldAnimations.add(druid_walk);
		fieldAnimations.add(druid_arrive);
		fieldAnimations.add(druid_dance);
		fieldAnimations.add(druid_die);
		
		// Eighteen appear frames. `shaman_action` uses the four `shaman_decloak` frames.
		shaman_appear = new AnimationBitmap(new int []{R.drawable.shaman_appear_01, R.drawable.shaman_appear_02, R.drawable.shaman_appear_03, R.drawable.shaman_appear_04,
				R.drawable.shaman_appear_05, R.drawable.shaman_appear_06, R.drawable.shaman_appear_07, R.drawable.shaman_appear_08, R.drawable.shaman_appear_09,
				R.drawable.shaman_appear_10, R.drawable.shaman_appear_11, R.drawable.shaman_appear_12, R.drawable.shaman_appear_13, R.drawable.shaman_appear_14,
				R.drawable.shaman_appear_15, R.drawable.shaman_appear_16, R.drawable.shaman_appear_17, R.drawable.shaman_appear_18},context.getResources(),80,80);
		shaman_action= new AnimationBitmap(new int []{R.drawable.shaman_decloak_01, R.drawable.shaman_decloak_02, R.drawable.shaman_decloak_03, R.drawable.shaman_decloak_04},context.getResources(),80,80);
		fieldAnimations.add(shaman_appear);
		fieldAnimations.add(shaman_action);
		
		// Two-frame chicken loops, kept separate for each facing; the `pick` fields use the
		// `chicken_peck` images.
		chicken_walk_left = new AnimationBitmap(new int [] {R.drawable.chicken_walk_left_1, R.drawable.chicken_walk_left_2},context.getResources(),80,80);
		chicken_pick_left = new AnimationBitmap(new int [] {R.drawable.chicken_peck_left_1, R.drawable.chicken_peck_left_2},context.getResources(),80,80);
		chicken_walk_right = new AnimationBitmap(new int [] {R.drawable.chicken_walk_right_1, R.drawable.chicken_walk_right_2},context.getResources(),80,80);
		chicken_pick_right = new AnimationBitmap(new int [] {R.drawable.chicken_peck_right_1, R.drawable.chicken_peck_right_2},context.getResources(),80,80);
		fieldAnimations.add(chicken_walk_left);
		fieldAnimations.add(chicken_pick_left);
		fieldAnimations.add(chicken_walk_right);
		fieldAnimations.add(chicken_pick_right);
		
		// Four-frame donkey loops, one per direction for both walking and pouring.
		donkey_walk_left = new AnimationBitmap(new int [] {R.drawable.donkey_walk_left_1, R.drawable.donkey_walk_left_2, R.drawable.donkey_walk_left_3, R.drawable.donkey_walk_left_4},context.getResources(),80,80);
		donkey_walk_right = new AnimationBitmap(new int [] {R.drawable.donkey_walk_right_1, R.drawable.donkey_walk_right_2, R.drawable.donkey_walk_right_3, R.drawable.donkey_walk_right_4},context.getResources(),80,80);
		donkey_pour_left = new AnimationBitmap(new int [] {R.drawable.donkey_pour_left_1, R.drawable.donkey_pour_left_2, R.drawable.donkey_pour_left_3, R.drawable.donkey_pour_left_4},context.getResources(),80,80);
		donkey_pour_right = new AnimationBitmap(new int [] {R.drawable.donkey_pour_right_1, R.drawable.donkey_pour_right_2, R.drawable.donkey_pour_right_3, R.drawable.donkey_pour_right_4},context.getResources(),80,80);
		fieldAnimations.add(donkey_walk_left);
		fieldAnimations.add(donkey_pour_left);
		fieldAnimations.add(donkey_walk_right);
		fieldAnimations.add(donkey_pour_right);
		
		// Three-frame water effects at the standard 80x80 field size.
		falling_water = new AnimationBitmap(new int []{R.drawable.waterspurt_falling2_01, R.drawable.waterspurt_falling2_02, R.drawable.waterspurt_falling2_03},
				context.getResources(),80,80);
		traveling_water = new AnimationBitmap(new int []{R.drawable.waterspurt_traveling2_01, R.drawable.waterspurt_traveling2_02, R.drawable.waterspurt_traveling2_03},
				context.getResources(),80,80);
		fieldAnimations.add(falling_water);
		fieldAnimations.add(traveling_water);
		// Thirteen frames in order; this bitmap is added to the field list just below.
		coin = new AnimationBitmap(new int []{R.drawable.coin_spin_01, R.drawable.coin_spin_02, R.drawable.coin_spin_03,
				R.drawable.coin_spin_04, R.drawable.coin_spin_05, R.drawable.coin_spin_06, R.drawable.coin_spin_07,
				R.drawable.coin_spin_08, R.drawable.coin_spin_09, R.drawable.coin_spin_10,
				R.drawable.coin_spin_11, R.drawable.coin_spin_12, R.drawable.coin_spin_13},
				context.getResources(),80,80);
		fieldAnimations.add(coin);
		
		// Four slots built from three images, playing 1-2-3-2 so the loop returns smoothly to the
		// start.
		observatory = new AnimationBitmap(new int[]{R.drawable.observatory1, R.drawable.observatory2, R.drawable.observatory3, R.drawable.observatory2},context.getResources(),80,80);
		observatory_d = new AnimationBitmap(new int[]{R.drawable.observatory_damaged},context.getResources(),80,80);
		firestation = new AnimationBitmap(new int[]{R.drawable.firestation},context.getResources(),80,80);
		firestation_d = new AnimationBitmap(new int[]{R.drawable.firestation_damaged},context.getResources(),80,80);
		// Fifteen frames in order, while `temple_d` is a single damaged frame.
		temple = new AnimationBitmap(new int[]{R.drawable.temple_0001, R.drawable.temple_0002, R.drawable.temple_0003, R.drawable.temple_0004, R.drawable.temple_0005,
				R.drawable.temple_0006, R.drawable.temple_0007, R.drawable.temple_0008, R.drawable.temple_0009,
				R.drawable.temple_0010, R.drawable.temple_0011, R.drawable.temple_0012, R.drawable.temple_0013,
				R.drawable.temple_0014, R.drawable.temple_0015},context.getResources(),80,80);
		temple_d = new AnimationBitmap(new int[]{R.drawable.temple_damaged},context.getResources(),80,80);
		barn = new AnimationBitmap(new int[]{R.drawable.barn},context.getResources(),80,80);
		barn_d = new AnimationBitmap(new int[]{R.drawable.barn_damaged},context.getResources(),80,80);
		
		// Normal buildings are registered first, then their damaged forms, so both resize together
		// with the field.
		fieldAnimations.add(observatory);
		fieldAnimations.add(firestation);
		fieldAnimations.add(temple);
		fieldAnimations.add(barn);
		fieldAnimations.add(observatory_d);
		fieldAnimations.add(firestation_d);
		fieldAnimations.add(temple_d);
		fieldAnimations.add(barn_d);
		
		// Flowers are created at 50x50, smaller than the 80x80 field sprites, and each has two
		// frames.
		flower1 = new AnimationBitmap (new int[]{R.drawable.flower_a_fresh_01, R.drawable.flower_a_fresh_02},context.getResources(),50,50);
		flower1_b = new AnimationBitmap (new int[]{R.drawable.flower_a_burnt_01, R.drawable.flower_a_burnt_02},context.getResources(),50,50);
		flower2 = new AnimationBitmap (new int[]{R.drawable.flower_b_fresh_01, R.drawable.flower_b_fresh_02},context.getResources(),50,50);
		flower2_b = new AnimationBitmap (new int[]{R.drawable.flower_b_burnt_01, R.drawable.flower_b_burnt_02},context.getResources(),50,50);
		flower3 = new AnimationBitmap (new int[]{R.drawable.flower_c_fresh_01, R.drawable.flower_c_fresh_02},context.getResources(),50,50);
		flower3_b = new AnimationBitmap (new int[]{R.drawable.flower_c_burnt_01, R.drawable.flower_c_burnt_02},context.getResources(),50,50);
		flower4 = new AnimationBitmap (new int[]{R.drawable.flower_d_fresh_01, R.drawable.flower_d_fresh_02},context.getResources(),50,50);
		flower4_b = new AnimationBitmap (new int[]{R.drawable.flower_d_burnt_01, R.drawable.flower_d_burnt_02},context.getResources(),50,50);
		// Added in fresh/burnt pairs in the same pairing that `getFlower` returns.
		flowerAnimations.add(flower1);
		flowerAnimations.add(flower1_b);
		flowerAnimations.add(flower2);
		flowerAnimations.add(flower2_b);
		flowerAnimations.add(flower3);
		flowerAnimations.add(flower3_b);
		flowerAnimations.add(flower4);
		flowerAnimations.add(flower4_b);
		
		// Same ids as `cloud`, but a separate object sized to `ScreenVals.ICONSIZE` and never
		// resized here.
		raincloud_icon = new AnimationBitmap(new int[]{R.drawable.cloud1, R.drawable.cloud2, R.drawable.cloud3, R.drawable.cloud4, R.drawable.cloud5},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		rock_icon = new AnimationBitmap(new int[]{R.drawable.rock_01},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);

		// The icon uses the five splash frames that `waterboy_pour` plays.
		waterboy_icon = new AnimationBitmap(new int[]{R.drawable.waterboy_splash_01, R.drawable.waterboy_splash_02, R.drawable.waterboy_splash_03, R.drawable.waterboy_splash_04,
				R.drawable.waterboy_splash_05},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		hoseboy_icon = new AnimationBitmap(new int[]{R.drawable.hoseboy_walk_01, R.drawable.hoseboy_walk_02, R.drawable.hoseboy_walk_03, R.drawable.hoseboy_walk_04},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		// Cycles through all four crop stages as one animation.
		crop_icon = new AnimationBitmap(new int[]{R.drawable.plot0, R.drawable.plot1, R.drawable.plot2, R.drawable.plot3},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);

		druid_icon = new AnimationBitmap(new int[]{R.drawable.druid_walk_01, R.drawable.druid_walk_02},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		shaman_icon = new AnimationBitmap(new int[]{R.drawable.shaman_decloak_01, R.drawable.shaman_decloak_02, R.drawable.shaman_decloak_03,
				R.drawable.shaman_decloak_02},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);

		chicken_icon =  new AnimationBitmap(new int[]{R.drawable.chicken_walk_left_1, R.drawable.chicken_walk_left_2},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		donkey_icon =  new AnimationBitmap(new int[]{R.drawable.donkey_walk_left_1, R.drawable.donkey_walk_left_2, R.drawable.donkey_walk_left_3, R.drawable.donkey_walk_left_4},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		// Uses a single frame of the coin spin, so the icon is static.
		coin_icon = new AnimationBitmap(new int[]{R.drawable.coin_spin_02},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		pause_icon = new AnimationBitmap(new int[]{R.drawable.pause},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		// Shares the 1-2-3-2 frame order of `observatory`, but at icon size.
		observatory_icon = new AnimationBitmap(new int[]{R.drawable.observatory1, R.drawable.observatory2, R.drawable.observatory3, R.drawable.observatory2},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		firestation_icon = new AnimationBitmap(new int[]{R.drawable.firestation},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		temple_icon = new AnimationBitmap(new int[]{R.drawable.temple_0001, R.drawable.temple_0002, R.drawable.temple_0003, R.drawable.temple_0004, R.drawable.temple_0005,
				R.drawable.temple_0006, R.drawable.temple_0007, R.drawable.temple_0008, R.drawable.temple_0009,
				R.drawable.temple_0010, R.drawable.temple_0011, R.drawable.temple_0012, R.drawable.temple_0013,
				R.drawable.temple_0014, R.drawable.temple_0015},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		barn_icon = new AnimationBitmap(new int[]{R.drawable.barn},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		// Built from `grasstile`, a different resource from the `grass_fresh_alpha` image used for
		// `grass1`.
		grass_icon = new AnimationBitmap(new int[]{R.drawable.grasstile},
				context.getResources(),ScreenVals.ICONSIZE,ScreenVals.ICONSIZE);
		
		// A tall strip of 96x480 that is not in `fieldAnimations`, so field resizing does not
		// change it.
		farmstrip = new AnimationBitmap(new int[]{R.drawable.farmstrip_alpha},
				context.getResources(),96,480);
		
		// Loaded through the same `Context` resources as every bitmap above.
		text_back = context.getResources().getDrawable(R.drawable.text_back);
	}
	
	/**
	 * Builds the pool on the first call only.
	 */
	public static void initialiseAnimationPool(Context context){
		// On any later call the existing pool is kept and the new `context` is ignored, so the
		// display size and resources from the first call remain in effect.
		if (instance == null) instance = new AnimationPool(context);
	}
	
	/**
	 * Returns the shared pool for callers that have no `Context` to hand.
	 */
	public static AnimationPool getAnimationPool(){
		// Fails with a `RuntimeException` if `initialiseAnimationPool` has not run, instead of
		// returning null.
		if (instance == null){
			throw new RuntimeException("You need to instanciate the Pool first!");
		}
		return instance;
	}
	
	/**
	 * Rescales every registered field sprite to `width` x `height` and every flower to a quarter
	 * of each dimension. Icons, `farmstrip` and `text_back` are not touched.
	 */
	public void resizeAllFieldBitmaps(int width, int height){
		// Covers all 62 field entries. Resizing works on the shared objects, so every holder of
		// these references sees the new size.
		for (AnimationBitmap ab:fieldAnimations){
			ab.resize(width, height);
		}
		// Flowers follow the same field size, scaled down to a quarter of it.
		for (AnimationBitmap ab:flowerAnimations){
			// Integer division rounds down. For example, a size of 120x120 gives flowers of 30x30,
			// and a size of 83x83 gives 20x20.
			ab.resize(width/4, height/4);
		}
	}
	
	/** Returns one of the fire animations fire1 to fire4 at random. */
	public AnimationBitmap getFireAnimation(){
		// `nextInt(4)` returns 0 to 3, and each value maps to one of `fire1` to `fire4` with equal
		// chance.
		int randNum = r.nextInt(4);
		// For example, a draw of 2 returns `fire3`. The trailing `fire1` only completes the
		// conditional expression, because the four tests above already cover every possible value.
		return  randNum == 0 ? fire1 :
				randNum == 1 ? fire2 :
				randNum == 2 ? fire3 :
				randNum == 3 ? fire4 : fire1;
	}
	
	/**
	 * Returns a matching pair: element 0 is the fresh flower and element 1 is its burnt version of
	 * the same kind.
	 */
	public AnimationBitmap[] getFlower(){
		// A new array is created on each call, while the two elements are shared pool objects.
		AnimationBitmap[] two_flowers = new AnimationBitmap[2];
		// Picks one of the four flower kinds with equal chance. For example, 2 selects `flower3`
		// and `flower3_b`.
		int fnum = r.nextInt(4);
		switch (fnum) {
		case 0:
			two_flowers[0] = flower1;
			two_flowers[1] = flower1_b;
			break;
		case 1:
			two_flowers[0] = flower2;
			two_flowers[1] = flower2_b;
			break;
		case 2:
			two_flowers[0] = flower3;
			two_flowers[1] = flower3_b;
			break;
		case 3:
			two_flowers[0] = flower4;
			two_flowers[1] = flower4_b;
			break;
		}
		// Because `fnum` is always between 0 and 3, one of the cases always runs, so both slots of
		// the array are filled.
		return two_flowers;
	}
	
}
