/*
 * Loads a set of drawable frames, scales them to one shared size and hands out frames for animated
 * sprites. Scaling happens lazily: resize and prepare only record the wanted size, and the first
 * getFirstFrame, prepare or getScaledBitmap call with a stale size decodes and rescales every
 * frame. Mirrored copies are built separately and only when a mirrored frame is first asked for
 * after a rescale. A static set of resource ids, shared by every instance, feeds a memory cap that
 * shrinks non-forced sizes as more frames are registered through prePrepare. The inner sprite
 * class steps through the frames by elapsed time.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public class AnimationBitmap {
	/**
	 * Holds the distinct resource ids registered by prePrepare across all instances; its size
	 * drives the memory cap in resize and prepare.
	 */
	private static Set<Integer> loadedResources = new HashSet<Integer>();
	
	private static Matrix mirrorMatrix = loadMirrorMatrix();
	
	// Horizontal flip
	private static Matrix loadMirrorMatrix() {
		// The matrix is scale(-1, 1), which flips about the vertical axis; createBitmap in
		// doMirror shifts the result back into positive coordinates.
		Matrix ret = new Matrix();
		float[] values = new float[9];
		values[0] = -1;
		values[1] = 0;
		values[2] = 0;
		values[3] = 0;
		values[4] = 1;
		values[5] = 0;
		values[6] = 0;
		values[7] = 0;
		values[8] = 1;
		ret.setValues(values);
		
		return ret;
	}
	
	private int mDestWidth = -1;
	private int mDestHeight = -1;
	
	private int actWidth = -1;
	private int actHeight = -1;
	
	/**
	 * True when the scaled frames already match the wanted size, so a request can return them
	 * without decoding again.
	 */
	private boolean rightSize = false;
	private boolean loadedMirrored = false;
	
	private Resources mRes;
	private int[] mResources;
	
	private Bitmap[] scaledBitmaps;
	private Bitmap[] scaledMirroredBitmaps;
	
	/**
	 * Forced sizes skip the memory cap; the constructor always forces, and later resize(width,
	 * height) calls do not.
	 */
	private boolean force = true;
	
	public AnimationBitmap(int[] resources, Resources res, int width, int height) {
		mRes = res;
		mResources = resources;
		
		scaledBitmaps = new Bitmap[resources.length];
		
		resize(width, height, true);
	}
	
	public void resize(int width, int height) {
		resize(width, height, false);
	}
	
	public void resize(int width, int height, boolean force) {
		this.force = force;
		
		// With 16 registered ids the cap is sqrt(12582912 / 128) = 313 pixels. With none, the
		// division yields infinity and the cast gives Integer.MAX_VALUE, so nothing is capped.
		if (!this.force) {
			// Memory limit
			int maxSize = (int)Math.sqrt((12 * 1024 * 1024) / (loadedResources.size() * 8.0));
			if (width > maxSize) {
				width = maxSize;
				height = maxSize;
			}
		}
		
		mDestHeight = height;
		mDestWidth = width;
		rightSize = width == actWidth && height == actHeight;
	}
	
	private void doResize() {
		Bitmap src;
		// Frames are decoded from the resources on every rescale, so they never lose quality by
		// being scaled from an earlier scaled copy.
		for (int i = 0; i < mResources.length; i++) {
			src = BitmapFactory.decodeResource(mRes, mResources[i]);
			if (src == null)
				throw new RuntimeException("Could not decode " + mResources[i]);
			scaledBitmaps[i] = Bitmap.createScaledBitmap(src, mDestWidth, mDestHeight, true);
			// Scaling to the source's own size returns the source itself, which stays in use.
			if (scaledBitmaps[i] != src)
				src.recycle();
		}
			
		rightSize = true;
		// Any mirrored copies now have the old size, so they are marked stale.
		loadedMirrored = false;
		
		actWidth = mDestWidth;
		actHeight = mDestHeight;
	}
	
	private void doMirror() {
		if (scaledMirroredBitmaps == null) {
			scaledMirroredBitmaps = new Bitmap[scaledBitmaps.length];
		}
		Bitmap b;
		for (int i = 0; i < scaledBitmaps.length; i++) {
			b = scaledBitmaps[i];
			scaledMirroredBitmaps[i] = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mirrorMatrix, true);
		}
		
		loadedMirrored = true;
	}
	
	public Bitmap getFirstFrame() {
		if (!rightSize)
			doResize();
		return scaledBitmaps[0];
	}
	
	/**
	 * The set ignores ids that are already present, so an id shared by two animations counts once
	 * toward the cap.
	 */
	public void prePrepare() {
		for (int r : mResources) {
			loadedResources.add(r);
		}
	}
	
	/**
	 * Re-applies the cap at load time, because more resources may have been registered since
	 * resize ran.
	 */
	public void prepare() {
		// Memory limit
		if (!force) {
			int maxSize = (int)Math.sqrt((12 * 1024 * 1024) / (loadedResources.size() * 8.0));
			if (mDestWidth > maxSize) {
				mDestWidth = maxSize;
				mDestHeight = maxSize;
				rightSize = mDestWidth == actWidth && mDestHeight == actHeight;
			}
		}
		if (!rightSize)
			doResize();
	}
	
	public Bitmap getScaledBitmap(int i, boolean mirrored) {
		if (!rightSize)
			doResize();
		
		Bitmap ret;
		if (mirrored) {
			if (!loadedMirrored) {
				doMirror();
			}
			ret = scaledMirroredBitmaps[i];
		} else {
			ret = scaledBitmaps[i];
		}
		
		return ret;
	}
	
	public class AnimationBitmapSprite {
		private int mDurationPerFrame;
		private long nextFrame;
		private int currentFrame;
		
		private boolean mirrored = false;
		
		/**
		 * The first frame change is due durationPerFrame milliseconds after gameTime.
		 */
		public AnimationBitmapSprite(int durationPerFrame, long gameTime) {
			mDurationPerFrame = durationPerFrame;
			nextFrame = durationPerFrame + gameTime;
			currentFrame = 0;
		}
		
		public AnimationBitmapSprite(int durationPerFrame) {
			this(durationPerFrame, 0);
		}
		
		public void setMirrored(boolean mirrored) {
			this.mirrored = mirrored;
		}
		
		public Bitmap getBitmap(long time) {
			if (time >= nextFrame) {
				// Skips every frame boundary that has passed. With a duration of 100, nextFrame
				// 1000 and time 1250, steps is 3, the frame advances by three (wrapping at the
				// frame count) and nextFrame becomes 1300.
				int steps = ((int)(time - nextFrame) / mDurationPerFrame) + 1;
				currentFrame = (currentFrame + steps) % scaledBitmaps.length;
				nextFrame += mDurationPerFrame * steps;
			}
			
			return getScaledBitmap(currentFrame, mirrored);
		}
		
		public int getWidth() {
			return mDestWidth;
		}
		
		public int getHeight() {
			return mDestHeight;
		}
	}
}
