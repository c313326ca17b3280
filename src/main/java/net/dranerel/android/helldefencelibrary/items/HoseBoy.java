/*
 * A fire-fighting unit that walks leftward, then stands and squirts water at a burning field next
 * to it. Its field is first taken from the top level of the chosen column, and it moves in fixed
 * game-time steps until the next field (one level lower) is burning near its position, or until it
 * reaches destx. Once it arrives it waits, squirts while its own field is wetter than 14,
 * recovers, drains its field and waits again. When its field is dry it runs out and waits until
 * the field gets wet. If its own field catches fire at any point, it plays a death animation and
 * finishes.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.UserData;

public class HoseBoy extends SpecialItem {
    public HoseBoy(int x, int y, long startTime, int destx, SpecialItemFinishedListener finishedListener, GridField field, GameGrid grid) {
        // The field passed to the base class is the top level (mLevels - 1) of the given field's
        // column, not the given field itself.
        super(x, y, finishedListener, 8, grid.getField(grid.mLevels - 1, field.column), false);
        this.fx = x;
        mySprite = AnimationPool.getAnimationPool().hoseboy_walk.new AnimationBitmapSprite(200, startTime);
        nextStep = speed + startTime;
        state = RUNNING;
        this.destx = destx;
    }
    /**
     * These are the states of the behaviour loop; DYING can be entered from any state as soon as
     * the current field is on fire.
     */
    private final static int RUNNING = 0;
    private final static int SQUIRTING = 1;
    private final static int WAITING = 2;
    private final static int RECOVERING = 3;
    private final static int RUNOUT = 4;
    private final static int ARRIVING = 5;
    private final static int DYING = 6;

    private int state;

    private long nextStep;
    /**
     * Keeps the exact horizontal position so fractional moves build up; x is the rounded copy used
     * for drawing and field lookup.
     */
    private double fx;
    /**
     * This is the step length in game time; each timed branch advances nextStep in multiples of
     * it.
     */
    private int speed = 20;
    private int destx;
    /**
     * This is the field one level below, used as the squirt target; it is set only when the unit
     * arrives.
     */
    private GridField next;

    /**
     * Adds 125 water from src to up to hoseboy_range fields, starting at field and stepping one
     * level down each time; for example, range 3 starting at level 5 reaches levels 5, 4 and 3,
     * and it stops early when no lower level exists.
     */
    private void squirt(GridField src, GridField field, long time, GameGrid grid) {
        GridField currField = field;
        for (int i = 0; i < UserData.hoseboy_range; i++) {
            grid.addWater(src, currField, time, 125);
            currField = grid.getField(currField.level - 1, currField.column);
            if (currField == null)
                return;
        }
    }

    @Override
    public void updatePhysics(long gameTime, GameGrid grid) {
        // The death check runs before anything else on every update, so fire interrupts even
        // waiting.
        if (this.state != DYING && mField != null && mField.onFire()) {
            this.state = DYING;
            nextStep = 1700 + gameTime;
            mySprite = AnimationPool.getAnimationPool().hoseboy_die.new AnimationBitmapSprite(100, gameTime);
        } else if (this.state == WAITING) {
            if (next != null && next.onFire()) {
                // With a wetness above 14 it can squirt for 600; otherwise it runs out for 1200
                // before it can wait again.
                if (mField.getWetness() > 14) {
                    state = SQUIRTING;
                    nextStep = 600 + gameTime;
                    squirt(mField, next, gameTime, grid);
                    mySprite = AnimationPool.getAnimationPool().hoseboy_squirt.new AnimationBitmapSprite(100, gameTime);
                } else {
                    nextStep = 1200 + gameTime;
                    mySprite = AnimationPool.getAnimationPool().hoseboy_runout.new AnimationBitmapSprite(200, gameTime);
                    state = RUNOUT;
                }
            }
        } else if (gameTime >= nextStep) {
            // Catches up on missed steps: with nextStep 1000, speed 20 and gameTime 1045, steps =
            // 45/20 + 1 = 3 and nextStep becomes 1060, so movement scales with the time that
            // really passed.
            int steps = (int) (gameTime - nextStep) / speed + 1;
            nextStep += speed * steps;
            if (state == DYING) {
                listener.finished(this);
                this.finish();
            } else if (state == RUNOUT && mField.getWetness() > 14.0) {
                state = WAITING;
                mySprite = AnimationPool.getAnimationPool().hoseboy_wait.new AnimationBitmapSprite(200, gameTime);
            } else if (state == ARRIVING) {
                state = WAITING;
                mySprite = AnimationPool.getAnimationPool().hoseboy_wait.new AnimationBitmapSprite(200, gameTime);
                next = grid.getField(mField.level - 1, mField.column);
            } else if (state == RUNNING) {
                // Moves left by 1/50 of a field width per step.
                fx -= grid.mFieldWidth / 50.0 * steps;
                x = (int) Math.round(fx);
                GridField f = grid.getFieldFromXY(x + mySprite.getWidth()/2, y);
                mField = f;
                GridField next = grid.getField(mField.level - 1, mField.column);
                // The unit arrives either when the lower field burns and x is less than a tenth of
                // a field width past f.level * mFieldWidth (width 100, level 2: x = 205 gives 5 <
                // 10), or when x has reached destx.
                if (((next != null && next.onFire() && (x - f.level * grid.mFieldWidth) < grid.mFieldWidth / 10) || x <= destx)) {
                    state = ARRIVING;
                    nextStep = 300 + gameTime;
                    mySprite = AnimationPool.getAnimationPool().hoseboy_arrive.new AnimationBitmapSprite(100, gameTime);
                }
            } else if (state == SQUIRTING) {
                state = RECOVERING;
                // Pushes the recovery out by 200 steps (4000 at speed 20) past the already
                // advanced nextStep.
                nextStep += speed * 200;
                mySprite = AnimationPool.getAnimationPool().hoseboy_charge.new AnimationBitmapSprite(100, gameTime);
            } else if (state == RECOVERING) {
                state = WAITING;
                mySprite = AnimationPool.getAnimationPool().hoseboy_wait.new AnimationBitmapSprite(200, gameTime);
                // Recovering costs wetness: the field is drained by hoseboy_drain before the unit
                // can squirt again.
                mField.drain(UserData.hoseboy_drain);
            }
        }
    }

    /**
     * Loads the icon and all seven animations the states switch between.
     */
    public static void prepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.hoseboy_icon.prepare();

        ap.hoseboy_arrive.prepare();
        ap.hoseboy_charge.prepare();
        ap.hoseboy_die.prepare();
        ap.hoseboy_runout.prepare();
        ap.hoseboy_squirt.prepare();
        ap.hoseboy_wait.prepare();
        ap.hoseboy_walk.prepare();
    }

    /**
     * Runs prePrepare on the same icon and seven animations that prepareBitmaps loads.
     */
    public static void prePrepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.hoseboy_icon.prePrepare();

        ap.hoseboy_arrive.prePrepare();
        ap.hoseboy_charge.prePrepare();
        ap.hoseboy_die.prePrepare();
        ap.hoseboy_runout.prePrepare();
        ap.hoseboy_squirt.prePrepare();
        ap.hoseboy_wait.prePrepare();
        ap.hoseboy_walk.prePrepare();
    }
}
