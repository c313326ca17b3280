/*
 * Runs the render loop for a level intro. Each pass locks the surface, clears it to black, draws a
 * looping fire animation centred horizontally 20 pixels above the bottom, posts the frame and
 * sleeps 100 ms. While setVisible(false) is in effect, it polls every 500 ms without drawing.
 * Calling quit or interrupting the thread ends the loop. setSize has to supply the surface size
 * before frames are positioned correctly.
 */
package net.dranerel.android.helldefencelibrary.levels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.AnimationBitmap;
import net.dranerel.android.helldefencelibrary.AnimationPool;

public class IntroActionThread extends Thread {
	
	private SurfaceHolder mSurfaceHolder;
	private long gameTime;
	private int mWidth;
	private int mHeight;
	/**
	 * Marked volatile so that a write from quit or setVisible on another thread is seen by the
	 * loop.
	 */
	private volatile boolean mRun;
	private AnimationBitmap.AnimationBitmapSprite mySprite;
	protected Paint textPaint=new Paint();
	private boolean started;
	private volatile boolean visible;
	
	public IntroActionThread(Context context, SurfaceHolder holder){
		// The pool is initialised before fire2 is read below.
		AnimationPool.initialiseAnimationPool(context);
		
		gameTime=System.currentTimeMillis();
		mySprite=AnimationPool.getAnimationPool().fire2.new AnimationBitmapSprite(100, gameTime);
		
		mSurfaceHolder=holder;
		textPaint.setColor(0xffaaaaaa);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20);
	}
	
	public void setSize(int width, int height){
		mWidth=width;
		mHeight=height;
	}
	
	public void run() {
		visible=true;
		started=true;
		mRun = true;
		while (mRun) {
			if(!visible){
				try {
					sleep(500);
				} catch (InterruptedException e) {
					break;
				}
				
				continue;
			}
			
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready, and doDraw and the
				// finally block both check for that.
				c = mSurfaceHolder.lockCanvas(null);
				synchronized (mSurfaceHolder) {
					gameTime=System.currentTimeMillis();
					updatePhysics();
					doDraw(c);
				}
			} finally {
				if (c != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
				break;
			}			
		}
	}
	
	
	public boolean isStarted() {
		return started;
	}

	public void setVisible(boolean visibility){
		visible=visibility;
	}
	
	public void quit(){
		mRun=false;
	}

	private void updatePhysics(){
		
	}
	
	private void doDraw(Canvas canvas) {
		
		if(canvas!=null){
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(mySprite.getBitmap(gameTime), (mWidth-mySprite.getWidth())/2, mHeight-mySprite.getHeight()-20, null);
		}
	}


}
