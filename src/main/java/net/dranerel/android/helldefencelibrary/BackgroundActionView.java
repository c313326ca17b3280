/*
 * Draws an animated title-screen background on a SurfaceView from a dedicated thread. The scenery
 * and sprite bitmaps live in static fields, so views share them, and they are reloaded only when
 * the display size changes. The surface callbacks start the thread, resize it or stop and join it,
 * and setVisible wakes the thread after it has parked itself while hidden. On each tick the thread
 * reads the clock, moves the characters along a straight random path across the screen, and draws
 * the background and then the sprites at that step's positions.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Random;

public class BackgroundActionView extends SurfaceView implements SurfaceHolder.Callback {
	private static AnimationBitmap fire;
	private static AnimationBitmap smallfire;
	private static AnimationBitmap chicken;
	private static AnimationBitmap donkey;
	private static Bitmap staticBackground;
	
	private static Random r = new Random();
	
	private static void loadBitmaps(Context c, int width, int height) {
		// Reloads when nothing is cached or the display size differs; otherwise every new thread
		// reuses the same bitmaps.
		if (staticBackground == null || staticBackground.getWidth() != width || staticBackground.getHeight() != height) {
			Bitmap tmpBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.backgroundfield);
			if (tmpBitmap.getWidth() == width && tmpBitmap.getHeight() == height) {
				staticBackground = tmpBitmap;
			} else {
				staticBackground = Bitmap.createScaledBitmap(tmpBitmap, width, height, true);
			}
			
			// All sprites are square, a quarter of the screen height on each side.
			int size = Math.round((float)height / 4);
			fire = new AnimationBitmap(new int[] {
					R.drawable.fire02_0001, 
					R.drawable.fire02_0002, 
					R.drawable.fire02_0003, 
					R.drawable.fire02_0004, 
					R.drawable.fire02_0005, 
					R.drawable.fire02_0006, 
					R.drawable.fire02_0007, 
					R.drawable.fire02_0008
			}, c.getResources(), size, size);
			smallfire = new AnimationBitmap(new int[] {
					R.drawable.fire01_0001, 
					R.drawable.fire01_0002, 
					R.drawable.fire01_0003, 
					R.drawable.fire01_0004, 
					R.drawable.fire01_0005, 
					R.drawable.fire01_0006, 
					R.drawable.fire01_0007, 
					R.drawable.fire01_0008
			}, c.getResources(), size, size);
			chicken = new AnimationBitmap(new int[] {
					R.drawable.chicken_walk_right_1,
					R.drawable.chicken_walk_right_2
			}, c.getResources(), size, size);
			donkey = new AnimationBitmap(new int[] {
					R.drawable.donkey_walk_right_1,
					R.drawable.donkey_walk_right_2,
					R.drawable.donkey_walk_right_3,
					R.drawable.donkey_walk_right_4
			}, c.getResources(), size, size);
		}
	}
	
	public void saveState(Bundle outState) {
		
	}
	
	private Context mContext;
	
	private BackgroundThread thread;
	/**
	 * Written from the UI thread and read by the drawing thread, which parks while it is false.
	 */
	private volatile boolean visible = true;
	
	public BackgroundActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		thread = new BackgroundThread(mContext, holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		thread.setSize(width, height);
	}
	
	/**
	 * A thread that has already run cannot be restarted, so a fresh one is built when the surface
	 * comes back.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Rect r = holder.getSurfaceFrame();
		if (thread.isAlive()) {
			thread.setSize(r.width(), r.height());
		} else {
			thread = new BackgroundThread(mContext, holder);
			thread.setSize(r.width(), r.height());
			thread.start();
		}
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stop the drawing thread, and wait until it has stopped drawing on the surface
		thread.quit();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Log.w("HellDefence", "error while joining threads:" + e.getMessage());
		}
	}
	
	public void setVisible(boolean value) {
		visible = value;
		
		if (visible) {
			synchronized (thread) {
				thread.notify();
			}
		}
	}
	
	private class BackgroundThread extends Thread {
		private SurfaceHolder mSurfaceHolder;
		private boolean mRun;
		
		private Bitmap background;
		private AnimationBitmap.AnimationBitmapSprite fireSprite;
		private AnimationBitmap.AnimationBitmapSprite smallFireSprite;
		private AnimationBitmap.AnimationBitmapSprite currFire;
		private AnimationBitmap.AnimationBitmapSprite chickenSprite;
		private AnimationBitmap.AnimationBitmapSprite donkeySprite;
		
		private float speed = 1;
		private float m = 1;
		private float o = 1;
		/**
		 * -1000 marks the first run; updatePhysics treats it as off screen and then places the
		 * first run at a random spot in the left half.
		 */
		private float x = -1000;
		private float y = 0;
		
		private long startLastMove;
		private int mWidth;
		private int mHeight;
		private long gameTime;
		
		private float dist;
		private float distm;
		
		/**
		 * When true, the current run shows a donkey chasing the chicken, which in turn chases the
		 * fire.
		 */
		private boolean donkeyHelp;
		private int runs;
		
		private BackgroundThread(Context context, SurfaceHolder holder) {
			AnimationPool.initialiseAnimationPool(context);
			
			gameTime = startLastMove = System.currentTimeMillis();
			mSurfaceHolder = holder;
			Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The display size sets the bitmap sizes; surfaceChanged later overrides mWidth and
			// mHeight for movement only.
			mWidth = d.getWidth();
			mHeight = d.getHeight();
			loadBitmaps(context, mWidth, mHeight);
			background = staticBackground;
			
			fireSprite = fire.new AnimationBitmapSprite(100, gameTime);
			smallFireSprite = smallfire.new AnimationBitmapSprite(100, gameTime);
			chickenSprite = chicken.new AnimationBitmapSprite(80, gameTime);
			donkeySprite = donkey.new AnimationBitmapSprite(105, gameTime);
		}

		public void setSize(int width, int height) {
			mWidth = width;
			mHeight = height;
		}
		
		@Override
		public void run() {
			mRun = true;
			while (mRun) {
				// Sleep until the view becomes visible again
				while (!visible) {
					try {
						// Waits on the view's current thread object, the same monitor setVisible
						// notifies; the flag is checked again under it so no wake-up is missed.
						synchronized (thread) {
							if (!visible)
								thread.wait();
						}
					} catch (InterruptedException e) {
						break;
					}
				}
				
				Canvas c = null;
				try {
					// lockCanvas can return null, for example while the surface is going away;
					// doDraw skips drawing then, and only a real canvas is posted.
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						gameTime = System.currentTimeMillis();
						updatePhysics();
						doDraw(c);
					}
				} finally {
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		
		private void updatePhysics() {
			if (x < -400 || x > mWidth + 250) {
				// Off screen: start a new run
				if (!donkeyHelp && runs > 2) {
					donkeyHelp = r.nextFloat() > 0.3f;
				} else if (donkeyHelp) {
					donkeyHelp = false;
				}
				
				currFire = r.nextBoolean() ? fireSprite : smallFireSprite;
				
				runs++;
				
				// The path starts and ends at random heights in the band from half to three
				// quarters of the screen height. With height 800, width 1280, o 100 and dest 180,
				// m is 0.0625 and o becomes 500, so y goes from 500 at x = 0 to 580 at the right
				// edge.
				o = 0.25f * (r.nextFloat()) * mHeight;
				float dest = 0.25f * (r.nextFloat()) * mHeight;
				m = (dest - o) / mWidth;
				o += mHeight / 2;
				dist = 2;
				// The gap factor drifts by up to 0.002 each tick, in either direction, so the
				// chaser slowly gains or falls back during a run.
				distm = 0.002f - (r.nextFloat() * 0.004f);
				// A run that left on the left re-enters from the left moving right; a run that
				// left on the right re-enters from the right moving left, with the sprites
				// mirrored.
				if (x < -400) {
					if (x == -1000)
						x = (r.nextFloat() * mWidth / 2);
					else
						x = -100;
					speed = 0.1f;
					
					currFire.setMirrored(false);
					chickenSprite.setMirrored(false);
					donkeySprite.setMirrored(false);
					
				} else {
					x = mWidth + 100;
					speed = -0.1f;
					
					currFire.setMirrored(true);
					chickenSprite.setMirrored(true);
					donkeySprite.setMirrored(true);
				}
			}
			
			// Speed is in pixels per millisecond, so movement follows elapsed time rather than the
			// frame rate.
			x += (gameTime - startLastMove) * speed;
			y = x * m + o;
			dist += distm;
			
			startLastMove = gameTime;
		}

		private void doDraw(Canvas c) {
			if (c != null) {
				// The chaser trails by width times speed times dist. At width 1280, speed 0.1 and
				// dist 2 that is 256 pixels. It stays behind in either direction because speed
				// changes sign.
				float chaserx = x - (mWidth * speed * dist);
				float chasery = chaserx * m + o;
				c.drawBitmap(background, 0, 0, null);
				
				if (donkeyHelp) {
					// The donkey trails 1.7 times as far as the chicken does.
					float donkeyx = x - (mWidth * 1.7f * speed * dist);
					float donkeyy = donkeyx * m + o;
					
					c.drawBitmap(currFire.getBitmap(gameTime), x, y, null);
					
					c.drawBitmap(chickenSprite.getBitmap(gameTime), chaserx, chasery, null);
					
					c.drawBitmap(donkeySprite.getBitmap(gameTime), donkeyx, donkeyy, null);
					
				} else {
					// Without the donkey the roles swap: the fire chases the chicken.
					c.drawBitmap(currFire.getBitmap(gameTime), chaserx, chasery, null);
					c.drawBitmap(chickenSprite.getBitmap(gameTime), x, y, null);
				}
			}
		}
		
		public void quit() {
			mRun = false;
			this.interrupt();
		}
	}
}
