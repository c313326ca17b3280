package net.dranerel.android.helldefencelibrary;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical column of icons drawn on a shared background; clicks pick an icon by row and icon
 * charge refills over game time.
 */
public class SelectionBox {

	public List<Icon> icons = new ArrayList<Icon>();
	private int height;
	private int width;
	private int x;
	private int y;
	private GameThread mGame;
	private Drawable back;

	/**
	 * do not invoke externally
	 */
	public SelectionBox(int x, int y, int canvasHeight, GameThread game, Bundle savedData) {
		// Restore path: size comes from the saved icon count with a fixed 5 px margin, unlike the
		// 33 px minimum and 14 px extra used by the other constructor.
		height = savedData.getInt("iconsNum") * (ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT ) + 5;
		width = ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT + 5;
		this.x = x;
		// Shifted up so the box bottom stays on the canvas; it may go negative if the box is
		// taller than the canvas.
		this.y = Math.min(y, canvasHeight - height);
		mGame = game;
		back = AnimationPool.getAnimationPool().text_back;
		for (int i = 0; i < savedData.getInt("iconsNum"); i++) {
			try {
				// Saved icon classes must expose a constructor taking GameThread,
				// IconClickListener, Bundle and SelectionBox; a failing icon is logged and
				// skipped, so later icons move up one row.
				Icon icon = ((Class<? extends Icon>) savedData.getSerializable("iconClass" + i)).
					getConstructor(GameThread.class, Icon.IconClickListener.class, Bundle.class, SelectionBox.class).
					newInstance(game, listener, savedData.getBundle("iconBundle" + i), this);
				icons.add(icon);
			} catch (Exception e) {
				Log.v("HellDefence", "something went wrong reinitialising icons in SelectionBox: " + e.getMessage());
			}
		}
	}

	/**
	 * Construct SelectionBox
	 * 
	 * @param x
	 *            xco of center
	 * @param y
	 *            yco of upper end
	 * @param canvasHeight
	 *            needed to determine whether selectionbox is in screen -> adapt
	 *            position
	 * @param game
	 *            pass the gamethread for passing them down to constructor
	 * @param iconClasses
	 *            instanciate those icons
	 */
	public SelectionBox(int x, int y, int canvasHeight, GameThread game,
			List<Class<? extends Icon>> iconClasses) {
		// some extra space
		height = Math.max(33, iconClasses.size()
				* (ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT)) + 14;
		width = ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT + 18;
		// The box is shifted left by a third of a field width relative to the given x.
		this.x = x-game.getGrid().mFieldWidth/3;
		this.y = Math.min(y, canvasHeight - height);
		mGame = game;
		back = AnimationPool.getAnimationPool().text_back;
		instanciateIcons(game, iconClasses);
	}
	
	/**
	 * create bundle for saving the gamestate
	 */
	public Bundle getBundle() {
		Bundle res = new Bundle();
		res.putInt("iconsNum",icons.size());
		int i = 0;
		for (Icon icon : icons) {
			res.putSerializable("iconClass" + i, icon.getClass());
			res.putBundle("iconBundle" + i++, icon.getBundle());
		}
		return res;
	}

	/**
	 * do not invoke externally
	 */
	private void instanciateIcons(GameThread game,
			List<Class<? extends Icon>> iconClasses) {
		int pos = ScreenVals.ICONPADDING_TIGHT + 5;
		for (int i = 0; i < iconClasses.size(); i++) {
			try {
				// Icon classes need a constructor taking GameThread, two ints, IconClickListener
				// and SelectionBox; a failure is logged but pos still advances, leaving a gap.
				Icon icon = iconClasses.get(i).
						getConstructor(GameThread.class, int.class,		int.class, Icon.IconClickListener.class, SelectionBox.class).
						newInstance(game, x + ScreenVals.ICONPADDING_TIGHT + 7, y + pos, listener, this);
				icons.add(icon);
			} catch (Exception e) {
				Log.e("HellDefence", "Something went horribly wrong while SelectionBox creation! " + e.getMessage());
			}
			pos += 2 * ScreenVals.ICONPADDING_TIGHT + ScreenVals.ICONSIZE;
		}
	}

	public void draw(Canvas c, long time) {
		back.setBounds(x, y, x + width, y + height);
		back.draw(c);
		for (Icon icon : icons) {
			icon.draw(c, time);
		}
	}

	/**
	 * do not invoke externally
	 */
	final Icon.IconClickListener listener = new Icon.IconClickListener() {
		@Override
		public void click(Icon source) {
			// Selecting an icon only records it on the game thread; the action is applied
			// elsewhere.
			mGame.currentIcon = source;
		}
	};

	/**
	 * delegate click to correct icon
	 * 
	 * @param tx
	 * @param ty
	 * @return true, if meant for this box
	 */
	public boolean click(int tx, int ty) {
		// Row index from the offset below the top; clicks above y give a negative idx, which
		// passes the size check below.
		int idx = (ty - y) / (ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT);
		if (idx >= icons.size())
			return false;
		icons.get(idx).click();
		return true;
	}
	
	private long nextStep = -1;

	/**
	 * Increase charge of all icons
	 * 
	 * @param gameTime
	 */
	public void update(long gameTime) {
		// A new or restored box starts counting at its first update.
		if (nextStep == -1) {
			nextStep = gameTime + 50;
		} else if (gameTime >= nextStep) {
			// Charges one unit per 50 ms elapsed, catching up missed ticks: 120 ms past nextStep
			// gives 3 units and moves nextStep forward 150.
			int loops = (int) ((gameTime - nextStep) / 50) + 1;
			nextStep += loops * 50;
			for (Icon icon : icons) {
				icon.mCurrCharge = Math.min(icon.mCurrCharge + loops,
						icon.mMaxCharge);
			}
		}
	}

	public boolean withinBoundaries(int tx, int ty) {
		return tx >= x && tx <= x + width
				&&	ty >= y && ty <= y + height;
	}
}
