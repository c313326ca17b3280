/*
 * Runs an IntroActionThread for as long as the view's drawing surface exists. surfaceCreated makes
 * sure a fresh thread exists, gives it the surface size, marks it visible and starts it.
 * surfaceChanged passes on new sizes, surfaceDestroyed hides and quits the thread, and quit also
 * waits for it to end.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.dranerel.android.helldefencelibrary.levels.IntroActionThread;

public class IntroActionView extends SurfaceView implements
		SurfaceHolder.Callback {

	private IntroActionThread thread;
	private Context mContext;
	private SurfaceHolder mHolder;
	
	public IntroActionView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.mContext=context;
		mHolder = getHolder();
        mHolder.addCallback(this);
	}
	
	 /**
	  * A thread set here is used only if it has not started yet.
	  */
	 public void setIntroActionThread(IntroActionThread thread) {
	        this.thread = thread;
	 }
	 
	 public void saveState(Bundle outState){
	    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// A thread is made here if none exists yet, so the new size is never dropped.
		if(thread==null) thread = new IntroActionThread(mContext, mHolder);
        thread.setSize(width, height);
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    // surfaceDestroyed quits every started thread, which cannot run again even while it is
	    // still ending, so a new one takes its place.
	    if(thread==null || thread.isStarted()) thread = new IntroActionThread(mContext, mHolder);
        Rect r = holder.getSurfaceFrame();
        thread.setSize(r.width(), r.height());
        
        thread.setVisible(true);
	    if(!thread.isStarted()) thread.start();
	}

	/**
	 * This quits without joining, so the callback returns while the thread may still be ending.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null){
            thread.setVisible(false);
            thread.quit();
        }
	}
	
	 /**
	  * Blocks the caller until the thread has ended; an interruption is only logged.
	  */
	 public void quit(){
        thread.quit();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.w("HellDefence",
                    "error while joining threads:" + e.getMessage());
        }
	 }
	
}
