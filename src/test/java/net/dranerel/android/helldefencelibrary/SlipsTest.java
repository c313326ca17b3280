/*
 * Runs the real game classes under Robolectric on an 800 by 480 dp screen. GameHost is registered
 * as a shadow, and net.dranerel is instrumented so the shadow applies. Most tests open a map with
 * GamePlay.open and act on its GameGrid directly, calling updatePhysics, draw or update with
 * chosen times instead of running a game loop. The drawing tests drive surfaceCreated and
 * surfaceDestroyed by hand and watch the frames counted by GameHost.BitmapHolder. UserData is
 * reset before each test because it is a process-wide singleton.
 */
package net.dranerel.android.helldefencelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.dranerel.android.helldefencelibrary.items.Chicken;
import net.dranerel.android.helldefencelibrary.items.Donkey;
import net.dranerel.android.helldefencelibrary.items.Fire;
import net.dranerel.android.helldefencelibrary.items.SpecialItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/** The slips that broke or skewed play, each through the real classes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class, instrumentedPackages = "net.dranerel", qualifiers = "w800dp-h480dp")
public class SlipsTest {
	/**
	 * Used for units whose finish no test waits on; its callback does nothing.
	 */
	private static final SpecialItem.SpecialItemFinishedListener IGNORED = new SpecialItem.SpecialItemFinishedListener() {
		public void finished(SpecialItem item) {
		}
	};

	@Before
	public void newPlayer() {
		UserData.getUserData().resetSettings();
	}

	/** The field grid of a survival map, on which nothing stands yet. */
	private static GameGrid emptyGrid() {
		return GamePlay.open(1001, 0).grid();
	}

	private static Chicken chickenOn(GameGrid grid, GridField f) {
		// Pixel position of a field: level times field width plus left padding gives x, column
		// times field height plus top padding gives y; field (2, 2) lands at 2 * mFieldWidth +
		// PADDING_LEFT.
		return new Chicken(f.level * grid.mFieldWidth + ScreenVals.PADDING_LEFT, f.column * grid.mFieldHeight + ScreenVals.PADDING_TOP, 0, IGNORED, f);
	}

	@Test
	public void chickenWithoutCropsStaysInTheGridAndRoamsBothWays() {
		GameGrid grid = emptyGrid();
		// No assertion here: 100 updates of a chicken on the corner field (0, 0) pass as long as
		// none of them throws.
		for (int i = 0; i < 100; i++) {
			chickenOn(grid, grid.getField(0, 0)).updatePhysics(20, grid);
		}
		// A fresh grid, so the sought-after marks left by the corner runs do not count below.
		grid = emptyGrid();
		boolean back = false;
		for (int i = 0; i < 100; i++) {
			chickenOn(grid, grid.getField(2, 2)).updatePhysics(20, grid);
			// A lower-level or lower-column neighbour marked as sought after shows the chicken
			// chose it; the flag collects over 100 tries.
			back |= grid.getField(1, 1).isSoughtAfter() || grid.getField(1, 2).isSoughtAfter() || grid.getField(2, 1).isSoughtAfter();
		}
		assertTrue("a chicken inside the grid also steps to lower levels and columns", back);
	}

	@Test
	public void donkeyOnABurningFieldBeforeChoosingDies() {
		GameGrid grid = emptyGrid();
		GridField f = grid.getField(2, 1);
		// The field burns before the donkey's first update, so it has not chosen a move yet.
		grid.addFire(f, 0, 0, -50);
		Donkey donkey = new Donkey(f.level * grid.mFieldWidth + ScreenVals.PADDING_LEFT, f.column * grid.mFieldHeight + ScreenVals.PADDING_TOP, 0, IGNORED, f);
		donkey.updatePhysics(10, grid);
		assertTrue(donkey.isDead());
	}

	@Test
	public void lateFireDealsTheDamageOfEveryMissedTick() {
		GameGrid grid = emptyGrid();
		GridField burning = grid.getField(0, 0);
		GridField next = grid.getField(1, 0);
		next.setWetness(50);
		grid.addFire(burning, 0, 0, -50);
		Fire fire = burning.getFire();
		fire.updatePhysics(549, grid);
		// Expected 49: ten missed ticks of 0.1 each, all taken from the neighbour in one update of
		// 549 ms.
		assertEquals(50 - 10 * 0.1, next.getWetness(), 1e-9);
	}

	@Test
	public void buildingsLightADiamond() {
		GameGrid grid = GamePlay.open(1, 0).grid();
		// the observatory at level 4, column 2 sees 5 fields far: at level 0 columns 1 to 3
		assertFalse(grid.getField(0, 0).isVisible());
		assertTrue(grid.getField(0, 1).isVisible());
		assertTrue(grid.getField(1, 0).isVisible());
	}

	@Test
	public void level29AddsItsWetnessToTheBase() {
		GameGrid grid = GamePlay.open(29, 0).grid();
		assertTrue(grid.getField(0, 0).getWetness() > 5);
	}

	@Test
	public void backgroundSpritesStayOnTheirLineWithinTheScreen() throws InterruptedException {
		HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
		BackgroundActionView view = (BackgroundActionView) main.findViewById(R.id.main_screen_background_action);
		// With GameHost as shadow the view's holder is a BitmapHolder that records drawn sprite
		// positions and counts frames.
		GameHost.BitmapHolder holder = (GameHost.BitmapHolder) view.getHolder();
		List<PointF> drawn = Collections.synchronizedList(new ArrayList<PointF>());
		holder.drawn = drawn;
		view.surfaceCreated(holder);
		for (int i = 0; i < 400; i++) {
			// Each step moves the shadow clock one second, so sprites travel far between frames;
			// whether a frame came within 100 ms is ignored.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
			holder.awaitFrames(1, 100);
		}
		view.surfaceDestroyed(holder);
		// A synchronized list must be locked by hand while iterating, since the drawing thread may
		// still be adding.
		synchronized (drawn) {
			for (PointF p : drawn) {
				// Only sprites whose x lies on screen are checked; their top must stay within the
				// upper three quarters of the height, plus one pixel.
				if (p.x >= 0 && p.x <= GameHost.WIDTH) {
					assertTrue("sprite top " + p.y, p.y <= GameHost.HEIGHT * 3 / 4 + 1);
				}
			}
		}
	}

	@Test
	public void introDrawsAgainAfterItsSurfaceCameBack() throws InterruptedException {
		GamePlay game = GamePlay.open(1, 0);
		IntroActionView intro = (IntroActionView) game.screen.findViewById(R.id.game_screen_action_view);
		GameHost.BitmapHolder holder = (GameHost.BitmapHolder) intro.getHolder();
		intro.surfaceCreated(holder);
		holder.awaitFrames(1, 2000);
		// back at once, while the quitting thread may still be alive; it posts one frame at most
		intro.surfaceDestroyed(holder);
		// Created again at once; a true result from awaitFrames means the count reached a second
		// frame within 2000 ms.
		intro.surfaceCreated(holder);
		assertTrue(holder.awaitFrames(2, 2000));
		// Stops the intro's thread so it does not run on after the test.
		intro.quit();
	}

	@Test
	public void backgroundStopsWithItsSurfaceAndDrawsAgainWhenItComesBack() throws InterruptedException {
		HellDefenceMainScreen main = Robolectric.buildActivity(HellDefenceMainScreen.class).setup().get();
		BackgroundActionView view = (BackgroundActionView) main.findViewById(R.id.main_screen_background_action);
		GameHost.BitmapHolder holder = (GameHost.BitmapHolder) view.getHolder();
		// collected, not drawn, as Robolectric's bitmap fails on sprites that leave its edge; and
		// slowly, as a real draw takes its time, so that the thread is mostly inside a frame
		holder.drawn = new ArrayList<PointF>() {
			@Override
			public synchronized boolean add(PointF p) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException again) {
					}
					// Catching the interrupt cleared the thread's flag; setting it again lets the
					// drawing thread still see its stop after the frame is recorded.
					Thread.currentThread().interrupt();
				}
				return super.add(p);
			}
		};
		view.surfaceCreated(holder);
		assertTrue(holder.awaitFrames(1, 2000));
		view.surfaceDestroyed(holder);
		view.surfaceCreated(holder);
		assertTrue("back at once, it draws again", holder.awaitFrames(2, 2000));
		view.surfaceDestroyed(holder);
		for (int i = 0; i < 3; i++) {
			view.surfaceCreated(holder);
			holder.awaitFrames(1, 2000);
			// inside its next frame
			Thread.sleep(20);
			view.surfaceDestroyed(holder);
			int frames = holder.frames;
			Thread.sleep(100);
			// The count taken at destroy must not grow over the next 100 ms.
			assertEquals("no frame after the surface is gone", frames, holder.frames);
		}
	}

	@Test
	public void selectionBoxChargesFromItsFirstUpdateOn() {
		GameGrid grid = GamePlay.open(1, 0).grid();
		// Clicking the building at level 4, column 2 opens the selection box, whose first icon is
		// the cloud.
		grid.getField(4, 2).getBuilding().click(grid, 0);
		SelectionBox box = grid.getGame().getSelectionBox();
		Icon cloud = box.icons.get(0);
		cloud.mCurrCharge = 0;
		// The first update at 60 000 ms only starts the count; the second, 250 ms later, must give
		// a charge of 5, not one counted from time zero.
		box.update(60_000);
		box.update(60_250);
		assertEquals(5, cloud.mCurrCharge);
	}

	@Test
	public void burntFieldIsRestoredBurnt() {
		GameGrid grid = emptyGrid();
		GridField field = grid.getField(grid.mLevels - 1, 0);
		field.setWetness(0);
		field.draw(new Canvas(Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888)), 0, grid);
		// Rebuilt from its Bundle and made wet again, the field must still draw the burnt grass it
		// had.
		GridField restored = new GridField(field.getBundle());
		restored.setWetness(50);
		Bitmap frame = Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888);
		restored.draw(new Canvas(frame), 0, grid);
		// Robolectric's bitmap description names what was drawn on it, so the resource name can be
		// searched.
		assertTrue(shadowOf(frame).getDescription(), shadowOf(frame).getDescription().contains("grass_burnt"));
	}

	@Test
	public void itemSetForgetsWhatItsIteratorRemoves() {
		// Compares by length only, so "a" and "b" are equal under it, yet both are kept: removing
		// them leaves one element, and "d" can then be added and comes first.
		SortedListSet<String> set = new SortedListSet<String>(new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s1.length() - s2.length();
			}
		});
		set.add("a");
		set.add("b");
		set.add("cc");
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			if (it.next().length() == 1) {
				it.remove();
			}
		}
		assertEquals(1, set.size());
		set.add("d");
		assertEquals(2, set.size());
		assertEquals("d", set.first());
	}
}
