/*
 * Checks editor rules by drawing a Draw2d into bitmaps and reading chosen pixels or private
 * fields. Sec's private decodeFile is called by reflection on files written through
 * SecTest.photoUri. Each case builds its own view or activity, so no state carries between tests.
 */
package ru.britevio.photoframepro;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules under the editor's jobs: letterbox, zoom clamp, frame opacity, decode sampling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

	/**
	 * Opaque one-colour bitmap, so any pixel of it can stand for the whole image.
	 */
	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Lays the view out at 1000 x 1000 and draws it into a bitmap of the same size, so the pixel
	 * positions read in the checks are screen positions.
	 */
	private static Bitmap drawn(Draw2d view) {
		Bitmap screen = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		view.layout(0, 0, 1000, 1000);
		view.draw(new Canvas(screen));
		return screen;
	}

	private static Draw2d withFrame(Bitmap frame) {
		Draw2d view = new Draw2d(RuntimeEnvironment.getApplication());
		view.SetFrame(frame);
		return view;
	}

	@Test
	public void frameAspectSetsTheLetterbox() {
		// 800 x 600: rows 125..875 show the frame, half-black bands above and below
		Bitmap wide = drawn(withFrame(solid(800, 600, Color.RED)));
		// Alpha 0x80 with zero colour channels is the half-black band. The red frame area is 750
		// rows tall, since 1000 × 600 / 800 = 750, and (1000 − 750) / 2 = 125 rows are left for
		// each band.
		assertEquals(0x80000000, wide.getPixel(500, 100));
		assertEquals(0x80000000, wide.getPixel(500, 900));
		// Setting the alpha byte to full compares only the colour channels, so the check holds
		// whatever opacity the frame is drawn with on screen.
		assertEquals(Color.RED, wide.getPixel(500, 150) | 0xFF000000);
		assertEquals(Color.RED, wide.getPixel(500, 850) | 0xFF000000);

		// 600 x 800: columns 125..875 show the frame, bands left and right
		Bitmap tall = drawn(withFrame(solid(600, 800, Color.RED)));
		assertEquals(0x80000000, tall.getPixel(100, 500));
		assertEquals(0x80000000, tall.getPixel(900, 500));
		assertEquals(Color.RED, tall.getPixel(150, 500) | 0xFF000000);
		assertEquals(Color.RED, tall.getPixel(850, 500) | 0xFF000000);
	}

	@Test
	public void zoomInStopsAtTwiceTheFittingSize() throws Exception {
		Draw2d view = withFrame(solid(500, 500, Color.RED));
		view.SetBitmap(solid(400, 200, Color.GREEN));
		for (int i = 0; i < 20; i++)
			view.ZoomIn();
		// Twenty zoom-ins are more than enough to hit the cap, so the scale read back must be the
		// clamped value and not a further step.
		assertEquals(0.2f, (Float) SecTest.field(view, "photoScale"), 1e-6f);
	}

	@Test
	public void frameOpacityDropsWhileTouchedAndIsFullInTheFinalRender() {
		Draw2d view = withFrame(solid(500, 500, Color.RED));
		// The frame is solid red, so pixel (10, 10) is frame wherever it lies. Only its alpha is
		// read. The last check shows that the full opacity set by render(1) stays for later
		// on-screen renders.
		assertEquals(200, Color.alpha(view.render(0).getPixel(10, 10)));
		SecTest.touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(90, Color.alpha(view.render(0).getPixel(10, 10)));
		SecTest.touch(view, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(200, Color.alpha(view.render(0).getPixel(10, 10)));
		assertEquals(255, Color.alpha(view.render(1).getPixel(10, 10)));
		assertEquals(255, Color.alpha(view.render(0).getPixel(10, 10)));
	}

	@Test
	public void largeImagesAreDecodedWithAPowerOfTwoSampleSize() throws Exception {
		Sec sec = SecTest.startSec();
		// Called by reflection on a live Sec, because the decode runs against that activity.
		Method decode = Sec.class.getDeclaredMethod("decodeFile", Uri.class);
		decode.setAccessible(true);
		// the longest side against 1050: 4200 is two halvings, 1200 rounds to none
		Uri huge = SecTest.photoUri("huge.png", solid(4200, 16, Color.BLUE));
		// 4200 halved twice is 1050, which is no longer above the limit, so the decoded width is
		// 4200 / 4. For 1200, one halving would give 600, well under 1050, so the image keeps its
		// full size.
		assertEquals(1050, ((Bitmap) decode.invoke(sec, huge)).getWidth());
		Uri large = SecTest.photoUri("large.png", solid(16, 1200, Color.BLUE));
		assertEquals(1200, ((Bitmap) decode.invoke(sec, large)).getHeight());
	}
}
