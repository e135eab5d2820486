/*
 * Drives the Sec activity through its own views. Helpers write frame PNGs into the download cache,
 * build a photo that is green on the left and blue on the right, and start Sec with that photo in
 * EXTRA_STREAM. Others page through the grids, tap thumbnails and send touches and pinches to the
 * Draw2d canvas. Most checks read pixels from render(1) and tell frame, left half, right half and
 * background apart by colour. They also check the ViewFlipper's current page, dialogs, toasts and
 * started intents. FrameDownloadTest, EditorRulesTest and StartScreenTest reuse these static
 * helpers and paths, so changing them affects those classes too.
 */
package ru.britevio.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecTest {
	/**
	 * Three distinct colours, so a rendered pixel shows whether it came from the frame, the
	 * photo's left half or its right half.
	 */
	static final int FRAME = Color.RED;
	static final int LEFT = Color.GREEN;
	static final int RIGHT = Color.BLUE;

	static File appDir() {
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.folder_name));
	}

	/**
	 * n starts at 1: the thumbnail at grid position p is file f(p + 1), so tap(…, 0) opens f1.
	 */
	static File cached(String subDir, int n) {
		return new File(appDir(), "Downloads/" + subDir + "/f" + n + ".png");
	}

	static File png(File file, Bitmap bitmap) throws Exception {
		// Creates the category folder on first use. A failure here surfaces as the
		// FileOutputStream exception on the next line.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the transparent middle of cached frames; the quality argument is ignored
			// for this lossless format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A 500 x 500 frame: a 50 px border around a transparent middle. */
	static File cacheFrame(String subDir, int n) throws Exception {
		// Red everywhere, then the 400 x 400 middle from 50 to 449 is cleared. So (10, 250) reads
		// FRAME, and anything drawn behind the frame shows through at (60, 440).
		Bitmap frame = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		frame.eraseColor(FRAME);
		for (int y = 50; y < 450; y++)
			for (int x = 50; x < 450; x++)
				frame.setPixel(x, y, Color.TRANSPARENT);
		return png(cached(subDir, n), frame);
	}

	/** A landscape photo, left half LEFT and right half RIGHT. */
	static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(LEFT);
		// The right half starts at width / 2, so for an odd width the extra column is RIGHT.
		for (int y = 0; y < height; y++)
			for (int x = width / 2; x < width; x++)
				photo.setPixel(x, y, RIGHT);
		return photo;
	}

	static Uri photoUri(String name, Bitmap bitmap) throws Exception {
		// Written to the app's cache dir and handed over as a file URI, the same form the gallery
		// and decode checks use.
		return Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), bitmap));
	}

	static Sec startSec() throws Exception {
		// Passes the photo in EXTRA_STREAM, the way StartScreen starts Sec.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sec.class)
				.putExtra(Intent.EXTRA_STREAM, photoUri("photo.png", photo(400, 200)));
		return Robolectric.buildActivity(Sec.class, intent).setup().get();
	}

	/** The frame grids by their category (1 Flower, 2 Hearts, 3 Kids), paged through as a user. */
	static Map<Integer, GridView> grids(Sec sec) {
		ViewPager pager = (ViewPager) sec.findViewById(R.id.pager);
		Map<Integer, GridView> grids = new HashMap<Integer, GridView>();
		// ViewPager keeps only the current page and its neighbours as children, so visiting all
		// three pages collects every grid. Keying by the adapter's type makes child order
		// irrelevant, and grids seen twice simply overwrite themselves.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			for (int i = 0; i < pager.getChildCount(); i++) {
				GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gridview);
				grids.put(((ImageAdapter) grid.getAdapter()).type, grid);
			}
		}
		return grids;
	}

	static void tap(GridView grid, int position) {
		// Builds a fresh thumbnail through the adapter and clicks it, so the grid needs no layout
		// pass to have children at that position.
		View thumb = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(thumb, position, grid.getAdapter().getItemId(position));
	}

	static int page(Sec sec) {
		// The id of the flipper's current child names the page: layout_2 is the browser, layout_3
		// editing and layout_4 the preview.
		return ((ViewFlipper) sec.findViewById(R.id.viewFlipper1)).getCurrentView().getId();
	}

	static Draw2d canvas(Sec sec) {
		return (Draw2d) ((ViewGroup) sec.findViewById(R.id.Square)).getChildAt(0);
	}

	/** Opens the editing page on the cached flower frame f1. */
	static Sec editing() throws Exception {
		cacheFrame("Flower", 1);
		Sec sec = startSec();
		// f1 was cached just before, so the tap opens editing at once with no download.
		tap(grids(sec).get(1), 0);
		return sec;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time and meta state is 0. A single-pointer event is enough for
		// taps and drags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Two fingers on a horizontal line through x = 500, from the span given to the other. */
	static void pinch(View view, int fromSpan, int toSpan) {
		// Pointer ids 0 and 1; the first keeps its default id of 0.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		long start = SystemClock.uptimeMillis();
		int steps = 10;
		// Steps run from 0 to 12. Step 0 puts the second finger down at fromSpan, steps 1 to 11
		// move, and step 12 lifts the second finger. Clamping step − 1 into 0..10 keeps step 1 at
		// fromSpan and step 11 at toSpan. For 200 to 400, step 6 gives 200 + 200 × 5 / 10 = 300.
		for (int step = 0; step <= steps + 2; step++) {
			int span = fromSpan + (toSpan - fromSpan) * Math.max(0, Math.min(steps, step - 1)) / steps;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = 500 - span / 2;
			at[1].x = 500 + span / 2;
			at[0].y = at[1].y = 100;
			// The pointer index 1 shifted into the action marks the second finger as the one going
			// down or up.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: step == steps + 2 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: MotionEvent.ACTION_MOVE;
			if (step == 0)
				touch(view, MotionEvent.ACTION_DOWN, at[0].x, at[0].y);
			// Event times go up 20 ms per step from a shared down time, with two pointers and
			// precision 1 on both axes.
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Lifts the remaining finger where pointer 0 ended, at half of toSpan left of x = 500.
		touch(view, MotionEvent.ACTION_UP, 500 - toSpan / 2, 100);
	}

	@Test
	public void frameBrowserHasThreeTitledPagesOfThumbnailsWithDownloadBadges() throws Exception {
		// Only Hearts f2 is cached, so Hearts position 1 has a file and position 0 does not.
		cacheFrame("Hearts", 2);
		Sec sec = startSec();

		assertEquals(R.id.layout_2, page(sec));
		ViewPager pager = (ViewPager) sec.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Flowers", pager.getAdapter().getPageTitle(0));
		assertEquals("Hearts", pager.getAdapter().getPageTitle(1));
		assertEquals("Kids", pager.getAdapter().getPageTitle(2));
		assertTrue(sec.findViewById(R.id.indicator) instanceof com.viewpagerindicator.TitlePageIndicator);

		Map<Integer, GridView> grids = grids(sec);
		assertEquals(144, grids.get(1).getAdapter().getCount());
		assertEquals(132, grids.get(2).getAdapter().getCount());
		assertEquals(94, grids.get(3).getAdapter().getCount());

		GridView hearts = grids.get(2);
		OverlayImageView notCached = (OverlayImageView) hearts.getAdapter().getView(0, null, hearts);
		OverlayImageView isCached = (OverlayImageView) hearts.getAdapter().getView(1, null, hearts);
		// The checked state is the download badge: set on a thumbnail with no cached file, clear
		// on one that has it.
		assertTrue(notCached.isChecked());
		assertFalse(isCached.isChecked());
		assertNotNull(((BitmapDrawable) isCached.getDrawable()).getBitmap());
		GridView kids = grids.get(3);
		// The last Kids position, 93 of 94, must still build a view.
		assertNotNull(kids.getAdapter().getView(93, null, kids));
	}

	@Test
	public void cachedFrameOpensEditingWithFrameOverFittedPhoto() throws Exception {
		Sec sec = editing();

		assertEquals(R.id.layout_3, page(sec));
		Bitmap render = canvas(sec).render(1);
		assertEquals(500, render.getWidth());
		assertEquals(FRAME, render.getPixel(10, 250));
		assertEquals(FRAME, render.getPixel(490, 480));
		// the 400 x 200 photo fills the 500 px frame's height and is centred across it
		assertEquals(LEFT, render.getPixel(60, 440));
		assertEquals(LEFT, render.getPixel(240, 60));
		assertEquals(RIGHT, render.getPixel(260, 60));
		assertEquals(RIGHT, render.getPixel(440, 440));
	}

	@Test
	public void zoomRotateAndDragChangeThePhoto() throws Exception {
		Sec sec = editing();
		Draw2d canvas = canvas(sec);

		click(sec, R.id.zplus);
		// Zooming in pushes the seam right of x = 280, and zooming out once brings it back.
		assertEquals(LEFT, canvas.render(1).getPixel(280, 250));
		click(sec, R.id.zmin);
		assertEquals(RIGHT, canvas.render(1).getPixel(280, 250));
		for (int i = 0; i < 20; i++)
			click(sec, R.id.zmin);
		// zoomed out to the limit: the photo drawn at 200 x 100 in the corner, no smaller
		Bitmap out = canvas.render(1);
		assertEquals(LEFT, out.getPixel(60, 60));
		assertEquals(RIGHT, out.getPixel(190, 90));
		// Outside the shrunken photo the pixel shows the back colour, which starts at 0 according
		// to the palette test.
		assertEquals(0, out.getPixel(210, 110));

		// A fresh editor resets the zoom before the rotation checks.
		sec = editing();
		canvas = canvas(sec);
		SeekBar seekBar = (SeekBar) sec.findViewById(R.id.seekBar1);
		assertEquals(360, seekBar.getMax());
		assertEquals(RIGHT, canvas.render(1).getPixel(400, 100));
		// The angle is progress − 180, so 270 gives 90 and 180 gives 0. The rotate buttons step 10
		// degrees: 90, then 80, then 100.
		seekBar.setProgress(270);
		assertEquals(90, canvas.GetAngle());
		assertEquals(LEFT, canvas.render(1).getPixel(400, 100));
		click(sec, R.id.rot_left);
		assertEquals(80, canvas.GetAngle());
		click(sec, R.id.rot_right);
		click(sec, R.id.rot_right);
		assertEquals(100, canvas.GetAngle());
		// Back to angle 0, so the pinch and drag checks see an unrotated photo.
		seekBar.setProgress(180);

		assertEquals(RIGHT, canvas.render(1).getPixel(280, 250));
		// Pinching open zooms in like zplus, moving the seam past x = 280, and pinching closed
		// brings it back.
		pinch(canvas, 200, 400);
		assertEquals(LEFT, canvas.render(1).getPixel(280, 250));
		pinch(canvas, 400, 200);
		assertEquals(RIGHT, canvas.render(1).getPixel(280, 250));
		touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
		touch(canvas, MotionEvent.ACTION_MOVE, 150, 100);
		touch(canvas, MotionEvent.ACTION_UP, 150, 100);
		// A 50 px drag to the right moves the seam past x = 280 again.
		assertEquals(LEFT, canvas.render(1).getPixel(280, 250));
	}

	@Test
	public void paletteStartsFromCurrentColourOkAppliesCancelKeeps() throws Exception {
		Sec sec = editing();
		Draw2d canvas = canvas(sec);
		click(sec, R.id.palette);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(10);
		((SeekBar) dialog.findViewById(R.id.seekBar2)).setProgress(20);
		((SeekBar) dialog.findViewById(R.id.seekBar3)).setProgress(30);
		// imageView1 previews the sliders' colour; imageView2, checked when the dialog reopens,
		// shows the colour already applied.
		assertEquals(Color.rgb(10, 20, 30), swatch(dialog, R.id.imageView1));
		assertEquals(0, canvas.GetBackColor());
		dialog.findViewById(R.id.okBtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Color.rgb(10, 20, 30), canvas.GetBackColor());
		click(sec, R.id.zmin);
		// Zooming out uncovers the frame's transparent middle below the photo, where the applied
		// back colour shows.
		assertEquals(Color.rgb(10, 20, 30), canvas.render(1).getPixel(250, 440));

		click(sec, R.id.palette);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(10, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(20, ((SeekBar) dialog.findViewById(R.id.seekBar2)).getProgress());
		assertEquals(30, ((SeekBar) dialog.findViewById(R.id.seekBar3)).getProgress());
		assertEquals(Color.rgb(10, 20, 30), swatch(dialog, R.id.imageView2));
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(200);
		assertEquals(Color.rgb(200, 20, 30), swatch(dialog, R.id.imageView1));
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertFalse(dialog.isShowing());
		// Cancel keeps the applied colour even though the red slider was moved to 200.
		assertEquals(Color.rgb(10, 20, 30), canvas.GetBackColor());
	}

	static int swatch(Dialog dialog, int id) {
		// Casts the background to ColorDrawable, so the view must have a plain colour background.
		return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
	}
	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not inherited.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static File tmpPhoto() {
		// The camera's output file. StartScreen and Sec both point the capture intent at it, and
		// Sec deletes it after use.
		return new File(appDir(), "tmpPhoto.jpg");
	}

	@Test
	public void anotherPhotoFromGalleryOrCameraReplacesThePhoto() throws Exception {
		Sec sec = editing();
		Draw2d canvas = canvas(sec);
		Bitmap large = Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888);
		large.eraseColor(Color.YELLOW);
		Uri picked = photoUri("large.png", large);

		click(sec, R.id.open_gallery_btn);
		IntentForResult chooser = shadowOf(sec).getNextStartedActivityForResult();
		assertEquals(3, chooser.requestCode);
		assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		shadowOf(sec).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(Color.YELLOW, canvas.render(1).getPixel(250, 250));
		// The 2400 x 1200 image is halved once under the 1050 limit in EditorRulesTest, giving the
		// 1200-wide bitmap held in photo.
		assertEquals(1200, ((Bitmap) field(canvas, "photo")).getWidth());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		click(sec, R.id.take_photo_btn);
		IntentForResult camera = shadowOf(sec).getNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(Uri.fromFile(tmpPhoto()), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.CYAN);
		png(tmpPhoto(), shot);
		// The camera returns no data intent; Sec reads the picture from tmpPhoto.
		shadowOf(sec).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(Color.CYAN, canvas.render(1).getPixel(250, 250));
		assertFalse(tmpPhoto().exists());
		// another frame keeps the camera photo, not the gallery image picked before it
		click(sec, R.id.select_frame_btn);
		tap(grids(sec).get(1), 0);
		assertEquals(Color.CYAN, canvas.render(1).getPixel(250, 250));

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		click(sec, R.id.take_photo_btn);
		assertEquals(sec.getString(R.string.toast_no_camera), ShadowToast.getTextOfLatestToast());
		// Without a camera, a toast is shown and no activity is started for a result.
		assertNull(shadowOf(sec).getNextStartedActivityForResult());
	}

	static void back(Sec sec) {
		// Sends only the key-down event.
		sec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pageButtonsAndBackKeyMoveBetweenBrowserEditingAndPreview() throws Exception {
		Sec sec = editing();
		Draw2d canvas = canvas(sec);

		click(sec, R.id.show_preview_btn);
		assertEquals(R.id.layout_4, page(sec));
		ImageView preview = (ImageView) sec.findViewById(R.id.previewImgView);
		assertEquals(FRAME, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(10, 250));
		click(sec, R.id.back_btn);
		assertEquals(R.id.layout_3, page(sec));
		// The preview used render(1), which leaves the frame at full opacity. Here render(0) must
		// no longer show FRAME exactly, so leaving the preview brings the translucent frame back.
		assertNotEquals(FRAME, canvas.render(0).getPixel(10, 250));

		click(sec, R.id.show_preview_btn);
		back(sec);
		assertEquals(R.id.layout_3, page(sec));
		assertNotEquals(FRAME, canvas.render(0).getPixel(10, 250));

		click(sec, R.id.select_frame_btn);
		assertEquals(R.id.layout_2, page(sec));
		// The frame button keeps the frame; the back key from editing clears it, as the later null
		// check shows.
		assertNotNull(field(canvas, "frame"));
		tap(grids(sec).get(1), 0);
		assertEquals(R.id.layout_3, page(sec));

		back(sec);
		assertEquals(R.id.layout_2, page(sec));
		assertNull(field(canvas, "frame"));
		assertFalse(sec.isFinishing());
		back(sec);
		assertTrue(sec.isFinishing());
		// Back from the browser finishes Sec with RESULT_CANCELED, unlike the quit button's 66.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sec).getResultCode());
	}

	/** The system's media provider, which answers the media scanner's scan_file call. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Fixed URI that the save check expects in the VIEW intent.
		 */
		static final Uri SCANNED = Uri.parse("content://media/external/images/media/42");

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			if ("scan_file".equals(method) && new File(arg).exists())
				out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static File savedJpeg() {
		// Saved pictures are all-digit .jpg names directly under appDir, and exactly one must
		// exist. If the folder is missing, listFiles returns null and the length check throws.
		File[] saved = appDir().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
		assertEquals(1, saved.length);
		return saved[0];
	}

	@Test
	public void saveWritesJpegToastsPathAndOpensScannedPicture() throws Exception {
		// Registers MediaProvider under the media authority before Sec starts, so the scan after
		// saving reaches it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Sec sec = editing();
		click(sec, R.id.show_preview_btn);
		click(sec, R.id.save_btn);

		File saved = savedJpeg();
		Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
		assertEquals(500, picture.getWidth());
		assertEquals(sec.getString(R.string.toast_save_ok) + " " + saved.getPath(),
				ShadowToast.getTextOfLatestToast());
		// The VIEW intent is started after the scan finishes, not at once, so the check waits for
		// it.
		StartScreenTest.waitFor(() -> shadowOf(sec).peekNextStartedActivity() != null);
		Intent view = shadowOf(sec).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(MediaProvider.SCANNED, view.getData());
	}

	@Test
	public void sendSharesJpegThroughChooser() throws Exception {
		Sec sec = editing();
		click(sec, R.id.show_preview_btn);
		click(sec, R.id.send_btn);

		Intent chooser = shadowOf(sec).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(sec.getString(R.string.send_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(sec.getString(R.string.bemyval), send.getStringExtra(Intent.EXTRA_TEXT));
		// Sending also writes the JPEG, and the share carries that file's URI.
		assertEquals(Uri.fromFile(savedJpeg()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAndSendWithoutAPictureToastTheirFailures() throws Exception {
		// No frame has been picked, so save and send have no picture. The buttons are clicked
		// straight on their views, even though the browser page is showing.
		Sec sec = startSec();
		click(sec, R.id.save_btn);
		assertEquals(sec.getString(R.string.toast_save_fail), ShadowToast.getTextOfLatestToast());
		click(sec, R.id.send_btn);
		assertEquals(sec.getString(R.string.toast_send_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sec).getNextStartedActivity());
	}

	@Test
	public void quitAsksNoKeepsEditingYesEndsWith66() throws Exception {
		Sec sec = editing();
		click(sec, R.id.quit_btn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sec.getString(R.string.quit_train), shadowOf(ask).getTitle());
		assertEquals(sec.getString(R.string.quit_train_desc), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog posts its dismiss to the main looper, so the looper must run before the
		// dialog can be seen as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(sec.isFinishing());

		click(sec, R.id.quit_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sec.isFinishing());
		// 66 is the result StartScreenTest shows closing StartScreen.
		assertEquals(66, shadowOf(sec).getResultCode());
	}
}
