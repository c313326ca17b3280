/*
 * Base type for items placed on the grid. It holds the sprite, pixel position, draw order, owning
 * field and a blocking flag, and can save and restore those through a Bundle. Subclasses override
 * updatePhysics, damage and click, and call the finished listener themselves before finish, which
 * marks the item dead and unblocks its field. Drawing skips invisible fields and stretches sprites
 * narrower than their field to the field's size.
 */
package net.dranerel.android.helldefencelibrary.items;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

import net.dranerel.android.helldefencelibrary.AnimationBitmap;
import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;

public abstract class SpecialItem {
    protected AnimationBitmap.AnimationBitmapSprite mySprite;
    protected int x;
    protected int y;
    protected boolean isDead;
    protected SpecialItemFinishedListener listener = null;
    private boolean checkedMatrix = false;
    protected GridField mField;

    /**
     * When set, the owning field stays blocked from construction until finish.
     */
    protected boolean mBlocking;

    private Matrix matrix = null;
    private float[] matrixVals = null;
    public int z_index;

    /**
     * Subclasses call this when they end; WaterBoy is the only one that checks for a null listener
     * first.
     */
    public interface SpecialItemFinishedListener {
        void finished(SpecialItem item);
    }

    public SpecialItem(int x, int y, SpecialItemFinishedListener finishedListener, int z_index, GridField field, boolean blocking) {
        this.x = x;
        this.y = y;
        this.z_index = z_index;
        this.listener = finishedListener;
        this.mBlocking = blocking;
        this.mField = field;
        // A blocking item needs a non-null field, or this call throws.
        if (blocking)
            this.mField.setBlocked(true);
    }

    /**
     * The restore path sets only the base state; each subclass must set mySprite itself, since
     * draw uses it.
     */
    public SpecialItem(Bundle savedItem, SpecialItemFinishedListener finishedListener, GridField field) {
        this.x = savedItem.getInt("x");
        this.y = savedItem.getInt("y");
        this.mBlocking = savedItem.getBoolean("mBlocking");
        this.z_index = savedItem.getInt("z_index");
        this.listener = finishedListener;
        this.mField = field;
        if (mBlocking)
            this.mField.setBlocked(true);
    }

    /**
     * These keys must match those read by the Bundle constructor; subclasses add their own keys on
     * top.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putInt("x", x);
        b.putInt("y", y);
        b.putBoolean("mBlocking", mBlocking);
        b.putInt("z_index", z_index);
        return b;
    }

    /**
     * Runs once, on the first draw. A sprite narrower than its field is scaled on both axes to the
     * field size (50×40 in a 100×80 field gives a scale of 2, 2); otherwise matrix stays null and
     * the sprite is drawn unscaled. A later change of sprite keeps this first decision.
     */
    private void checkMatrix() {
        if (mySprite.getWidth() < mField.getWidth()) {
            matrix = new Matrix();
            matrix.setScale((float) mField.getWidth() / mySprite.getWidth(),
                    (float) mField.getHeight() / mySprite.getHeight());
            matrixVals = new float[9];
            matrix.getValues(matrixVals);
        }
        checkedMatrix = true;
    }

    public void draw(Canvas canvas, long gameTime) {
        // Without a field or with a hidden field, nothing is drawn.
        if (mField == null || !mField.isVisible())
            return;
        if (!checkedMatrix)
            checkMatrix();
        if (matrix == null) {
            canvas.drawBitmap(mySprite.getBitmap(gameTime), x, y, null);
        } else {
            // Indices 2 and 5 of the 3×3 values are the x and y translation, so the scale stays
            // and only the position is replaced.
            matrixVals[2] = x;
            matrixVals[5] = y;
            matrix.setValues(matrixVals);

            canvas.drawBitmap(mySprite.getBitmap(gameTime), matrix, AnimationPool.filterPaint);
        }
    }

    public void setFinishedListener(SpecialItemFinishedListener listener) {
        this.listener = listener;
    }

    public void updatePhysics(long gameTime, GameGrid grid) {

    }

    /**
     * By default nothing is absorbed: the full amount is returned to the caller.
     */
    public double damage(double amount) {
        return amount;
    }

    public void click(GameGrid grid, long time) {

    }

    /**
     * This does not notify the listener; callers do that themselves.
     */
    public void finish() {
        if (this.mBlocking)
            this.mField.setBlocked(false);
        this.isDead = true;
    }

    public GridField getField() {
        return mField;
    }


    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }


    public boolean isDead() {
        return isDead;
    }
}
