/*
 * Lets the user pick a source image, either any image content through a system chooser (request
 * 33) or a camera shot written to a fixed temporary file (request 77). Either way,
 * onActivityResult passes the image Uri as EXTRA_STREAM to Sec, started with request 55, and this
 * screen finishes when Sec returns result code 66. On launch, the version code stored under "ver"
 * is raised to the installed one and a what's-new dialog may be shown. The camera route shows a
 * non-cancelable spinner that onActivityResult, the task's no-camera path or onDestroy dismisses.
 */
package ru.britevio.photoframepro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class StartScreen extends Activity {
	private Intent getContentIntent = null;
	private Uri mImageCaptureUri = null;
	private Dialog dialog = null;
	/**
	 * Shared by the camera button, StartCameraTask's failure path, the request 77 result and
	 * onDestroy; the last two set it to null after dismissing.
	 */
	private ProgressDialog mCameraInitDialog = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this,"apps.example",Toast.LENGTH_LONG).show();
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.start_screen);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		int versionNumber;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionNumber = pinfo.versionCode;
			// A fresh install reads 0, so it counts as an upgrade. With version code 1 it stores 1
			// and shows nothing; with stored 3 and version code 4 it stores 4 and shows the
			// dialog.
			int ver = mPrefs.getInt("ver", 0);
			if(ver < versionNumber){
				Editor ed = mPrefs.edit();
				ed.putInt("ver", versionNumber);
				ed.commit();
				if(versionNumber != 1) ShowWhatsNew();
			}
		} catch (NameNotFoundException e1) {e1.printStackTrace();}
		
		Button startbtn = (Button)findViewById(R.id.start_btn);
		startbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getContentIntent = new Intent();
				getContentIntent.setType("image/*");
				getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 33 sends the picked image's Uri to the first case in
				// onActivityResult.
				startActivityForResult(Intent.createChooser(getContentIntent, getString(R.string.choose_gal)), 33);
			}
		});
		
		Button camBtn = (Button)findViewById(R.id.cam_btn);
		camBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCameraInitDialog = new ProgressDialog(StartScreen.this);
				mCameraInitDialog.setMessage(getString(R.string.loading));
				mCameraInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mCameraInitDialog.setCancelable(false);
				mCameraInitDialog.setIndeterminate(true);
				mCameraInitDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.spinnerring));
				mCameraInitDialog.show();
				// The spinner stays up until the request 77 result arrives or showNoCamera
				// dismisses it.
				new StartCameraTask(mCameraInitDialog).execute();
			}
		});
	}
	
	public class StartCameraTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;
		
		public StartCameraTask(ProgressDialog progress) {
			this.progress = progress;
		}

		@Override
		public void onPreExecute(){}
		
		@Override
		protected Void doInBackground(Void... params) {
			if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
				// The camera's result Intent is never read, so this path must match the one
				// rebuilt in onActivityResult for request 77; the file location is the only link
				// between them.
				String tempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.folder_name) + File.separator + "tmpPhoto.jpg";
			    try {
			    	// Creates the app folder first so the camera app has a directory to write the
			    	// photo into.
			    	new File(tempPhotoPath).getParentFile().mkdirs();
			    	Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    	takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
		            // Request code 77 routes the finished capture to the third case in
		            // onActivityResult.
		            startActivityForResult(takePictureFromCameraIntent, 77);
		        } catch (Exception e){
		            showNoCamera();
		        }
			} else {
				showNoCamera();
			}
			return null;
		}

		// Toasts need a looper thread, so report the missing camera on the UI thread
		private void showNoCamera() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.dismiss();
					Toast.makeText(getApplicationContext(), R.string.toast_no_camera, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onPostExecute(Void result) { }
	}
	
	private void ShowWhatsNew() {
		// Stays empty if the package lookup fails, so the title then shows only the what's-new
		// text.
		String ver = "";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			ver = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle(getString(R.string.whats_new_title) + ver);
		dialog.setCancelable(true);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(R.string.whats_new_text);
		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 33:
				if (resultCode == RESULT_OK){
					// The chooser's content Uri is forwarded unchanged; Sec gets the same extra
					// key as on the camera route.
					mImageCaptureUri = data.getData();
					Intent editorIntent = new Intent(this, Sec.class);
					editorIntent.putExtra(Intent.EXTRA_STREAM, mImageCaptureUri);
					startActivityForResult(editorIntent, 55);
				}
				break;
			case 55:
				// Result code 66 from Sec ends this screen too, so going back from the editor does
				// not return here.
				if (resultCode == 66){
					finish();
				}
				break;
			case 77:
				// Dismisses the spinner for every result code, including a cancelled capture.
				if (mCameraInitDialog != null) {
					mCameraInitDialog.dismiss();
					mCameraInitDialog = null;
				}
				if (resultCode == RESULT_OK){
					// Rebuilt exactly as in doInBackground, so Sec opens the file the camera was
					// told to write.
					String tempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.folder_name) + File.separator + "tmpPhoto.jpg";
					mImageCaptureUri = Uri.fromFile(new File(tempPhotoPath));
					Intent editorIntent = new Intent(this, Sec.class);
					editorIntent.putExtra(Intent.EXTRA_STREAM, mImageCaptureUri);
					startActivityForResult(editorIntent, 55);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open dialog before the activity goes away.
		if(dialog != null){dialog.dismiss(); dialog = null;}
		if (mCameraInitDialog != null) {
			mCameraInitDialog.dismiss();
			mCameraInitDialog = null;
		}
		super.onDestroy();
	}	
}
