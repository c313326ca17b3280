package net.dranerel.android.helldefencelibrary;

import java.lang.reflect.Method;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;

import net.dranerel.android.helldefencelibrary.levels.Level;

/**
 * Holds the farm and coordinates ALL the action!
 */
public class GameThread extends Thread {
	
	/*** types of icons*/
	/** Selector */
	public static final int SELECTOR = 0;
	
	/** RainCloud */
	public static final int RAINCLOUD = 1;
	
	/** Rock */
	public static final int ROCK = 2;
	
	/** WaterBoy */
	public static final int WATERBOY = 3;
	
	/** HoseBoy */
	public static final int HOSEBOY = 4;
	
	/** Crop */
	public static final int CROP = 5;
	
	/** Druid */
	public static final int DRUID = 6;
	
	/** Chicken */
	public static final int CHICKEN = 7;
	
	/** Shaman */
	public static final int SHAMAN = 8;
	
	/** Donkey */
	public static final int DONKEY = 9;
	
	
	/*** types of buildings */
	/** Observatory */
	public static final int OBSERVATORY = 100;
	
	/** FireStation */
	public static final int FIRESTATION = 101;
	
	/** Temple */
	public static final int TEMPLE = 102;
	
	/** Barn */
	public static final int BARN = 103;
	
	
	/*** tileset IDs */
	
	/** Grass */
	public static final int GRASS = 104;
	
	
	/** Handle to the surface manager object we interact with */
    private SurfaceHolder mSurfaceHolder;
    /**handle to handler to send messages */
    private Handler mHandler;
    /** Handle to the application context, used to interact with the rest of the Android system */
    private Context mContext;
    private int mCanvasWidth;
    private int mCanvasHeight;
    
    private Paint whitePaint;
    private Paint pausePaint;
    private Paint smallPausePaint;
    private Paint countDownPaint;
    private Paint progressPaint;
    
    /**grid to host the farm */
    private GameGrid grid;
    private Toolbar toolbar;
    /** allowed to continue? */
    private boolean mRun = false;
    private boolean mPaused = true;
    private boolean starting = false;
    private long startingTime;
    private boolean isStarted = false;
    private boolean gameOver = false;
    /** currently displayed selection box */
    private SelectionBox openSelectionBox;
    /** associated level to this game */
    private Level mLevel;
    
    public Bitmap farmstrip;
    
    /** Current icon */
    public Icon currentIcon = null;
    
    /** time in millis of the current iteration of the thread */
    private long gameTime;
    /** time in millis of the last iteration of the thread */
    private long lastTime;
    private boolean showFPS;
    /** the amount of coins the player has */
    public int coins;
    /** the XP the player accumulated in this level */
    private double xp;
    
    private Vibrator vibrator;
    
    private long pauseTime;
    
    private GameStats stats;
    
	/**
	 * Builds a fresh game for level l; the Bundle constructor below restores a saved one instead.
	 * Neither starts the thread, and run() throws if no level is set.
	 */
	public GameThread(SurfaceHolder holder, Context c, Handler h, Level l, int width, int height) {
		mSurfaceHolder = holder;
        mHandler = h;
        mContext = c;
        mCanvasWidth = width;
        mCanvasHeight = height;
        
        AnimationPool.initialiseAnimationPool(mContext);
        
        readOptions();
        
        UserData user_data = UserData.getUserData();
        user_data.loadGameData();
        
        stats = new GameStats(l.getLevelNumber(), l.getDifficulty());
        
        grid = new GameGrid(l.getColumns(), l.getLevels(), width, height, c, this, stats);
        // Starting coins are the level's own amount plus the player's extra_money bonus.
        coins = l.getStartCoins()+UserData.extra_money;
        //initialise level
        l.setUpGrid(grid);
        l.placeItems(grid);
        
        // Bonus animals go on the last level row, middle column; the donkey goes one column to the
        // right of the chicken. With 7 columns that is column 3 for the chicken and 4 for the
        // donkey.
        if(UserData.extra_chicken){
        	grid.addChickenNow(grid.getField(l.getLevels()-1, l.getColumns()/2), 0);
        }
        if(UserData.extra_donkey){
        	grid.addDonkeyNow(grid.getField(l.getLevels()-1, l.getColumns()/2+1), 0);
        }
        
        mLevel = l;
        
        //initialise the toolbar with its icons
        IconBar buildingBar = null;
        //except if it's the tutorial level
        if(mLevel.getLevelNumber() != 0){
	        // Every icon class gets prePrepareBitmaps before any class gets prepareBitmaps, so the
	        // two loops must stay separate. A class lacking either static method is only logged
	        // and then skipped.
	        for(Class<?> cls: user_data.getBuildingIcons()){
				try {
					Method method = cls.getMethod("prePrepareBitmaps", UserData.class);
					method.invoke(null, user_data);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while prePreparing Bitmaps for "+cls+" - "+e);
				}
	        }
	        for(Class<?> cls: user_data.getBuildingIcons()){
				try {
					Method method = cls.getMethod("prepareBitmaps", UserData.class);
					method.invoke(null, user_data);
				} catch (Exception e) {
					Log.e("HellDefence", "Something went wrong while preparing Bitmaps for "+cls+" - "+e);
				}
	        }
		        
	        buildingBar = user_data.getBuildingsBar(this);
        }
        
        toolbar = new Toolbar(this, buildingBar);
        // lastTime starts at wall-clock time, but run() later sets it from gameTime. The first FPS
        // reading therefore compares two different time bases.
        lastTime = System.currentTimeMillis();
        
        initialisePaint();
	}
	
	/**
	 * Makes a new GameThread object and sets up the instance variables to be of those specified in the Bundle.
	 * 
	 * @param savedState the Bundle object containing the GameThread's instance variables
	 * @param holder surface manager of the game
	 * @param c Handle to the application context, used to interact with the rest of the Android system
	 * @param h Handler to queue messages
	 * @param width of the device ones canvas is init
	 * @param height of the device ones canvas is init
	 */
	public GameThread(Bundle savedState, SurfaceHolder holder, Context c, Handler h, int width, int height){
		mSurfaceHolder = holder;
        mHandler = h;
        mContext = c;
        mCanvasWidth = width;
        mCanvasHeight = height;
        
        AnimationPool.initialiseAnimationPool(mContext);
        readOptions();
        
        UserData user_data = UserData.getUserData();
        user_data.loadGameData();
        
        // Keys read here must match those written in saveState(). A missing key reads as 0, false
        // or null.
        mLevel = Level.getLevel(savedState.getInt("levelNumber"), savedState.getBundle("level"));
        stats = new GameStats(mLevel.getLevelNumber(), mLevel.getDifficulty());
        // Restored before the grid, whose restored fires start at this time.
        gameTime = savedState.getLong("gameTime");
        
        grid = new GameGrid(mLevel.getColumns(), mLevel.getLevels(), width, height, c, this, savedState.getBundle("grid"));
        mLevel.setUpGrid(grid);
        
        coins = savedState.getInt("coins");
        
        IconBar buildingBar = new IconBar(this, savedState.getBundle("buildingBar"));
        toolbar = new Toolbar(this, buildingBar);
        
        // The restored timing fields are needed so that setPause(false) can rebase pauseTime from
        // the saved gameTime.
        lastTime = savedState.getLong("lastTime");
        pauseTime = savedState.getLong("pauseTime");
        
        starting = savedState.getBoolean("starting");
        startingTime = savedState.getLong("startingTime");
        xp = savedState.getDouble("xp");
        gameOver = savedState.getBoolean("gameOver");
        
        initialisePaint();
	}
	
	private void readOptions(){
        // Vibration defaults to on, so vibrator stays null only when the user switched it off;
        // vibrate() checks for that null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		showFPS = prefs.getBoolean("show_fps", false);
		if(prefs.getBoolean("vibration_enabled", true))
			vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	private void initialisePaint(){
		whitePaint = new Paint();
		whitePaint.setColor(0xFFCCCCCC);
        whitePaint.setShadowLayer(1.0f, 0, 0, 0xFF333333);
        // Text sizes scale with ScreenVals.ICONSIZE, so the pause and clock text follow the icon
        // scale.
        whitePaint.setTextSize(ScreenVals.ICONSIZE/3);
        whitePaint.setAntiAlias(true);

        pausePaint = new Paint();
        pausePaint.setColor(0xAAFFFFFF);
        pausePaint.setTextSize(ScreenVals.ICONSIZE);
        pausePaint.setTypeface(Typeface.DEFAULT_BOLD);
        pausePaint.setAntiAlias(true);
        
        smallPausePaint = new Paint(pausePaint);
        smallPausePaint.setTextSize(ScreenVals.ICONSIZE/3);
        
        countDownPaint = new Paint();
        countDownPaint.setColor(0xCCFFFFFF);
        countDownPaint.setTypeface(Typeface.DEFAULT_BOLD);
        countDownPaint.setAntiAlias(true);
        
        progressPaint = new Paint();
        progressPaint.setColor(0xFFEEEEEE);
	}
	
	/**
     * Set the size of this game.
     * 
     * @param width number of pixels wide this game is
     * @param height number of pixels high this game is
     */
    public void setSize(int width, int height) {
    	mCanvasHeight = height;
    	mCanvasWidth = width;
	    	
    	grid.resize(width, height);
    	toolbar.resize(width, height);
    	// The tree strip fills the width left over after the grid and the left padding. Its height
    	// is columns times field height, since the grid lays columns along the vertical axis.
    	AnimationPool.getAnimationPool().farmstrip.resize(width-(grid.mLevels*grid.mFieldWidth+ScreenVals.PADDING_LEFT), grid.mColumns*grid.mFieldHeight, true);
    	farmstrip = AnimationPool.getAnimationPool().farmstrip.getFirstFrame();
    }
    
    @Override
    public void run(){
    	// Both constructors set mLevel, so this only fails if the level lookup returned null.
    	if(mLevel == null){
    		throw new RuntimeException("No level instanciated whilst running!");
    	}
    	
    	isStarted = true;
    	mRun = true;
    	
    	while(mRun){
    		Canvas c = null;
	        try {
	            // lockCanvas can return null; doDraw skips drawing then, and the finally only
	            // posts a canvas that was actually locked.
	            c = mSurfaceHolder.lockCanvas(null);
	            synchronized (mSurfaceHolder) {
	                if (!mPaused){
	                	// gameTime is wall time minus the total time spent paused, so game time
	                	// freezes during pauses. See setPause for how pauseTime is kept.
	                	gameTime = System.currentTimeMillis()-pauseTime;
	                	// During the countdown no state checks, physics or level events run; only
	                	// drawing does.
	                	if(!starting){
		                	checkState();
		                	updatePhysics();
		                    doLevel();
	                	}else if(startingTime == 0)
	            			startingTime = gameTime+3000-1;
	                }
	                doDraw(c);
	            }
	        } finally {
	            // do this in a finally so that if an exception is thrown
	            // during the above, we don't leave the Surface in an
	            // inconsistent state
	            if (c != null) {
	                mSurfaceHolder.unlockCanvasAndPost(c);
	            }
	        }
	        // While paused the loop draws one frame, then blocks until setPause(false) notifies or
	        // quit() interrupts. It does not spin.
	        if(mPaused){
	        	try {
	        		synchronized (this) {
	        			// Checked again under the lock: a resume between the check above and the
	        			// wait would otherwise be lost, and the game would stay frozen.
	        			if(mPaused)
	        				this.wait();
	        		}
				} catch (InterruptedException e){
					// An interrupt while waiting ends the thread. This is how quit() stops a
					// paused game.
					return;
				}
	        }
	        // Keeps the previous frame's gameTime for the FPS readout.
	        lastTime = gameTime;
    	}
    }
    
    /**
     * Figures out what to do when there's a click on the canvas on the coordinates.
     * 
     * @param x
     * @param y
     */
    public boolean click(int x, int y){
    	// Any tap while paused only resumes the game; the tap is not passed on to the game.
    	if(mPaused){
    		continuePlaying();
    		return true;
    	}else if(openSelectionBox != null && openSelectionBox.withinBoundaries(x, y))
    		return openSelectionBox.click(x, y);
    	else{
    		// Taps in the toolbar strip go to the toolbar and then also to the grid. Only the
    		// grid's result is returned.
    		if(y <= ScreenVals.TOOLBAR_HEIGHT)
    			toolbar.click(x, y);
    		return grid.click(x, y);
    	}
    }
    
    /**
     * Figures out what to highlight when there's a movement on the screen.
     * 
     * @param x
     * @param y
     */
    public boolean move(int x, int y){
    	// Moves over the toolbar or an open selection box are not handled, so the grid gets no
    	// highlight there.
    	if(y <= ScreenVals.TOOLBAR_HEIGHT || (openSelectionBox != null && openSelectionBox.withinBoundaries(x, y)))
    		return false;
    	else
    		return grid.move(x, y);
    }
    
    public Context getContext(){
    	return mContext;
    }
    
    /**
     * Get's the grid on which the farm is displayed.
     * 
     * @return	The GameGrid object of the game.
     */
    public GameGrid getGrid(){
    	return grid;
    }
    
    /**
     * Checks if the game is lost or won
     */
    private void checkState(){
    	// Loss is tested before win, so a frame meeting both counts as lost. The handler reads
    	// wonOrLost as 1 for won and 2 for lost.
    	if(mLevel.isLost(grid)){
    		gameOver = true;
    		// The pause takes effect at the end of the current frame, which is then the last one
    		// run.
    		setPause(true);
    		Message msg = mHandler.obtainMessage(); 
            Bundle b = new Bundle();
            b.putInt("wonOrLost", 2);
            msg.setData(b);
            mHandler.sendMessage(msg);
    	}else if(mLevel.isWon(grid)){
    		gameOver = true;
    		setPause(true);
    		Message msg = mHandler.obtainMessage(); 
            Bundle b = new Bundle();
            b.putInt("wonOrLost", 1);
            msg.setData(b);
            mHandler.sendMessage(msg);
    	}
    }
    
    /**
     * Sends a Message with the given text to the HellDefenceGameScreen.
     * 
     * @param message the text to be displayed on the screen
     */
    public void sendMessage(String message){
    	Message msg = mHandler.obtainMessage();
    	Bundle b = new Bundle();
        b.putString("text", message);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
    
    /**
     * Draws the game, onto the specified canvas.
     * 
     * @param canvas the canvas object
     */
    private void doDraw(Canvas canvas) {
    	if (canvas != null){
    		canvas.drawColor(Color.BLACK);
    		//draw toolbar
    		toolbar.draw(canvas, gameTime);
    		//draw grid
    		grid.draw(canvas, gameTime);
    		//draw tree farmstrip
    		canvas.drawBitmap(farmstrip, canvas.getWidth()-farmstrip.getWidth(), ScreenVals.PADDING_TOP, null);
    		//draw selectionbox
        	if(openSelectionBox != null)
        		openSelectionBox.draw(canvas, gameTime);
        	//draw pause text
            if (mPaused) {
            	// The overlay is drawn after everything else, so the pause text sits above the
            	// game.
            	canvas.drawColor(0xAA555555);
                canvas.drawText("PAUSED", (mCanvasWidth-pausePaint.getTextSize()*4)/2, (mCanvasHeight+20)/2, pausePaint);
                canvas.drawText("tap anywhere on the screen to continue", (mCanvasWidth-smallPausePaint.getTextSize()*20)/2, (mCanvasHeight+60)/2, smallPausePaint);
            }
            //draw countdown
            if(starting){
            	canvas.drawColor(0x88777777);
            	// Digits show half-seconds left. diff=2999 shows "5" and diff=499 shows "0", which
            	// is displayed as "GO!". Text grows from 10 to 70 px within each 500 ms step.
            	long diff = startingTime-gameTime;
            	if(diff < 0)
            		starting = false;
            	else{
            		float t = 500;
                	float len = 10+60*(1-(diff%t)/t);
            		countDownPaint.setTextSize(len);
            		String text = String.valueOf(diff/500);
            		if(text.equals("0"))
            			text = "GO!";
            		canvas.drawText(text, (mCanvasWidth-(text.length()*len))/2, (mCanvasHeight+20)/2, countDownPaint);
            	}
            }
            // The progress bar runs across the bottom 4 px. It is 5 px wide at progress 0 and
            // grows with progress by (mCanvasWidth-10) px.
            canvas.drawRect(5.0f, mCanvasHeight-5, mLevel.getProgress()*(mCanvasWidth-10)+10.0f, mCanvasHeight-1, progressPaint);
            int secs = (int)mLevel.getGameDuration()/1000;
            // The duration is shown as minutes and two-digit seconds; 125000 ms gives "2:05".
            String timeString = String.format("%d:%02d", secs/60, secs%60);
            canvas.drawText(timeString, ScreenVals.PADDING_LEFT+4, mCanvasHeight-ScreenVals.PADDING_BOTTOM-6, whitePaint);
            // The check skips division by zero when two frames share the same millisecond.
            if(showFPS && gameTime-lastTime > 0)
            	canvas.drawText(String.valueOf(1000/(gameTime-lastTime))+" fps", mCanvasWidth-70, mCanvasHeight-25, whitePaint);
    	}
    }
    
    /**
     * Does all the (re)calculations needed for the next upcoming frame.
     */
    private void updatePhysics() {
    	toolbar.update(gameTime);
        grid.updateGrid(gameTime);
        // The selection box takes precedence, so the current icon's parent only updates when no
        // box is open.
        if(openSelectionBox != null)
    		openSelectionBox.update(gameTime);
        else if(currentIcon != null && currentIcon.parent != null)
    		currentIcon.parent.update(gameTime);
    }
    
    /**
     * Executes all the commands needed to have the specified level "function".
     */
    private void doLevel(){
    	mLevel.doLevel(gameTime, grid);
    }
    
    public boolean isRunning(){
    	return mRun;
    }
    
    public boolean isStarted(){
    	return isStarted;
    }
    
    /**
     * Get's the game's time.
     * 
     * @return the game time
     */
    public long getGameTime(){
    	return gameTime;
    }
    
    /**
     * Checks if the game has been won or lost.
     * 
     * @return true/false
     */
    public boolean isGameOver(){
    	return gameOver;
    }
    
    /**
     * Handles the call for the GameScreenOptions on the HellDefenceGameScreen
     */
    public void callOptionMenu(){
    	Message msg = mHandler.obtainMessage(); 
        Bundle b = new Bundle();
        b.putBoolean("showOptions", true);
        msg.setData(b);
        mHandler.sendMessage(msg);
        
        setPause(true);
    }
    
    /**
     * Handles the msg-call for the main game screen to close the option menu
     */
    public void continuePlaying(){
    	Message msg = mHandler.obtainMessage(); 
        Bundle b = new Bundle();
        b.putBoolean("hideAll", true);
        msg.setData(b);
        mHandler.sendMessage(msg);
        
        setPause(false);
    }
    
    /**
     * Handles the msg-call for the main game screen to display a help screen.
     * 
     * @param text help textual explanation to display on the screen
     * @param resource_id resource id of the image to display with the text
     */
    public void callHelpScreen(String text, int resource_id){
    	Message msg = mHandler.obtainMessage(); 
        Bundle b = new Bundle();
        b.putBoolean("helpScreen", true);
        b.putString("helpText", text);
        b.putInt("helpImage", resource_id);
        msg.setData(b);
        mHandler.sendMessage(msg);
        
        setPause(true);
    }
    
    /**
     * Pauses/resumes the game. Setting it to true will display the pause text. 
     * 
     * @param b true/false
     */
    public void setPause(boolean b) {
    	boolean resume = false;
		// Only a change from paused to running rebases pauseTime. Then the next gameTime continues
		// from the saved gameTime, for example gameTime 10000 at now 50000 gives pauseTime 40000.
		if(mPaused && !b){
			pauseTime = System.currentTimeMillis()-gameTime;
			resume = true;
		}
        mPaused = b;
        if(resume){
        	synchronized (this) {
				// Wakes the wait() in run(). Notify is only sent on resume, so pausing never wakes
				// the loop.
				this.notify();
    		}
        }
        
	}
    
    public void quit(){
    	// Stops a running loop after its current frame; the interrupt also wakes it if it is
    	// paused in wait().
    	mRun = false;
    	this.interrupt();
    }
    
    /**
     * Keys must match those read by the Bundle constructor. The restored stats start anew.
     */
    public void saveState(Bundle savedState){
    	savedState.putInt("levelNumber", mLevel.getLevelNumber());
    	savedState.putBundle("level", mLevel.getBundle());
    	
    	savedState.putBundle("grid", grid.getBundle());
    	
    	savedState.putInt("coins", coins);
    	savedState.putBundle("buildingBar", toolbar.getBarBundle());
    	
    	savedState.putLong("lastTime", lastTime);
    	savedState.putLong("pauseTime", pauseTime);
    	savedState.putLong("gameTime", gameTime);
    	
    	savedState.putBoolean("starting", starting);
    	savedState.putLong("startingTime", startingTime);
    	
    	savedState.putDouble("xp", xp);
    	savedState.putBoolean("gameOver", gameOver);
    }
    
    /**
     * startingTime 0 tells run() to set the countdown end on its next running frame.
     */
    public void startCountDown(){
    	starting = true;
    	startingTime = 0;
    	setPause(false);
    }
    
    public void setSelectionBox(SelectionBox buildingBox){
    	this.openSelectionBox = buildingBox;
    }
    
    public SelectionBox getSelectionBox(){
    	return this.openSelectionBox;
    }
    
    public void setIconBar(IconBar bar){
    	toolbar.setIconBar(bar);
    }
    
    public int getCanvasHeight(){
    	return mCanvasHeight;
    }
    
    /**
     * Adds the given xp-value to the game's xp total.
     * 
     * @param addXp value to be added to game's xp
     */
    public void addXP(double addXp){
    	xp += addXp;
    }
    
    /**
     * Checks if the user has chosen to have vibration enabled, and if so, executes the vibration
     */
    public void vibrate(){
    	if(vibrator !=	null){
    		vibrator.vibrate(75);
    	}
    }
    
    /**
     * Get's the gained amount of experience points (XP)
     * 
     * @return xp
     */
    public int getXP(){
    	return (int)xp;
    }

	public GameStats getStats() {
		return stats;
	}

	public Level getLevel() {
		return mLevel;
	}
}
