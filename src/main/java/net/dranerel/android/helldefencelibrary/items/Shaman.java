/*
 * A support unit that plays an appearing animation for 900 and then freezes every field within
 * shaman_range levels and columns of its field. The freeze lasts until shaman_duration * 1000 past
 * the moment it starts. It then shows its action animation for 800 and finishes.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.UserData;

public class Shaman extends SpecialItem {
    private int state;
    private int updateSpeed = 20;
    private static final int APPEARING = 0;
    private static final int ACTION = 1;

    public Shaman(int x, int y, long startTime, SpecialItemFinishedListener finishedListener, GridField field) {
        super(x, y, finishedListener, 50, field, false);
        // The appearing phase lasts 900 after startTime before the freeze takes effect.
        nextStep = 500 + 400 + startTime;
        mySprite =  AnimationPool.getAnimationPool().shaman_appear.new AnimationBitmapSprite(50, startTime);
        state = APPEARING;
    }

    private long nextStep;

    public void updatePhysics(long gameTime, GameGrid grid) {
        if (gameTime >= nextStep) {
            // Catches up in steps of updateSpeed, but both branches below then overwrite or end
            // the timer, so only the threshold check matters here.
            int steps = (int)(gameTime - nextStep) / updateSpeed + 1;
            nextStep += (updateSpeed * steps);
            if (state == APPEARING) {
                state = ACTION;
                nextStep = 400 + 400 + gameTime;
                // Covers a square of (2 * range + 1)² fields around the shaman; range 1 gives 9
                // fields, and positions off the grid return null and are skipped.
                for (int i = -UserData.shaman_range; i <= UserData.shaman_range; i++)
                    for (int j = -UserData.shaman_range; j <= UserData.shaman_range; j++) {
                        GridField f = grid.getField(mField.level + i, mField.column + j);
                        if (f == null)
                            continue;
                        f.freezeTill(UserData.shaman_duration * 1000 + gameTime);
                    }
                mySprite = AnimationPool.getAnimationPool().shaman_action.new AnimationBitmapSprite(200, gameTime);
            } else if (state == ACTION) {
                // Unlike the other items, this one marks itself finished before it notifies the
                // listener.
                finish();
                this.listener.finished(this);
            }
        }
    }

    /**
     * Besides its own icon and its two animations, it also prepares frost and the five frozen fire
     * animations fire0 to fire4.
     */
    public static void prepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.shaman_icon.prepare();
        ap.shaman_action.prepare();
        ap.shaman_appear.prepare();
        ap.frost.prepare();
        ap.fire0_frozen.prepare();
        ap.fire1_frozen.prepare();
        ap.fire2_frozen.prepare();
        ap.fire3_frozen.prepare();
        ap.fire4_frozen.prepare();
    }

    public static void prePrepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.shaman_icon.prePrepare();
        ap.shaman_action.prePrepare();
        ap.shaman_appear.prePrepare();
        ap.frost.prePrepare();
        ap.fire0_frozen.prePrepare();
        ap.fire1_frozen.prePrepare();
        ap.fire2_frozen.prePrepare();
        ap.fire3_frozen.prePrepare();
        ap.fire4_frozen.prePrepare();
    }
}
