/*
 * Shows a floating "+N xp" label that climbs 2 pixels per step of 50 game-time units while it
 * fades, and reports itself finished after 10 steps. Missed steps are applied together, so slow
 * frames do not stretch its lifetime.
 */
package net.dranerel.android.helldefencelibrary.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.DecimalFormat;

import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;

public class XPRaise extends SpecialItem {

	private String text;
	private int speed=50;
	private int maxsteps=10;
	private int totalsteps;
	private long nextStep;
	/**
	 * Every instance shares one Paint, which is why draw sets the colour and shadow again before
	 * each drawText.
	 */
	private static final Paint textPaint=getTextPaint();
	/**
	 * Shows at most one decimal place: 2.0 gives "+2xp" and 2.5 gives "+2.5xp".
	 */
	private static final DecimalFormat df=new DecimalFormat("0.#");

	private static Paint getTextPaint() {
		Paint textPaint=new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(20);
		textPaint.setShadowLayer(2, 0, 0, 0xff222222);
		return textPaint;
	}

	public XPRaise(int x, int y, long gameTime, SpecialItemFinishedListener listener, GridField destField, double value) {
		super(x-10, y, listener, 100, destField, false);
		nextStep=speed+gameTime;
		
		text=String.format("+%sxp", df.format(value));
		}

	@Override
	public void updatePhysics(long gameTime, GameGrid grid) {
		if(gameTime>=nextStep){
			int steps=(int)(gameTime-nextStep)/speed+1;
			nextStep+=speed*steps;
			totalsteps+=steps;
			
			if(totalsteps>=maxsteps){
				listener.finished(this);
			} else{
				y-=steps*2;
			}
			
		}
	}
	
	@Override
	public void draw(Canvas canvas, long gameTime){
		
		// Alpha drops by 20 per step and goes into the top byte: 255 at step 0, 155 at step 5.
		int opacity=(255-totalsteps*20)<<24;
		textPaint.setColor(0xdddddd|opacity);
		// The mask gives the shadow the same alpha as the text.
		textPaint.setShadowLayer(2, 0, 0, 0xff222222&(0x222222|opacity));
		
		canvas.drawText(text, x, y, textPaint);
	}

}
