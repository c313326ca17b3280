/*
 * Draws the game's top bar and routes taps on it. The bar is a background drawable with an
 * optional icon bar, a pause icon at the right edge, and a coin icon with the game's coin count. A
 * tap near the right edge opens the game's option menu, and any other tap goes to the icon bar.
 * resize must run before click, because until then mCanvasWidth is 0 and every tap with a
 * non-negative x opens the menu.
 */
package net.dranerel.android.helldefencelibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class Toolbar {

    private int mCanvasWidth;

    private IconBar iconBar;
    private GameThread mGame;
    private Drawable back;
    private Paint greyPaint;
    private Paint coinsPaint;

    private Bitmap coin;
    private Bitmap pause;

    public static final int SPEED = 50;

    public Toolbar(GameThread game, IconBar iconBar) {
        mGame = game;
        this.iconBar = iconBar;

        greyPaint = new Paint();
        greyPaint.setColor(0xFFFAFAFA);

        coinsPaint = new Paint();
        coinsPaint.setColor(0xFFEEEEEE);
        coinsPaint.setAntiAlias(true);
        coinsPaint.setTypeface(Typeface.DEFAULT_BOLD);
        coinsPaint.setTextSize(ScreenVals.ICONSIZE / 3);
        coinsPaint.setShadowLayer(1.0f, 0.0f, 0.0f, 0xFF000000);

        coin = AnimationPool.getAnimationPool().coin_icon.getFirstFrame();
        pause = AnimationPool.getAnimationPool().pause_icon.getFirstFrame();

        back = AnimationPool.getAnimationPool().text_back;

    }



    public Bundle getBarBundle(){
        // A missing icon bar yields an empty Bundle, so callers always get a non-null bundle.
        return iconBar == null ? new Bundle() : iconBar.getBundle();
    }

    public void setIconBar(IconBar iconBar){
       this.iconBar = iconBar;
    }

    /**
     * Only the width is kept, since click tests only x.
     */
    public void resize(int w, int h){

        mCanvasWidth = w;
    }

    public boolean click(int x, int y){
        // The right edge strip is ICONSIZE + 5 pixels wide, so with a width of 480 and ICONSIZE
        // 48, any x above 427 opens the menu.
        if ( x > mCanvasWidth - ScreenVals.ICONSIZE - 5){
            mGame.callOptionMenu();
            return true;
        }else if (iconBar != null) {
            return iconBar.click(x, y);
        }
        return false;
    }

 
    public void draw(Canvas canvas, long gameTime) {
        // The background is inset by one pixel on three sides and runs 10 pixels below
        // TOOLBAR_HEIGHT.
        back.setBounds(1,1,canvas.getWidth() - 1, ScreenVals.TOOLBAR_HEIGHT+10);
        back.draw(canvas);

        if (iconBar != null) {
            iconBar.draw(canvas, gameTime);
        }

        canvas.drawBitmap(pause,
                          canvas.getWidth() - ScreenVals.ICONSIZE - ScreenVals.ICONPADDING,
                          ScreenVals.TOOLBAR_HEIGHT/5 + 4, null);

        // Measured from the right edge, the coin sits at 3 icon widths plus padding, the count at
        // 2, and pause at 1, so the count falls between the coin and pause.
        canvas.drawBitmap(coin,
                          canvas.getWidth() - (ScreenVals.ICONSIZE*3 + ScreenVals.ICONPADDING),
                          ScreenVals.TOOLBAR_HEIGHT/5 + 4, null);

        // The text baseline sits at 65% of the toolbar height plus 4, below the icons' top at one
        // fifth of the height plus 4.
        canvas.drawText(String.valueOf(mGame.coins),
                        canvas.getWidth() - (ScreenVals.ICONSIZE*2 +
                                             ScreenVals.ICONPADDING),
                        ScreenVals.TOOLBAR_HEIGHT*.65f + 4,
                        coinsPaint);

        
    }

    public void update(long gameTime) {
       if (iconBar != null) {
           iconBar.update(gameTime);
       }
    }


}
