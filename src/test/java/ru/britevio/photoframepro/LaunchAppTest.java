/*
 * Starts whatever activity the launch intent for the package names, so the check follows the
 * manifest's launcher entry and not a hardcoded class. It then checks the window setup, the start
 * buttons, the stored "ver" preference and that no dialog appeared.
 */
package ru.britevio.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app the way Android does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher component from the installed manifest. Class.forName then loads
		// that class so Robolectric can build it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so everything onCreate and
		// onResume do has already run.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@Test
	public void launchShowsStartScreenAndRecordsVersionSilently() throws Exception {
		Activity activity = launch();

		assertEquals(StartScreen.class, activity.getClass());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNotNull(activity.findViewById(R.id.start_btn));
		assertNotNull(activity.findViewById(R.id.cam_btn));
		// The read default is 0, so 1 shows the value was written during launch. The null dialog
		// check shows it was written without the what's-new dialog.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ver", 0));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
