/*
 * A blocking obstacle placed on a field that takes every hit into its own hit points and passes
 * none on. Its sprite moves through three stages as health falls. At zero or below it asks its
 * field to destroy it, notifies its listener and finishes, which unblocks the field.
 */
package net.dranerel.android.helldefencelibrary.items;

import net.dranerel.android.helldefencelibrary.AnimationPool;
import net.dranerel.android.helldefencelibrary.GameGrid;
import net.dranerel.android.helldefencelibrary.GridField;
import net.dranerel.android.helldefencelibrary.UserData;

public class Rock extends SpecialItem {
    private int state;
    private double hp;
    private double initial_hp;
    /**
     * This field hides the inherited mField; the constructor sets both to the same field.
     */
    private GridField mField;

    public Rock(int x, int y, long startTime, SpecialItemFinishedListener finishedListener, GridField field) {
        // Passing blocking as true makes the base class mark the field blocked until finish runs.
        super(x, y, finishedListener, 3, field, true);
        mySprite = AnimationPool.getAnimationPool().rock1.new AnimationBitmapSprite(1000, startTime);
        mField = field;
        mField.addItem(this);
        this.initial_hp = UserData.rock_hp;
        this.hp = UserData.rock_hp;
        state = 0;
    }

    /**
     * Resets both values so that the health ratio starts again at 1.
     */
    public void setInitialHp(double hp) {
        initial_hp = hp;
        this.hp = hp;
    }

    @Override
    public double damage(double amount) {
        hp -= amount;
        return 0;
    }

    @Override
    public void updatePhysics(long gameTime, GameGrid grid) {
        // The stage only moves forward, one step per update; with an initial 300, hp below 99
        // shows rock2 and hp below 30 shows rock3.
        if (state == 0 && hp / initial_hp < 0.33) {
            state = 1;
            mySprite = AnimationPool.getAnimationPool().rock2.new AnimationBitmapSprite(1000, gameTime);
        } else if (state == 1 && hp / initial_hp < 0.10) {
            state = 2;
            mySprite = AnimationPool.getAnimationPool().rock3.new AnimationBitmapSprite(1000, gameTime);
        }

        // The field is asked to remove the item before the listener is told and the block is
        // released.
        if (hp <= 0) {
            mField.requestDestruction(this);
            this.listener.finished(this);
            this.finish();
        }
    }

    public static void prepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.rock_icon.prepare();
        ap.rock1.prepare();
        ap.rock2.prepare();
        ap.rock3.prepare();
    }

    public static void prePrepareBitmaps(UserData ud) {
        AnimationPool ap = AnimationPool.getAnimationPool();
        ap.rock_icon.prePrepare();
        ap.rock1.prePrepare();
        ap.rock2.prePrepare();
        ap.rock3.prePrepare();
    }
}
