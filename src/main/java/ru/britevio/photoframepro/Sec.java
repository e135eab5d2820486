/*
 * Runs a photo-framing screen: the user picks a frame from three grid pages, the frame PNG is
 * taken from a cache folder on external storage or downloaded there first, and a ViewFlipper then
 * moves on to an editor where Draw2d lays the frame over a photo. The photo comes from the
 * starting intent's EXTRA_STREAM, from the camera or from a gallery pick, and can be rotated,
 * zoomed and given a background colour before it is saved as a JPEG or sent through a share
 * chooser. The fields selected and type, set by frameClickListener, are read later by
 * returnResult, so a click must come before a frame is loaded. DownloadFile runs on a background
 * thread and hands back to returnResult only when a download succeeds.
 */
package ru.britevio.photoframepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import com.viewpagerindicator.TitlePageIndicator;

/**
 * Implements MediaScannerConnectionClient so that a saved JPEG can be handed to the media scanner
 * and then opened once the scan completes.
 */
public class Sec extends Activity implements MediaScannerConnectionClient {
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
	 * two values must stay distinct.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 3;
	
	private Draw2d mImageView;
	private ViewFlipper flipper;
	private Button quitBtn;
	private Button paletteBtn;
	/**
	 * Photo source that returnResult decodes again each time a frame is applied; camera results
	 * set it to null so an older gallery or shared photo does not replace the new one.
	 */
	private Uri mImageCaptureUri = null;
	/**
	 * Path of the last saved JPEG, kept until the scanner connects, because the connection
	 * callback has no other way to learn which file to scan.
	 */
	private String fileToAddGal = null;
	
	private Dialog paletteDialog = null;
	private SeekBar seekRed = null;
	private SeekBar seekGreen = null;
	private SeekBar seekBlue = null;
	private ImageView ivNew = null;
	
	private MediaScannerConnection conn;
	private ProgressDialog mDownloadProgressDialog;
	
	/**
	 * Static array of tab titles, filled in onCreate in the same order as the three grid pages:
	 * flowers, hearts, kids.
	 */
	public static final String[] CONTENT = new String[3];
	
	private Button next, back, buttonCamera, buttonGallery, chooseFrame, saveBtn,
			sendBtn;
	private Animation flip_in_from_right, flip_out_to_left, flip_in_from_left,
			flip_out_to_right;
	private SeekBar seekBar;
	
	private Button zoomIn;
	private Button zoomOut;
	private Intent getContentIntent = null;
	
	/**
	 * Moves the flipper forward, then fills the preview image (when the current layout has one)
	 * with a fresh render of the editor, so the preview matches its state at the moment of the
	 * flip.
	 */
	public void flipNext() {
		flipper.setInAnimation(flip_in_from_right);
		flipper.setOutAnimation(flip_out_to_left);
		flipper.showNext();
		ImageView iv = (ImageView) findViewById(R.id.previewImgView);
		if (iv != null)
			iv.setImageBitmap(mImageView.render(1));
	}
	
	/**
	 * Moves the flipper back and resets the frame opacity to 200, the same value the back key sets
	 * when leaving the third page.
	 */
	public void flipPrevious() {
		flipper.setInAnimation(flip_in_from_left);
		flipper.setOutAnimation(flip_out_to_right);
		flipper.showPrevious();
		mImageView.SetFrameOpa(200);
	}
	
	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected; a null NetworkInfo counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
			return true;
		
		return false;
	}

	/**
	 * Grid position and category of the last clicked frame; returnResult turns position 0 into the
	 * file f1.png inside the folder that matches the category.
	 */
	private int selected = 1;
	private int type = 1;
	
	/**
	 * Records the click, maps the category id to a cache subfolder (1 Flower, 2 Hearts, 3 Kids,
	 * anything else Flower) and either starts a download or applies the cached frame right away.
	 */
	AdapterView.OnItemClickListener frameClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			selected = position;
			type = (int) id;
			
			String subDir = "Flower";
			switch (type) {
				case 1: {
					subDir = "Flower";
					break;
				}
				case 2: {
					subDir = "Hearts";
					break;
				}
				case 3: {
					subDir = "Kids";
					break;
				}
				default: {
					subDir = "Flower";
					break;
				}
			}
			// This folder layout and the f<position+1>.png name must match the ones built in
			// TryDownload and returnResult, or a downloaded frame would never be found.
			File frameFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.folder_name)
					+ File.separator + "Downloads" + File.separator + subDir
					+ File.separator, "f" + (position + 1) + ".png");
			// Only the file's existence is checked, which is why TryDownload deletes a partly
			// written file.
			if (!frameFile.exists()) {
				DownloadFile downloadFile = new DownloadFile(type);
				downloadFile.execute("f" + (position + 1) + ".png");
			} else {
				returnResult();
			}
		}
	};
	
	/**
	 * Downloads a single frame file on a background thread, picking a host at random from the two
	 * configured ones and dropping any host that fails, then applies the frame on the UI thread
	 * once it succeeds.
	 */
	public class DownloadFile extends AsyncTask<String, Integer, String> {
		/**
		 * Index into hosts of the host used by the latest attempt, so doInBackground can remove
		 * exactly the one that failed.
		 */
		private int lastServ;
		private List<String> hosts = new ArrayList<String>();
		private String path = null;
		private int type = 0;
		
		/**
		 * The download path defaults to the flowers path; only categories 2 and 3 replace it, so
		 * any other id downloads from the flowers path.
		 */
		public DownloadFile(int ty) {
			type = ty;
			hosts.add(getString(R.string.host_1));
			hosts.add(getString(R.string.host_2));
			path = getString(R.string.flowers_download_path);
			switch (ty) {
				case 2: {
					path = getString(R.string.hearts_download_path);
					break;
				}
				case 3: {
					path = getString(R.string.kids_download_path);
					break;
				}
			}
		}
		
		/**
		 * Fetches name from a random host into the category's cache folder, reports the byte count
		 * after each 1 KB chunk, and throws on any network or file error so the caller can try
		 * another host.
		 */
		private void TryDownload(String name) throws Exception {
			// Math.random() is below 1, so with 2 hosts this gives index 0 or 1; with an empty
			// list it gives 0, and hosts.get(0) then throws.
			lastServ = (int) (Math.random() * hosts.size());
			URL url = new URL(hosts.get(lastServ) + path + name);
			URLConnection connection = url.openConnection();
			connection.connect();
			int lengthOfFile = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream());
			
			String subDir = "Flower";
			switch (type) {
				case 1: {
					subDir = "Flower";
					break;
				}
				case 2: {
					subDir = "Hearts";
					break;
				}
				case 3: {
					subDir = "Kids";
					break;
				}
				default: {
					subDir = "Flower";
					break;
				}
			}
			File cacheDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.folder_name)
					+ File.separator + "Downloads" + File.separator + subDir
					+ File.separator);
			
			// Creating .nomedia in the cache folder tells Android's media scanner to skip it, so
			// the downloaded frames do not appear in the gallery.
			cacheDir.mkdirs();
			File noMediaFile = new File(cacheDir, ".nomedia");
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
			File file = new File(cacheDir, name);
			OutputStream output = new FileOutputStream(file);
			boolean done = false;
			try {
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress((int) total, lengthOfFile);
					output.write(data, 0, count);
				}
				output.flush();
				done = true;
			} finally {
				output.close();
				input.close();
				// A partial frame would pass the cache check in onItemClick, so it goes.
				if (!done)
					file.delete();
			}
		}
		
		/**
		 * Returns null on success and "fail" otherwise; onPostExecute relies on that difference.
		 */
		@Override
		protected String doInBackground(String... names) {
			String name = names[0];
			
			/* Прoверка нааличее соединения с инeнтом */
			// With no active connection the task fails at once without trying any host.
			if (!isOnline())
				return "fail";
			/* Скачивание файла */
			while (true) {
				try {
					TryDownload(name);
					return null;
				} catch (Exception e) {
					// Drop the failed host and retry with the remaining ones
					if (hosts.size() > 0) {
						// Example with two hosts: the first random host fails and is removed, then
						// the other one fails and is removed too; the next attempt finds an empty
						// list, throws on get(0), and because the size is now 0 the task returns
						// "fail".
						hosts.remove(lastServ);
						continue;
					}
					return "fail";
				}
			}
		}
		
		/**
		 * Runs on the UI thread before the download starts, showing the dialog with its bar reset
		 * to zero.
		 */
		protected void onPreExecute() {
			if (null != mDownloadProgressDialog) {
				mDownloadProgressDialog.show();
				mDownloadProgressDialog.setProgress(0);
			}
		}
		
		/**
		 * Both values are turned into kilobytes: 51200 bytes received out of 102400 shows as 50 of
		 * a maximum of 100.
		 */
		@Override
		protected void onProgressUpdate(Integer... args) {
			if (null != mDownloadProgressDialog) {
				mDownloadProgressDialog
						.setMax((int) (args[1] / 1024.0f));
				mDownloadProgressDialog
						.setProgress((int) (args[0] / 1024.0f));
			}
		}
		
		/**
		 * A null result means the file is now in the cache, so the frame is applied; any other
		 * result only shows the network error toast, and the flipper stays on the grid.
		 */
		@Override
		protected void onPostExecute(String res) {
			if (null != mDownloadProgressDialog) {
				mDownloadProgressDialog.hide();
			}
			if (null == res) {
				returnResult();
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * Moves to the editor page and loads the selected frame from the cache, then applies the
	 * stored photo again if there is one; both selected and type must already be set by
	 * frameClickListener.
	 */
	private void returnResult() {
		flipper.setInAnimation(flip_in_from_right);
		flipper.setOutAnimation(flip_out_to_left);
		flipper.showNext();
		
		final int id = selected;
		
		String subDir = "Flower";
		switch (type) {
			case 1: {
				subDir = "Flower";
				break;
			}
			case 2: {
				subDir = "Hearts";
				break;
			}
			case 3: {
				subDir = "Kids";
				break;
			}
			default: {
				subDir = "Flower";
				break;
			}
		}
		
		Options opp = new BitmapFactory.Options();
		// inScaled false keeps the PNG at its stored pixel size, with no scaling for screen
		// density.
		opp.inScaled = false;
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.folder_name)
				+ File.separator + "Downloads" + File.separator + subDir
				+ File.separator + "f" + (id + 1) + ".png";
		// decodeFile returns null if the file cannot be read, and that null goes straight to
		// SetFrame.
		mImageView.SetFrame(BitmapFactory.decodeFile(path, opp));
		
		if (mImageCaptureUri != null) {
			mImageView.SetBitmap(decodeFile(mImageCaptureUri));
		}
		
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait orientation is fixed here, and onConfigurationChanged only passes on to the
		// superclass.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.work_layout_container);
		
		CONTENT[0] = getString(R.string.flowers_tab);
		CONTENT[1] = getString(R.string.hearts_tab);
		CONTENT[2] = getString(R.string.kids_tab);
		
		// A photo shared into this activity arrives as EXTRA_STREAM; it is only decoded once a
		// frame is chosen, in returnResult.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mImageCaptureUri = (Uri) extras.get(android.content.Intent.EXTRA_STREAM);
		}
		
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Each page is a grid using the same click listener; the listener itself tells the
		// categories apart by item id, not by which grid was clicked.
		List<View> pages = new ArrayList<View>();
		
		View page = inflater.inflate(R.layout.choose_frame, null);
		GridView gridview = (GridView) page.findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this, 1, 144));
		gridview.setOnItemClickListener(frameClickListener);
		pages.add(page);
		
		page = inflater.inflate(R.layout.choose_frame, null);
		GridView gridview1 = (GridView) page.findViewById(R.id.gridview);
		gridview1.setAdapter(new ImageAdapter(this, 2, 132));
		gridview1.setOnItemClickListener(frameClickListener);
		pages.add(page);
		
		page = inflater.inflate(R.layout.choose_frame, null);
		GridView gridview2 = (GridView) page.findViewById(R.id.gridview);
		gridview2.setAdapter(new ImageAdapter(this, 3, 94));
		gridview2.setOnItemClickListener(frameClickListener);
		pages.add(page);
		
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		TitlePageIndicator mTitleIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mTitleIndicator.setViewPager(viewPager);
		mTitleIndicator.setCurrentItem(0);
		
		// A single reusable, non-cancelable horizontal progress dialog; DownloadFile shows it and
		// hides it, and onDestroy dismisses it.
		mDownloadProgressDialog = new ProgressDialog(this);
		mDownloadProgressDialog.setMessage(getString(R.string.downloading));
		mDownloadProgressDialog.setIndeterminate(false);
		mDownloadProgressDialog.setMax(100);
		mDownloadProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDownloadProgressDialog.setCancelable(false);
		
		next = (Button) findViewById(R.id.show_preview_btn);
		back = (Button) findViewById(R.id.back_btn);
		
		next.setOnClickListener(nextListener);
		back.setOnClickListener(backListener);
		
		flip_in_from_left = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_in_from_left);
		flip_in_from_right = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_in_from_right);
		flip_out_to_left = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_out_to_left);
		flip_out_to_right = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_out_to_right);
		
		buttonCamera = (Button) findViewById(R.id.take_photo_btn);
		buttonGallery = (Button) findViewById(R.id.open_gallery_btn);
		chooseFrame = (Button) findViewById(R.id.select_frame_btn);
		saveBtn = (Button) findViewById(R.id.save_btn);
		sendBtn = (Button) findViewById(R.id.send_btn);
		quitBtn = (Button) findViewById(R.id.quit_btn);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		
		// The bar runs from 0 to 360 with 180 in the middle, and the listener below maps this to
		// angles from -180 to 180 degrees, so the start position means no rotation.
		seekBar.setMax(360);
		// setProgress is called before the listener is attached, so it does not call Rotate while
		// mImageView is still null.
		seekBar.setProgress(180);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mImageView.Rotate(progress - 180);
			}
		});
		
		SquareLayout mainLayout = (SquareLayout) findViewById(R.id.Square);
		// Главный лэйаут
		zoomIn = (Button) findViewById(R.id.zplus);
		zoomIn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImageView.ZoomIn();
			}
		});
		
		zoomOut = (Button) findViewById(R.id.zmin);
		zoomOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImageView.ZoomOut();
			}
		});
		
		// The editor view is created only here, after the zoom listeners are registered; those
		// listeners dereference it only when clicked.
		mImageView = new Draw2d(this);
		mainLayout.addView(mImageView);
		
		Button rLeft = (Button) findViewById(R.id.rot_left);
		if (null != rLeft) {
			rLeft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The rotate buttons step by 10 degrees from the current angle; they do not
					// move seekBar, so the bar and the angle can drift apart.
					mImageView.Rotate(mImageView.GetAngle() - 10);
				}
			});
		}
		
		Button rRight = (Button) findViewById(R.id.rot_right);
		if (null != rRight) {
			rRight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mImageView.Rotate(mImageView.GetAngle() + 10);
				}
			});
		}
		
		paletteBtn = (Button) findViewById(R.id.palette);
		paletteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Диалоговое окно, на котором должен быть выбор цвета с кнопкой
				// ОК
				paletteDialog = new Dialog(Sec.this);
				paletteDialog.setContentView(R.layout.palette_dialog);
				paletteDialog.setTitle(getString(R.string.bcg_clr));
				paletteDialog.setCancelable(true);
				
				// set up image view
				ImageView ivOld = (ImageView) paletteDialog
						.findViewById(R.id.imageView2);
				// The left swatch keeps the current colour for comparison, while ivNew follows the
				// seek bars.
				ivOld.setBackgroundColor(mImageView.GetBackColor());
				
				ivNew = (ImageView) paletteDialog
						.findViewById(R.id.imageView1);
				ivNew.setBackgroundColor(mImageView.GetBackColor());
				
				// Each channel runs from 0 to 255, which matches what Color.red, green and blue
				// return, so the bars open at the current colour.
				seekRed = (SeekBar) paletteDialog.findViewById(R.id.seekBar1);
				seekRed.setMax(255);
				seekRed.setProgress(Color.red(mImageView.GetBackColor()));
				seekRed.setOnSeekBarChangeListener(colorSeekListener);
				
				seekGreen = (SeekBar) paletteDialog.findViewById(R.id.seekBar2);
				seekGreen.setMax(255);
				seekGreen.setProgress(Color.green(mImageView.GetBackColor()));
				seekGreen.setOnSeekBarChangeListener(colorSeekListener);
				
				seekBlue = (SeekBar) paletteDialog.findViewById(R.id.seekBar3);
				seekBlue.setMax(255);
				seekBlue.setProgress(Color.blue(mImageView.GetBackColor()));
				seekBlue.setOnSeekBarChangeListener(colorSeekListener);
				
				Button buttonOk = (Button) paletteDialog
						.findViewById(R.id.okBtn);
				// if button is clicked, close the custom dialog
				buttonOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Получаем три цвета, склеиваем их в один и сохраняем
						// в переменную для дальнейшей передачи его в холст
						if (seekRed != null && seekGreen != null
								&& seekBlue != null) {
							int red = seekRed.getProgress();
							int green = seekGreen.getProgress();
							int blue = seekBlue.getProgress();
							// Color.rgb always gives alpha 255, so whatever alpha the previous
							// background colour had is replaced by full opacity.
							mImageView.SetBackColor(Color.rgb(red, green, blue));
						}
						paletteDialog.dismiss();
					}
				});
				Button buttonCancel = (Button) paletteDialog
						.findViewById(R.id.cancelBtn);
				// if button is clicked, close the custom dialog
				buttonCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						paletteDialog.dismiss();
					}
				});
				
				paletteDialog.show();
			}
		});
		
		quitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Пoказываем диалоговое сообщеение подтверждения закрытия
				// приложения
				new AlertDialog.Builder(Sec.this).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.quit_train)
				.setMessage(R.string.quit_train_desc)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Result code 66 goes to the calling activity together with finish().
						setResult(66);
						finish();
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).setCancelable(false).show();
			}
		});
		
		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Bitmap bmp = mImageView.render(1);
					
					File saveDirectory = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ getString(R.string.folder_name)
									+ File.separator);
					
					saveDirectory.mkdirs();
					// The file is named after the current time in milliseconds, so two saves made
					// in the same millisecond would write to the same file.
					File outputFile = new File(saveDirectory,
							String.format("%d.jpg",
									System.currentTimeMillis()));
					
					FileOutputStream out = new FileOutputStream(outputFile);
					
					// JPEG at quality 98; any failure while rendering, writing or connecting ends
					// up in the catch below and only shows the failure toast.
					bmp.compress(Bitmap.CompressFormat.JPEG, 98, out);
					out.close();
					// fileToAddGal has to be set before connect(), because onMediaScannerConnected
					// reads it as soon as the connection is up.
					fileToAddGal = outputFile.getPath();
					conn = new MediaScannerConnection(
							getApplicationContext(), Sec.this);
					conn.connect();
					
					String txt = String.format("%s %s",
							getString(R.string.toast_save_ok),
							outputFile.getPath());
					Toast.makeText(getApplicationContext(), txt,
							Toast.LENGTH_SHORT).show();
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							R.string.toast_save_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		sendBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Bitmap bmp = mImageView.render(1);
					
					File saveDirectory = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ getString(R.string.folder_name)
									+ File.separator);
					
					saveDirectory.mkdirs();
					File outputFile = new File(saveDirectory,
							String.format("%d.jpg",
									System.currentTimeMillis()));
					
					FileOutputStream out = new FileOutputStream(outputFile);
					
					bmp.compress(Bitmap.CompressFormat.JPEG, 98, out);
					out.close();
					
					Uri screenshotUri = Uri.parse("file://"
							+ outputFile.getPath());
					
					Intent sendIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							screenshotUri);
					
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							getString(R.string.bemyval));
					
					sendIntent.setType("image/jpeg");
					
					Intent i = Intent.createChooser(sendIntent,
							getString(R.string.send_title));
					if (i.getClass().equals(Sec.class) == false) {
						startActivity(i);
					}
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							R.string.toast_send_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		buttonCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA)) {
					// The camera writes straight to this path through EXTRA_OUTPUT, and
					// onActivityResult rebuilds the same path to read the photo back, so the two
					// strings must agree.
					String tempPhotoPath = Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ getString(R.string.folder_name)
							+ File.separator
							+ "tmpPhoto.jpg";
					
					try {
						Intent takePictureFromCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						
						takePictureFromCameraIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(tempPhotoPath)));
						startActivityForResult(takePictureFromCameraIntent,
								PICK_FROM_CAMERA);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								R.string.toast_no_camera, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.toast_no_camera, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		chooseFrame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(flip_in_from_left);
				flipper.setOutAnimation(flip_out_to_right);
				flipper.showPrevious();
			}
		});
		
		buttonGallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The editor is cleared before the picker opens, so cancelling the pick leaves an
				// empty editor.
				mImageView.Clear();
				
				getContentIntent = new Intent();
				getContentIntent.setType("image/*");
				getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
				
				startActivityForResult(Intent.createChooser(getContentIntent,
						getString(R.string.choose_gal)), PICK_FROM_FILE);
			}
		});
		
	}
	
	OnClickListener nextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			flipNext();
		}
	};
	
	OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			flipPrevious();
		}
	};
	
	/**
	 * Scans the pending file once and clears the field, so a second connection cannot scan it
	 * again; a failure leaves the file out of the gallery and is otherwise ignored.
	 */
	@Override
	public void onMediaScannerConnected() {
		if (fileToAddGal != null) {
			try {
				conn.scanFile(fileToAddGal, null);
				fileToAddGal = null;
			} catch (Exception e) {
				// Could not start MediaScanner, file cannot be added to gallery
			}
		}
	}
	
	/**
	 * Opens the scanned image in a viewer when the scanner returns a Uri, and always disconnects
	 * and drops conn afterwards, even when startActivity throws.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		try {
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		} finally {
			conn.disconnect();
			conn = null;
		}
	}
	
	/**
	 * Maps a content Uri to a file path by reading the DATA column of the first row from a managed
	 * query.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
			case PICK_FROM_CAMERA: {
				String tempPhotoPath = Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ getString(R.string.folder_name)
						+ File.separator + "tmpPhoto.jpg";
				// The camera photo is decoded and downsampled first, and the temporary file is
				// only deleted after that.
				Bitmap photo = decodeFile(new File(tempPhotoPath));
				mImageView.SetBitmap(photo);
				// The camera photo replaces the gallery one, so returnResult must not decode
				// the old Uri again.
				mImageCaptureUri = null;
				
				File file = new File(tempPhotoPath);
				if (file != null) {
					file.delete();
				}
				break;
			}
			case PICK_FROM_FILE: {
				// The picked Uri is stored so that returnResult can apply the same photo again
				// after a later frame change.
				mImageCaptureUri = data.getData();
				mImageView.SetBitmap(decodeFile(mImageCaptureUri));
				break;
			}
		}
	}
	
	/**
	 * Two passes over the stream: the first reads only the image size, and the second decodes it
	 * with a power-of-two sample size that brings the longer side close to 1050 pixels; an
	 * IOException leaves the result null.
	 */
	private Bitmap decodeFile(Uri uri) {
		Bitmap b = null;
		
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			Options o = new Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, o);
			is.close();
			
			int scale = 1;
			int bs = 1050;
			// The exponent is rounded, so the result can land below or above 1050: 4200 px gives
			// log2(4) = 2, scale 4 and 1050 px; 2500 px gives 1.25, which rounds to 1, so scale 2
			// and 1250 px.
			if (o.outHeight > bs || o.outWidth > bs) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(bs
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}
			
			Options opp = new Options();
			opp.inSampleSize = scale;
			is = getContentResolver().openInputStream(uri);
			b = BitmapFactory.decodeStream(is, null, opp);
			is.close();
		} catch (IOException e) {
		}
		return b;
	}
	
	/**
	 * The same two-pass sizing as the Uri version, reading from a file; a missing file causes a
	 * FileNotFoundException and a null result.
	 */
	private Bitmap decodeFile(File file) {
		Bitmap b = null;
		
		try {
			Options o = new Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			
			int scale = 1;
			int bs = 1050;
			if (o.outHeight > bs || o.outWidth > bs) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(bs
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}
			
			Options opp = new Options();
			opp.inSampleSize = scale;
			fis = new FileInputStream(file);
			b = BitmapFactory.decodeStream(fis, null, opp);
			fis.close();
		} catch (IOException e) {
		}
		return b;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The back key steps back one flipper page, with each page id handled differently; the key is
	 * consumed even when the current page matches none of them, and other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int w = flipper.getCurrentView().getId();
			switch (w) {
				// Первый слайдер
				case R.id.layout_2: {
					setResult(RESULT_CANCELED);
					finish();
					break;
				}
				// Второй слайдер
				case R.id.layout_3: {
					flipper.setInAnimation(flip_in_from_left);
					flipper.setOutAnimation(flip_out_to_right);
					flipper.showPrevious();
					// Going back to the frame grid removes the current frame from the editor, so a
					// new pick starts without it.
					mImageView.ClearFrame();
					break;
				}
				// Третий слайдер
				case R.id.layout_4: {
					flipper.setInAnimation(flip_in_from_left);
					flipper.setOutAnimation(flip_out_to_right);
					flipper.showPrevious();
					mImageView.SetFrameOpa(200);
					break;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		// onStop sets RESULT_CANCELED each time the activity stops, including when it stops during
		// finishing.
		setResult(RESULT_CANCELED);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		setResult(RESULT_CANCELED);
		// The dialogs are dismissed and set to null here, which makes the null checks in
		// DownloadFile's callbacks skip them after this point.
		if (null != mDownloadProgressDialog) {
			mDownloadProgressDialog.dismiss();
			mDownloadProgressDialog = null;
		}
		if (null != paletteDialog) {
			paletteDialog.dismiss();
			paletteDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Updates only the ivNew preview as a bar moves; the editor's colour changes only when OK is
	 * pressed.
	 */
	SeekBar.OnSeekBarChangeListener colorSeekListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekRed != null && seekGreen != null && seekBlue != null
					&& ivNew != null) {
				int red = seekRed.getProgress();
				int green = seekGreen.getProgress();
				int blue = seekBlue.getProgress();
				
				ivNew.setBackgroundColor(Color.rgb(red, green, blue));
			}
		}
	};
	
}
