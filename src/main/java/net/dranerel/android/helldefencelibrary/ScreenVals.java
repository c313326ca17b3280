package net.dranerel.android.helldefencelibrary;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * This class holds all the coordinates that depend on the screen size and resolution.
 * This way, screen differences can be handled in one spot.
 * 
 * resize() shall be called at the next possible point to adopt the values to the screen.
 * 
 * coordinates: measured from upper left corner of screen, positive x to the right, positive y down
 *
 */
public class ScreenVals {

	/** scale */
	public static int ICONSIZE = 50;
	
	/** border around selectionbox icons */
	public static int ICONPADDING = 15;
	public static int ICONPADDING_TIGHT = 5;
	
	/** padding for gamefield */
	public static int PADDING_LEFT = 5;
	public static int PADDING_RIGHT = 75;
	public static int PADDING_TOP = 80;
	public static int PADDING_BOTTOM = 5;
	
	public static int TOOLBAR_HEIGHT = 70;
	
	/**
	 * don't instantiate. just fetch the newest values regularly.
	 */
	private ScreenVals() {
		
	}
	
	/**
	 * Scales the fields in place, so each call multiplies the current values again; calling it
	 * twice applies the factor twice. With density 2.0 the factor is 1.5 and ICONSIZE 50 becomes
	 * 75.
	 */
	public static void resize(Display display) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Density 1.0 gives 0.75, so on baseline screens every value shrinks, e.g. PADDING_RIGHT
		// 75 becomes 56.
		float scaleFactor = metrics.density * 0.75f; // a little smaller
		ICONSIZE = Math.round(ICONSIZE * scaleFactor);
		ICONPADDING = Math.round(ICONPADDING * scaleFactor);
		ICONPADDING_TIGHT = Math.round(ICONPADDING_TIGHT * scaleFactor);
		PADDING_LEFT = Math.round(PADDING_LEFT * scaleFactor);
		PADDING_RIGHT = Math.round(PADDING_RIGHT * scaleFactor);
		PADDING_TOP = Math.round(PADDING_TOP * scaleFactor);
		PADDING_BOTTOM = Math.round(PADDING_BOTTOM * scaleFactor);
		TOOLBAR_HEIGHT = Math.round(TOOLBAR_HEIGHT * scaleFactor);
	}
}
