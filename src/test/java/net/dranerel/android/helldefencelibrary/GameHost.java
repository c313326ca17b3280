package net.dranerel.android.helldefencelibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper that does the host's part for a game: Robolectric's SurfaceView gives no canvas, so
 * this shadow's holder draws into Bitmaps, counts the posted frames and reports a frame size.
 */
@Implements(SurfaceView.class)
public class GameHost extends ShadowSurfaceView {
	/**
	 * These match the tests' qualifiers w800dp-h480dp, so the window and the reported surface
	 * frame have one size.
	 */
	static final int WIDTH = 800;
	static final int HEIGHT = 480;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static class BitmapHolder extends FakeSurfaceHolder {
		/**
		 * The game thread writes this and the test thread reads it. Being volatile lets the
		 * waiting loop see new counts.
		 */
		volatile int frames;
		/** Where bitmaps were drawn (left, top), while a test collects them instead of drawing. */
		volatile List<PointF> drawn;

		/** A new Bitmap a frame: Robolectric's bitmap keeps a description of every draw on it. */
		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
					// With no list set, bitmaps are drawn as usual.
					if (drawn != null) {
						drawn.add(new PointF(left, top));
					} else {
						super.drawBitmap(bitmap, left, top, paint);
					}
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		/** Waits up to about this many ms of real time for count more frames; true once posted. */
		boolean awaitFrames(int count, int millis) throws InterruptedException {
			// Counted from the frames already posted, so frames drawn before this call never
			// satisfy it.
			int target = frames + count;
			// Each pass sleeps at least 1 ms, so 200 passes take about 200 ms or more. The loop
			// ends early once the target is reached.
			for (int i = 0; i < millis && frames < target; i++) {
				Thread.sleep(1);
			}
			return frames >= target;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}
	}
}
