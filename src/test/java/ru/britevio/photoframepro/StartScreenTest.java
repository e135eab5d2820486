/*
 * Drives StartScreen. A version rise shows a what's-new dialog. The start button picks an image
 * through a chooser, and the camera button captures into SecTest's tmpPhoto. Either result starts
 * Sec for a result with the image URI in EXTRA_STREAM, and a 66 result from Sec finishes the
 * screen. waitFor is shared with the Sec and download checks, which also wait on background work.
 */
package ru.britevio.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private StartScreen start() {
		// setup runs create, start and resume, so any dialog shown at startup already exists.
		return Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	/** Lets the camera task's background thread and the main looper run until done holds. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Runs up to 500 rounds of a 10 ms sleep followed by idling the main looper, about 5
		// seconds in all. Results posted from background threads only run when the looper is
		// idled. The final assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void whatsNewShowsAfterVersionRiseAndItsButtonHidesIt() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Installed version 3 against a stored 2 is a version rise. The dialog title is
		// whats_new_title followed by the version name, and the stored value becomes 3.
		info.versionCode = 3;
		info.versionName = "3.0";
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("ver", 2).commit();

		StartScreen activity = start();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.whats_new_title) + "3.0", shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.whats_new_text),
				((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ver", 0));
		dialog.findViewById(R.id.Button01).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void galleryChooserThenPickedImageOpensEditor() {
		StartScreen activity = start();
		activity.findViewById(R.id.start_btn).performClick();

		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery pick uses request code 33, and the Sec it then starts uses 55.
		assertEquals(33, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked URI is only passed on to Sec, so it never has to resolve to real content.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult sec = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(55, sec.requestCode);
		assertEquals(Sec.class.getName(), sec.intent.getComponent().getClassName());
		assertEquals(picked, sec.intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void cameraWritesTempPhotoAndItsResultOpensEditor() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		StartScreen activity = start();
		activity.findViewById(R.id.cam_btn).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// The spinner shows while the camera task runs in the background; waitFor lets that task
		// reach startActivityForResult.
		assertTrue(spinner.isShowing());

		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(77, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = Uri.fromFile(SecTest.tmpPhoto());
		assertEquals(output, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The folder for the camera output must already exist when the capture intent goes out.
		assertTrue(SecTest.tmpPhoto().getParentFile().isDirectory());

		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera result closes the spinner and passes the same tmpPhoto URI on to Sec.
		assertFalse(spinner.isShowing());
		IntentForResult sec = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(55, sec.requestCode);
		assertEquals(output, sec.intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void noCameraToastsAndClosesSpinner() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		StartScreen activity = start();
		activity.findViewById(R.id.cam_btn).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();

		waitFor(() -> !spinner.isShowing());
		// With no camera feature the spinner still closes, a toast appears and nothing is started.
		assertEquals(activity.getString(R.string.toast_no_camera), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void quitResultFromEditorClosesStartScreenOtherResultsDoNot() {
		StartScreen activity = start();
		Intent sec = new Intent(activity, Sec.class);
		activity.startActivityForResult(sec, 55);

		// RESULT_CANCELED from Sec leaves StartScreen open; only 66 finishes it.
		shadowOf(activity).receiveResult(sec, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(sec, 66, null);
		assertTrue(activity.isFinishing());
	}
}
