package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays a game as the player and the host would: opens the game screen, gives the game view its
 * surface (GameHost), moves Robolectric's clock, taps and waits for the game thread's frames. Tests
 * that use it run with @Config(shadows = GameHost.class, instrumentedPackages = "net.dranerel",
 * qualifiers = "w800dp-h480dp"), so that the game's clock is Robolectric's and the window is as
 * large as GameHost's surface.
 */
class GamePlay {
	final ActivityController<HellDefenceGameScreen> controller;
	HellDefenceGameScreen screen;

	/** Opens the game screen with the extras that the level selection gives it. */
	static GamePlay open(int level, int difficulty) {
		Intent intent = new Intent().putExtra("level", level).putExtra("difficulty", difficulty);
		return new GamePlay(Robolectric.buildActivity(HellDefenceGameScreen.class, intent).setup());
	}

	private GamePlay(ActivityController<HellDefenceGameScreen> controller) {
		this.controller = controller;
		this.screen = controller.get();
	}

	GameView view() {
		return (GameView) screen.findViewById(R.id.game_view);
	}

	/** Presses Start; the now visible game view gets its surface. */
	GamePlay start() {
		click(R.id.game_screen_start_game_button);
		// The host would call this once the view is shown. Robolectric's view gets no surface, so
		// the test calls it itself.
		surfaceCreated();
		return this;
	}

	void surfaceCreated() {
		view().surfaceCreated(view().getHolder());
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		// Runs the main-thread work the click posted before the caller looks at the views.
		ShadowLooper.idleMainLooper();
	}

	boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Moves game time on and lets the game thread draw at least two frames at the new time. */
	void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		// Two frames, since the first may have begun before the clock moved, while the second
		// surely started at the new time.
		waitForFrames();
		// Then runs what is queued on the main looper, so views changed that way show before the
		// next check.
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to about 200 ms of real time; a paused game draws no more frames. */
	void waitForFrames() {
		try {
			((GameHost.BitmapHolder) view().getHolder()).awaitFrames(2, 200);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits up to about a second of real time until the paused game thread has stopped drawing. */
	void waitUntilPaused() {
		GameThread thread = view().getThread();
		try {
			// The game thread counts as paused once it waits. After about 1000 passes this returns
			// anyway, without failing.
			for (int i = 0; i < 1000 && thread.getState() != Thread.State.WAITING; i++) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Plays on for this long, pressing the help overlays away; true once the summary shows. */
	boolean play(long step, long millis, Runnable player) {
		// Moves on in steps of step ms, so 5000 in steps of 250 is 20 steps. Game over is checked
		// before each step and once more at the end.
		for (long t = 0; t < millis; t += step) {
			if (shown(R.id.game_screen_gameover_view)) {
				return true;
			}
			if (shown(R.id.game_screen_help_view)) {
				click(R.id.game_screen_help_button);
			}
			if (player != null) {
				player.run();
			}
			advance(step);
		}
		return shown(R.id.game_screen_gameover_view);
	}

	void playUntilOver(long step, long limitMillis, Runnable player) {
		if (!play(step, limitMillis, player)) {
			fail("the game did not end within " + limitMillis + " ms");
		}
	}

	void tap(int x, int y) {
		// Only an up event is sent, with down and event time 0.
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
		view().onTouchEvent(up);
		up.recycle();
	}

	GameGrid grid() {
		return view().getThread().getGrid();
	}

	/** Taps the middle of the field at this level (x axis) and column (y axis). */
	void tapField(int level, int column) {
		GameGrid g = grid();
		// Level counts along x and column along y, each from the padded origin of the field.
		tap(ScreenVals.PADDING_LEFT + level * g.mFieldWidth + g.mFieldWidth / 2,
				ScreenVals.PADDING_TOP + column * g.mFieldHeight + g.mFieldHeight / 2);
	}

	/** Taps the icon at this index of the building bar. */
	void tapBarIcon(int index) {
		// Bar icons sit side by side, each ICONSIZE plus padding on both sides. Index 2 is tapped
		// at 2 * (ICONSIZE + 2 * ICONPADDING) + ICONSIZE / 2.
		tap(index * (ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING) + ScreenVals.ICONSIZE / 2, ScreenVals.TOOLBAR_HEIGHT / 2);
	}

	/** Taps the building on this field and then the icon at this index of the box it opens. */
	void selectFromBox(int level, int column, int index) {
		tapField(level, column);
		tapBoxIcon(index);
	}

	/** Taps the icon at this index of the open selection box, found where the box takes taps. */
	void tapBoxIcon(int index) {
		SelectionBox box = view().getThread().getSelectionBox();
		// Scans row by row, so the first hit is the top-left-most point where the box takes taps.
		// The tap lands 2 px right of it.
		for (int y = 0; y < GameHost.HEIGHT; y++) {
			for (int x = 0; x < GameHost.WIDTH; x++) {
				if (box.withinBoundaries(x, y)) {
					// Box icons stack downward, each ICONSIZE tall plus tight padding above and
					// below. Index 1 lands a row and a half below the first hit.
					int row = ScreenVals.ICONSIZE + 2 * ScreenVals.ICONPADDING_TIGHT;
					tap(x + 2, y + index * row + row / 2);
					return;
				}
			}
		}
		fail("no selection box is open");
	}

	/** The host takes the surface away, the screen is recreated, and the new view gets it. */
	void recreate() {
		// Taken now, because after recreate() view() returns the new screen's view and thread.
		GameThread old = view().getThread();
		// The host takes the surface from the old view before the screen goes.
		view().surfaceDestroyed(view().getHolder());
		controller.recreate();
		screen = controller.get();
		stop(old);
		surfaceCreated();
	}

	/**
	 * A player for the campaign's first levels: collects every coin and rains on every burning
	 * field once the selected cloud is charged and paid for.
	 */
	final Runnable fireFighter = new Runnable() {
		public void run() {
			GameThread thread = view().getThread();
			for (GridField f : grid().getGrid()) {
				if (f.hasCoin()) {
					tapField(f.level, f.column);
				} else if (f.onFire() && thread.currentIcon != null && thread.currentIcon.ready() && thread.coins >= 10) {
					tapField(f.level, f.column);
				}
			}
		}
	};

	/** Ends the game thread, which would otherwise outlive the test. */
	void stop() {
		stop(view().getThread());
	}

	private static void stop(GameThread thread) {
		thread.quit();
		try {
			// Waits at most 1 s and does not fail if the thread is still alive then.
			thread.join(1000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
