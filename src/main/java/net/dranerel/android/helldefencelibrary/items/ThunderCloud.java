/*
 * A purely visual item that plays the thundercloud animation and finishes, notifying its listener,
 * on the first update after 600 past its start.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;

public class ThunderCloud extends SpecialItem {
    private long dieTime;

    public ThunderCloud(int x, int y, long startTime, SpecialItemFinishedListener f, GridField field) {
        super(x,y,f,46, field, false);
        mySprite = AnimationPool.getAnimationPool().thundercloud.new AnimationBitmapSprite(60, startTime);
        dieTime = 600 + startTime;
    }

    @Override
    public void updatePhysics(long gameTime, GameGrid grid) {
        // The check is a strict comparison, so at exactly dieTime the cloud still lives for one
        // more update.
        if (gameTime > dieTime){
            listener.finished(this);
            this.finish();
        }
    }
}
