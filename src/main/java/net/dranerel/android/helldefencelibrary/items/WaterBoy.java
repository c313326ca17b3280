/*
 * A water carrier that walks leftward and pours 125 water either on its own field when it burns,
 * or on the field one level lower when that field burns or the carrier is on level 1. It then
 * walks back rightward, a third faster, until it leaves the grid, and starts over with new water.
 * After each timed step it checks its current field, and if that field burns it plays a death
 * animation for 1500 and finishes. Position, timer and state can be saved to a Bundle and
 * restored.
 */
package net.dranerel.android.helldefencelibrary.items;

import android.os.Bundle;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.UserData;

public class WaterBoy extends SpecialItem {
    public WaterBoy(int x, int y, long startTime, SpecialItemFinishedListener finishedListener, GridField field) {
        super(x, y, finishedListener, 9, field, false);
        this.fx = x;
        mySprite = AnimationPool.getAnimationPool().waterboy_walk.new AnimationBitmapSprite(200, startTime);
        nextStep = speed + startTime;
        state = WITHWATER;
    }

    /**
     * Rebuilds the walker from saved state; each sprite restarts its animation at time 0, and a
     * saved DYING state falls through to the walking-back sprite.
     */
    public WaterBoy(Bundle savedItem, GameGrid grid, SpecialItemFinishedListener finishedListener, GridField field) {
        super(savedItem, finishedListener, field);
        fx = savedItem.getDouble("fx");
        nextStep = savedItem.getLong("nextStep");
        state = savedItem.getInt("state");
        if (state == WITHWATER)
            mySprite = AnimationPool.getAnimationPool().waterboy_walk.new AnimationBitmapSprite(200, 0);
        else if (state == POURING)
            mySprite = AnimationPool.getAnimationPool().waterboy_pour.new AnimationBitmapSprite(100, 0);
        else
            mySprite = AnimationPool.getAnimationPool().waterboy_back.new AnimationBitmapSprite(150, 0);
    }

    @Override
    public Bundle getBundle() {
        Bundle b = super.getBundle();
        b.putDouble("fx", fx);
        b.putLong("nextStep", nextStep);
        b.putInt("state", state);
        return b;
    }

    /**
     * These values are stored in the Bundle as ints, so they must stay stable between saving and
     * restoring.
     */
    private final static int WITHWATER = 0;
    private final static int POURING = 1;
    private final static int GOBACK = 2;
    private final static int DYING = 3;

    private int state;
    private long nextStep;
    private double fx;
    private final int speed = 20;

    @Override
    public void updatePhysics(long gameTime, GameGrid grid) {
        if (gameTime >= nextStep){
            // Catches up on missed steps: 45 late at speed 20 gives 3 steps, all of which are
            // applied to the move below.
            int steps = (int)(gameTime - nextStep)/speed + 1;
            nextStep += steps * speed;
            if (state == DYING)
            {
                if (listener != null)
                    listener.finished(this);
                this.finish();
                return;
            }

            if (state == WITHWATER) {
                // The outbound walk covers 1/100 of a field width per step, times
                // waterboy_speedup; width 100 and 3 steps move it 3 px.
                fx -= grid.mFieldWidth / 100.0 * steps * UserData.waterboy_speedup;
                x = (int) Math.round(fx);
                mField = grid.getFieldFromXY(x + mySprite.getWidth()/2, y);
                if (mField != null && mField.onFire()) {
                    state = POURING;
                    // The extra 300 holds the pouring pose before the next step.
                    nextStep += 300;
                    grid.addWater(mField, mField, gameTime, 125);
                    mySprite = AnimationPool.getAnimationPool().waterboy_pour.new AnimationBitmapSprite(100, gameTime);
                } else if (mField != null && (grid.getField(mField.level - 1, mField.column) != null) &&
                        (grid.getField(mField.level - 1, mField.column).onFire() || mField.level == 1)) {
                    state = POURING;
                    nextStep += 300;
                    grid.addWater(mField, grid.getField(mField.level - 1, mField.column), gameTime, 125);
                    mySprite = AnimationPool.getAnimationPool().waterboy_pour.new AnimationBitmapSprite(100, gameTime);
                }
            } else if (state == POURING) {
                // The early return skips the fire check for this step.
                state = GOBACK;
                mySprite = AnimationPool.getAnimationPool().waterboy_back.new AnimationBitmapSprite(150, gameTime);
                return;
            } else if (state == GOBACK){
                // The walk back covers 1/75 per step against 1/100 on the way out, so it is 4/3 as
                // fast.
                fx += grid.mFieldWidth / 75.0 * steps * UserData.waterboy_speedup;
                x = (int) Math.round(fx);
                mField = grid.getFieldFromXY(x + mySprite.getWidth()/2, y);

                // A null field means the carrier has walked off the grid, so it refills and heads
                // out again.
                if (mField == null){
                    state = WITHWATER;
                    mySprite = AnimationPool.getAnimationPool().waterboy_walk.new AnimationBitmapSprite(200, gameTime);
                }
            }

            // Looks the field up again so the fire check uses the current position; the result may
            // still be null.
            if (mField == null)
                mField = grid.getFieldFromXY(x + mySprite.getWidth()/2, y);

            // Fire under the carrier overrides whatever state was just set, including a pour begun
            // in this same step.
            if (mField != null && mField.onFire()){
                state = DYING;
                mySprite = AnimationPool.getAnimationPool().waterboy_die.new AnimationBitmapSprite(100, gameTime);
                nextStep = 1500 + gameTime;
            }
        }
    }

    /**
     * Loads the icon and the four animations used by the states.
     */
    public static void prepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.waterboy_icon.prepare();

        ap.waterboy_back.prepare();
        ap.waterboy_die.prepare();
        ap.waterboy_pour.prepare();
        ap.waterboy_walk.prepare();
    }

    /**
     * Runs prePrepare on the same icon and four animations.
     */
    public static void prePrepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.waterboy_icon.prePrepare();

        ap.waterboy_back.prePrepare();
        ap.waterboy_die.prePrepare();
        ap.waterboy_pour.prePrepare();
        ap.waterboy_walk.prePrepare();
    }
}
