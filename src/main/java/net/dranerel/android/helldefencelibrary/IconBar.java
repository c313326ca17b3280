/*
 * Holds the row of toolbar icons: it builds them by reflection from a list of classes or restores
 * them from a Bundle, draws them, maps a tap's x to an icon, and recharges every icon as game time
 * passes. Clicks go through the shared listener, which sets GameThread.currentIcon, and Icon.draw
 * reads that to draw the selection frame.
 */
package net.dranerel.android.helldefencelibrary;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class IconBar {
    private List<Icon> icons = new ArrayList<Icon>();
    private GameThread mGame;
    final Icon.IconClickListener listener = new Icon.IconClickListener(){
        public void click(Icon icon){
            mGame.currentIcon=icon;
        }
    };
    /**
     * -1 means recharging has not started, and the first update sets it one step ahead.
     */
    private long nextStep = -1;

    public IconBar(GameThread game, Bundle savedIcons) {
        mGame = game;
        nextStep=savedIcons.getLong("nextStep");
        for(int i=0;i<savedIcons.getInt("iconsNum");i++){
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Icon> iconClass = (Class<? extends Icon>) savedIcons.getSerializable("iconClass"+i);
                // A class without this public constructor, or any other failure, is logged and
                // that icon is left out of the list.
                Constructor<? extends Icon> constructor = iconClass.getConstructor(GameThread.class, Icon.IconClickListener.class, Bundle.class, SelectionBox.class);
                Icon icon = constructor.newInstance(game, listener, savedIcons.getBundle("iconBundle"+i),null);
                icons.add(icon);
            } catch (Exception e) {
                Log.v("HellDefence","something went wrong reinitialising icons: "+e.getMessage());
            }
        }
    }

    public IconBar(GameThread game, List<Class<? extends Icon>> icons) {
        mGame = game;
        instanciateIcons(game,icons);
    }

    public Bundle getBundle(){
        Bundle b = new Bundle();
        b.putLong("nextStep",nextStep);
        b.putInt("iconsNum",icons.size());
        int i=0;
        for(Icon icon:icons){
            b.putSerializable("iconClass"+i,icon.getClass());
            b.putBundle("iconBundle"+i,icon.getBundle());
            i++;
        }
        return b;
    }

    private void instanciateIcons(GameThread game, List<Class<? extends Icon>> iconClasses){
        // Icons are placed left to right, first at ICONPADDING + 4 and each next one ICONSIZE + 2
        // * ICONPADDING further on, so size 48 with padding 6 gives x = 10, 70, 130.
        int pos=ScreenVals.ICONPADDING+4;
        for(int i=0;i<iconClasses.size();i++){
            try{
                Class<? extends Icon> iconClass = iconClasses.get(i);
                Constructor<? extends Icon> constructor = iconClass.getConstructor(GameThread.class, int.class, int.class, Icon.IconClickListener.class, SelectionBox.class);
                Icon icon = constructor.newInstance(game,pos,(ScreenVals.TOOLBAR_HEIGHT/6)+4, listener, null);
                icons.add(icon);
            }catch(Exception e){
                Log.e("HellDefence","Something went horribly wrong while IconBar creation! "+e.getMessage());
            }
            pos += (ScreenVals.ICONPADDING*2)+ScreenVals.ICONSIZE;
        }
    }

    public void draw(Canvas c,long time){
        for(Icon icon:icons){
            icon.draw(c, time);
        }
    }

    public boolean click(int x, int y){
        // This uses the same slot pitch as instanciateIcons; with size 48 and padding 6, x = 130
        // gives index 2. Only x is read.
        int index = (x/(ScreenVals.ICONSIZE+(ScreenVals.ICONPADDING*2)));
        if(index >= icons.size()) return false;
        Icon icon = icons.get(index);
        icon.click();
        return true;
    }

    /**
     * Adds one charge per 50 units of game time and applies missed steps at once: with nextStep
     * 1000 and gameTime 1120, steps = 120 / 50 + 1 = 3, nextStep moves to 1150, and each icon
     * gains 3, capped at its maximum.
     */
    public void update(long gameTime){
        if(nextStep==-1) nextStep=gameTime + 50;
        else if(gameTime >= nextStep){
            int steps=(int) ((gameTime-nextStep)/50)+1;
            nextStep += steps*50;
            for(Icon icon:icons){
                icon.mCurrCharge = Math.min(icon.mCurrCharge+steps,icon.mMaxCharge);
            }
        }
    }

    /**
     * This is the live list, so a caller's changes affect drawing and clicks.
     */
    public List<Icon> getIcons(){
        return icons;
    }

}
