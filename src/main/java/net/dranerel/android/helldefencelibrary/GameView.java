package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import net.dranerel.android.helldefencelibrary.levels.Level;

/**
 * View that draws, takes keystrokes, etc. for the actual holding of the farm.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private GameThread thread;
	private MessageView messager;
	private Context mContext;
	
	private HellDefenceGameScreen mParent;
	
	private Level mLevel;
	
	private SurfaceHolder lastHolder;
	
	/**
	 * Message keys are checked in a fixed order; a message with none of the flags is treated as
	 * plain text. Text goes to a Toast unless a MessageView has been set.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message m) {
	    	if(m.getData().getBoolean("showOptions", false)){
	    		if(mParent != null)
	    			mParent.showOptionMenu(true);
	    	}else if(m.getData().getBoolean("hideAll", false)){
	    		if(mParent != null)
	    			mParent.showOptionMenu(false);
	    	}else if(m.getData().getInt("wonOrLost", 0) > 0){
	    		if(mParent != null)
	    			mParent.wonOrLost(m.getData().getInt("wonOrLost", 0) == 1);
	    	}else if(m.getData().getBoolean("helpScreen", false)){
	    		if(mParent != null)
	    			mParent.showHelp(m.getData().getString("helpText"), m.getData().getInt("helpImage", 0));
	    	}else if(messager == null)
	            Toast.makeText(mContext, m.getData().getString("text"), Toast.LENGTH_SHORT).show();
	    	else
	    		messager.message(m.getData().getString("text"));
	    }
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
	}
	
	public void setLevelAndCreateThread(Level l){
		mLevel = l;
		createNewThread();
	}
	
	public void setMessager(MessageView mv){
		this.messager = mv;
	}
	
	/**
	 * Recreates the game thread from the Bundle containing the game's instance variables.
	 * @param savedGame Bundle containing the game's instance variables
	 */
	public void reCreateThread(Bundle savedGame){
		// create thread only; it's started in surfaceCreated()
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        // The grid gets a provisional size from the visible window frame; surfaceCreated and
        // surfaceChanged resize it to the real surface.
        Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		thread = new GameThread(savedGame, holder, mContext, handler, rect.width(), rect.height());
	}
	
	private void createNewThread(){
		SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		thread = new GameThread(holder, mContext, handler, mLevel, rect.width(), rect.height());
	}
	
	public void restart(){
        // Only a running thread is replaced. The new thread is started through surfaceCreated,
        // reusing the last surface holder.
        if(thread.isRunning()){
        	thread.quit();
        	try {
        		// we need to wait for thread to response.
				thread.join();
			} catch (InterruptedException e) {
				Log.e("HellDefence","something went wrong while waiting: " + e.getMessage());
				e.printStackTrace();
			}
			createNewThread();
			surfaceCreated(lastHolder);
        }
	}
	
	public void setParent(HellDefenceGameScreen parent){
		this.mParent = parent;
	}
	
	public GameThread getThread() {
		return thread;
	}
	
	public void saveState(Bundle outState){
		thread.saveState(outState);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a win or loss, touch events are no longer consumed.
		if(thread.isGameOver())
			return false;
		if(ev.getAction() == MotionEvent.ACTION_UP)
			return thread.click((int)ev.getX(), (int)ev.getY());
		else if(ev.getAction() == MotionEvent.ACTION_MOVE)
			return thread.move((int)ev.getX(), (int)ev.getY());
		// Other touch actions are consumed, so ACTION_UP and ACTION_MOVE events keep arriving.
		return true;
	}
	
	/* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        thread.setSize(width, height);
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	lastHolder = holder;
        // start the thread here so that we don't busy-wait in run()
        // waiting for the surface to be created
    	Rect r = holder.getSurfaceFrame();
    	thread.setSize(r.width(), r.height());
    	// A Thread can start only once. Later surface creations restart the thread instead.
    	if(!thread.isStarted())
    		thread.start();
    	else{
    		// Resuming and pausing at once makes run() draw one frame on the new surface, then
    		// wait again, with pauseTime rebased.
    		thread.setPause(false);
    		thread.setPause(true);
    	}
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // pause the thread so it stops drawing to the surface
        thread.setPause(true);
    }
}
