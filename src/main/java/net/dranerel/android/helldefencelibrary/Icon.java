/*
 * Defines the buttons of the in-game toolbar: each nested subclass fixes a sprite, a coin cost, a
 * charge length divided by a speedup value from UserData, a tool id and a blocking flag, and hands
 * them to the shared base constructor. An icon counts as ready only when its current charge equals
 * its maximum. draw shows the sprite, a selection frame when GameThread.currentIcon is this icon,
 * a charge overlay while not ready, and the coin cost. getBundle and the Bundle constructor form a
 * save and restore pair that must use the same keys, and the static bitmap hooks of all subclasses
 * but GrassIcon forward to matching item classes.
 */
package net.dranerel.android.helldefencelibrary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import net.dranerel.android.helldefencelibrary.items.Building;
import net.dranerel.android.helldefencelibrary.items.Chicken;
import net.dranerel.android.helldefencelibrary.items.Crop;
import net.dranerel.android.helldefencelibrary.items.Donkey;
import net.dranerel.android.helldefencelibrary.items.Druid;
import net.dranerel.android.helldefencelibrary.items.HoseBoy;
import net.dranerel.android.helldefencelibrary.items.RainCloud;
import net.dranerel.android.helldefencelibrary.items.Rock;
import net.dranerel.android.helldefencelibrary.items.Shaman;
import net.dranerel.android.helldefencelibrary.items.WaterBoy;

public abstract class Icon {
	
	/**
	 * The paints are built once when the class loads and are shared by every icon, so changing one
	 * of them changes how all icons draw.
	 */
	protected static final Paint activePaint = getActivePaint();
	protected static final Paint notReadyPaint1 = getNotReadyPaint1();
	protected static final Paint notReadyPaint2 = getNotReadyPaint2();
	/**
	 * Its text size is read from ScreenVals.ICONSIZE at class load, so it keeps whatever value
	 * ICONSIZE had when Icon was first used.
	 */
	protected static final Paint coinFontPaint = getCoinFontPaint();
	
	/**
	 * Fill for the selection frame drawn behind the current icon; the top byte of the colour is
	 * alpha, so the frame is nearly opaque.
	 */
	private static final Paint getActivePaint(){
        Paint p = new Paint();
        p.setColor(0xEECCCCCC);
        return p;
	}
	
	/**
	 * Faint light fill laid over the charged part of a not-ready icon, on top of notReadyPaint2.
	 */
	private static final Paint getNotReadyPaint1(){
        Paint p = new Paint();
        p.setColor(0x55CCCCCC);
        return p;
	}
	
	/**
	 * Dark translucent fill that first covers the whole sprite of a not-ready icon.
	 */
	private static final Paint getNotReadyPaint2(){
        Paint p = new Paint();
        p.setColor(0x99111111);
        return p;
	}
	
	/**
	 * The black shadow with radius 1 and no offset outlines the bold text so the number stays
	 * readable on any sprite; with ICONSIZE 60 the text size is 12.
	 */
	private static final Paint getCoinFontPaint(){
		Paint p = new Paint();
        p.setColor(0xFFEEEEEE);
        p.setAntiAlias(true);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextSize(ScreenVals.ICONSIZE/5f);
        p.setShadowLayer(1f, 0f, 0f, Color.BLACK);
        return p;
	}
	
	protected GameThread mGame;
	protected int mLeft;
	protected int mTop;
	/**
	 * Tool id taken from the GameThread constants; it is stored and saved exactly as given.
	 */
	public int tool;
	/**
	 * True only for Crop, the four building icons and Rock; every other subclass passes false.
	 */
	public boolean blocking;
	/**
	 * Not written by getBundle; IconBar passes null on both of its creation paths.
	 */
	public SelectionBox parent;
	protected AnimationBitmap.AnimationBitmapSprite mySprite;
	protected IconClickListener mListener;
	/**
	 * IconBar.update raises mCurrCharge toward this value and clamps it there, which is what lets
	 * ready() reach exact equality.
	 */
	protected int mMaxCharge;
	protected int mCurrCharge;
	/**
	 * Cost printed under the sprite; any value below 0 hides the number.
	 */
	protected int mCoins;
	
	/**
	 * Called by click(); IconBar's listener stores the clicked icon as GameThread.currentIcon.
	 */
	public static interface IconClickListener{
		public void click(Icon icon);
	}
	
	/**
	 * Every subclass keeps the same two public constructor signatures because IconBar finds them
	 * by reflection. The charge is cast to int after the division, so 50 / 2.0 gives 25 while 50 /
	 * 3.0 gives 16.
	 */
	public static class CropIcon extends Icon{
		public CropIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().crop_icon.new AnimationBitmapSprite(500),listener,5,(int) (50.0 / UserData.building_speedup),GameThread.CROP, true, parent);
		}
		public CropIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().crop_icon.new AnimationBitmapSprite(500), parent);
		}
		/**
		 * Static hooks that forward to the item class, so they are called on the class rather than
		 * on an icon instance.
		 */
		public static void prepareBitmaps(UserData ud){
			Crop.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Crop.prePrepareBitmaps(ud);
		}
	}
	/**
	 * Crop, the buildings and GrassIcon divide their charge by building_speedup; the remaining
	 * icons divide by barn_speedup, temple_speedup, firestation_speedup or observatory_speedup.
	 */
	public static class BarnIcon extends Icon{
		public BarnIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().barn_icon.new AnimationBitmapSprite(1000),listener,80,(int) (1500.0 / UserData.building_speedup),GameThread.BARN, true, parent);
		}
		public BarnIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().barn_icon.new AnimationBitmapSprite(1000), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Building.Barn.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Building.Barn.prePrepareBitmaps(ud);
		}
	}
	public static class TempleIcon extends Icon{
		public TempleIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().temple_icon.new AnimationBitmapSprite(1000),listener,100,(int) (2000.0 / UserData.building_speedup),GameThread.TEMPLE, true, parent);
		}
		public TempleIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().temple_icon.new AnimationBitmapSprite(1000), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Building.Temple.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Building.Temple.prePrepareBitmaps(ud);
		}
	}
	public static class FireStationIcon extends Icon{
		public FireStationIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().firestation_icon.new AnimationBitmapSprite(1000),listener,75,(int) (1500.0 / UserData.building_speedup),GameThread.FIRESTATION, true, parent);
		}
		public FireStationIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().firestation_icon.new AnimationBitmapSprite(1000), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Building.FireStation.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Building.FireStation.prePrepareBitmaps(ud);
		}
	}
	public static class ObservatoryIcon extends Icon{
		public ObservatoryIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().observatory_icon.new AnimationBitmapSprite(250),listener,50,(int) (1000.0 / UserData.building_speedup),GameThread.OBSERVATORY, true, parent);
		}
		public ObservatoryIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().observatory_icon.new AnimationBitmapSprite(250), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Building.Observatory.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Building.Observatory.prePrepareBitmaps(ud);
		}
	}
	
	public static class ChickenIcon extends Icon{
		public ChickenIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().chicken_icon.new AnimationBitmapSprite(250),listener,20,(int) (100.0 / UserData.barn_speedup),GameThread.CHICKEN, false, parent);
		}
		public ChickenIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().chicken_icon.new AnimationBitmapSprite(250), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Chicken.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Chicken.prePrepareBitmaps(ud);
		}
	}
	public static class DonkeyIcon extends Icon{
		public DonkeyIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().donkey_icon.new AnimationBitmapSprite(250),listener,50,(int) (500.0 / UserData.barn_speedup),GameThread.DONKEY, false, parent);
		}
		public DonkeyIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().donkey_icon.new AnimationBitmapSprite(250), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Donkey.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Donkey.prePrepareBitmaps(ud);
		}
	}
	
	/**
	 * Costs 1 coin, and its charge is 25 / building_speedup.
	 */
	public static class GrassIcon extends Icon{
		public GrassIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().grass_icon.new AnimationBitmapSprite(1000),listener,1,(int) (25.0 / UserData.building_speedup),GameThread.GRASS, false, parent);
		}
		public GrassIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().grass_icon.new AnimationBitmapSprite(1000), parent);
		}
		/**
		 * Both hooks are left empty, so for grass they load nothing, unlike every other icon.
		 */
		public static void prepareBitmaps(UserData ud){
		}
		public static void prePrepareBitmaps(UserData ud){
		}
	}
	public static class DruidIcon extends Icon{
		public DruidIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().druid_icon.new AnimationBitmapSprite(150),listener,25,(int) (150.0 / UserData.temple_speedup),GameThread.DRUID, false, parent);
		}
		public DruidIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().druid_icon.new AnimationBitmapSprite(150), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Druid.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Druid.prePrepareBitmaps(ud);
		}
	}
	public static class ShamanIcon extends Icon{
		public ShamanIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().shaman_icon.new AnimationBitmapSprite(250),listener,20,(int) (100.0 / UserData.temple_speedup),GameThread.SHAMAN, false, parent);
		}
		public ShamanIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().shaman_icon.new AnimationBitmapSprite(250), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Shaman.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Shaman.prePrepareBitmaps(ud);
		}
	}
	public static class HoseBoyIcon extends Icon{
		public HoseBoyIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().hoseboy_icon.new AnimationBitmapSprite(150),listener,30,(int) (150.0 / UserData.firestation_speedup),GameThread.HOSEBOY, false, parent);
		}
		public HoseBoyIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().hoseboy_icon.new AnimationBitmapSprite(150), parent);
		}
		public static void prepareBitmaps(UserData ud){
			HoseBoy.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			HoseBoy.prePrepareBitmaps(ud);
		}
	}
	public static class WaterBoyIcon extends Icon{
		public WaterBoyIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().waterboy_icon.new AnimationBitmapSprite(200),listener,15,(int) (200.0 / UserData.firestation_speedup),GameThread.WATERBOY, false, parent);
		}
		public WaterBoyIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().waterboy_icon.new AnimationBitmapSprite(200), parent);
		}
		public static void prepareBitmaps(UserData ud){
			WaterBoy.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			WaterBoy.prePrepareBitmaps(ud);
		}
	}
	public static class RockIcon extends Icon{
		public RockIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().rock_icon.new AnimationBitmapSprite(1000),listener,20,(int) (350.0 / UserData.observatory_speedup),GameThread.ROCK, true, parent);
		}
		public RockIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().rock_icon.new AnimationBitmapSprite(1000), parent);
		}
		public static void prepareBitmaps(UserData ud){
			Rock.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			Rock.prePrepareBitmaps(ud);
		}
	}
	public static class RainCloudIcon extends Icon{
		public RainCloudIcon(GameThread game, int left, int top, IconClickListener listener, SelectionBox parent){
			super(game,left,top,AnimationPool.getAnimationPool().raincloud_icon.new AnimationBitmapSprite(50),listener,10,(int) (100.0 / UserData.observatory_speedup),GameThread.RAINCLOUD, false, parent);
		}
		public RainCloudIcon(GameThread game, IconClickListener listener, Bundle savedIcon, SelectionBox parent){
			super(game,listener,savedIcon,AnimationPool.getAnimationPool().raincloud_icon.new AnimationBitmapSprite(50),parent);
		}
		public static void prepareBitmaps(UserData ud){
			RainCloud.prepareBitmaps(ud);
		}
		public static void prePrepareBitmaps(UserData ud){
			RainCloud.prePrepareBitmaps(ud);
		}
	}
	
	/**
	 * Only plain values are saved; the game, sprite, listener and parent are supplied again to the
	 * Bundle constructor, which reads these same keys, so renaming a key needs the same change
	 * there. Charge progress is kept, so a half-charged icon is still half-charged after restore.
	 */
	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putInt("mLeft", this.mLeft);
		b.putInt("mTop", this.mTop);
		b.putInt("mCoins", this.mCoins);
		b.putInt("mMaxCharge", this.mMaxCharge);
		b.putInt("mCurrCharge", this.mCurrCharge);
		b.putInt("tool", this.tool);
		b.putBoolean("blocking",this.blocking);
		return b;
	}
	
	/**
	 * mCurrCharge starts equal to charge, so a new icon is ready at once. If truncation makes the
	 * charge 0, both values are 0, ready() holds, and draw never divides by mMaxCharge.
	 */
	public Icon(GameThread game, int left, int top, AnimationBitmap.AnimationBitmapSprite sprite, IconClickListener listener, int coins, int charge, int tool, boolean blocking, SelectionBox parent){
		mGame = game;
		mLeft = left;
		mTop = top;
		mySprite = sprite;
		mListener = listener;
		mMaxCharge = charge;
		mCurrCharge = charge;
		mCoins = coins;
		this.tool=tool;
		this.blocking=blocking;
		this.parent=parent;
	}
	/**
	 * Bundle.getInt returns 0 and getBoolean returns false for a missing key, so an empty Bundle
	 * gives an icon at 0,0 with zero cost and zero charge, which counts as ready.
	 */
	public Icon(GameThread game, IconClickListener listener, Bundle savedIcon, AnimationBitmap.AnimationBitmapSprite sprite, SelectionBox parent){
		mGame = game;
		mListener = listener;
		mySprite = sprite;
		mLeft = savedIcon.getInt("mLeft");
		mTop = savedIcon.getInt("mTop");
		mCoins = savedIcon.getInt("mCoins");
		mMaxCharge = savedIcon.getInt("mMaxCharge");
		mCurrCharge = savedIcon.getInt("mCurrCharge");
		this.blocking=savedIcon.getBoolean("blocking");
		this.tool=savedIcon.getInt("tool");
		this.parent=parent;
	}
	
	/**
	 * Without a listener nothing happens; the listener alone decides what selecting means.
	 */
	public void click(){
		if(mListener != null) mListener.click(this);
	}
	
	/**
	 * The sprite is drawn 2 px inside mLeft and mTop, so the selection rect, 4 px wider and taller
	 * than the sprite, leaves a 2 px frame around it on every side.
	 */
	public void draw(Canvas c, long gameTime){
		if (mGame.currentIcon == this) c.drawRect(mLeft,mTop,(mLeft+mySprite.getWidth()+4),(mTop+mySprite.getHeight()+4),Icon.activePaint);
		c.drawBitmap(mySprite.getBitmap(gameTime),mLeft+2,mTop+2,null);
		// While charging, the dark overlay covers the whole sprite, then the light one covers the
		// top part in proportion to mCurrCharge / mMaxCharge. For example, a charge of 20 of 80 on
		// a 48 px sprite lights the top 12 px. The float cast avoids integer division, which would
		// give 0 until the icon is full.
		if(!ready()){
			c.drawRect(mLeft+2,mTop+2,mLeft+mySprite.getWidth()+2,mTop+mySprite.getHeight()+2,notReadyPaint2);
			c.drawRect(mLeft+2,mTop+2,mLeft+mySprite.getWidth()+2,mTop+(mySprite.getHeight()*((float) mCurrCharge/mMaxCharge))+2,notReadyPaint1);
		}
		// The text baseline is the sprite's bottom edge, so the number sits over its lower-left
		// corner.
		if(mCoins > -1) c.drawText(String.valueOf(mCoins),mLeft+2,mTop+mySprite.getHeight()+2,coinFontPaint);
		
	}
	
	public boolean ready(){
		return (mCurrCharge == mMaxCharge);
	}
}
