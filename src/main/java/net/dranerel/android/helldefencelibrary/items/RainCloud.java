/*
 * A one-shot water drop that, on its first update, plays the put-out sound and adds 125 wetness to
 * the field under its position. After that it moves up one pixel per update and finishes,
 * notifying its listener, once the game time passes 350 after its start.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.Sounds;
import net.dranerel.android.helldefencelibrary.UserData;

public class RainCloud extends SpecialItem {
    private long endTime;
    private boolean poured = false;

    public RainCloud(int x, int y, long startTime, SpecialItemFinishedListener f, GridField field) {
        super(x, y, f, 50, field, false);
        // This works out to startTime + 350.
        endTime = 650 - 300 + startTime;
        mySprite = AnimationPool.getAnimationPool().cloud.new AnimationBitmapSprite(25, startTime);
    }

    @Override
    public void updatePhysics(long gameTime, GameGrid grid) {
        // The poured flag makes the sound and the wetness happen only once, whatever the number of
        // updates.
        if (!poured) {
            Sounds.getSounds().play(Sounds.PUT_OUT);
            GridField f = grid.getFieldFromXY(x, y);
            // Nothing gets wet when the position lies outside the grid and no field is found.
            if (f != null)
                f.increaseWetness(125.0);
            poured = true;
        }
        // The rise is per call, not per unit of time, so its speed follows the update rate.
        y -= 1;
        if (gameTime >= endTime) {
            listener.finished(this);
            this.finish();
        }
    }

    public static void prepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.raincloud_icon.prepare();
        ap.cloud.prepare();
    }

    public static void prePrepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.raincloud_icon.prePrepare();
        ap.cloud.prePrepare();
    }
}
