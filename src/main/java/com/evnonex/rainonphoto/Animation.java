/*
 * Shows a photo, passed as a file path in the launching intent, under a looping rain frame
 * animation, and turns it into a three-frame GIF on request. onCreate reads the EXIF rotation,
 * derives a target size from the screen width and decodes the photo at that size. The save and
 * share buttons then run GifAnimation, which composites the photo with three drawable frames into
 * PNGs in a temporary folder, encodes those PNGs into a GIF in a second folder and has the media
 * scanner index it. Fields such as shareImageFileName, absoluteUri, gifFile and the generateGIF
 * and shareImage flags carry results from that background task to onPostExecute and shareGIF,
 * which opens a share chooser and removes the temporary folder. Alongside, it loads a banner, an
 * interstitial shown after sharing, and a native ad offered through a pulsing popup that swaps the
 * ad into a placeholder frame.
 */
package com.evnonex.rainonphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Animation extends Activity {

	/**
	 * Set to the animation frame in onCreate, then replaced by initNativeAdvanced with the ad
	 * placeholder; every later use, such as adding or clearing ad views, acts on the placeholder.
	 */
	FrameLayout frameLayout;
	ImageView imageView;
	LinearLayout saveButton, shareButton;
	RelativeLayout relativeLayout;
	/**
	 * EXIF rotation in degrees, one of 0, 90, 180 or 270; getResizedOriginalBitmap applies it
	 * after scaling.
	 */
	float Orientation;
	/**
	 * Longest side of the decoded photo in pixels; it is set to the screen width, so a
	 * 1080-pixel-wide screen caps both sides at 1080.
	 */
	int MaxResolution;
	/**
	 * Target size from getAspectRatio, taken before rotation; a 90 or 270 degree rotation swaps
	 * which value ends up as the bitmap's width.
	 */
	int imagewidth, imageheight;
	int screenWidth, screenHeight;
	Display display;
	Context context;
	private int currentApiVersion;
	private InterstitialAd interstitial;
	public String appname;
	android.view.animation.Animation animationAd;
	/**
	 * Composite frames; GifAnimation uses only indexes 1 to 3, that is comp2, comp3 and comp4.
	 */
	int[] animation = { R.drawable.comp1, R.drawable.comp2, R.drawable.comp3,
			R.drawable.comp4, R.drawable.comp5, R.drawable.comp6,
			R.drawable.comp7, R.drawable.comp8, R.drawable.comp9,
			R.drawable.comp10 };

	int i = 0;
	/**
	 * Blocks a second share tap for one second after a tap.
	 */
	private Boolean isClicked = false;
	/**
	 * generateGIF turns true once a GIF is saved, after which save only shows a toast and share
	 * reuses that GIF; shareImage, set by the share button, is what lets shareGIF open the
	 * chooser.
	 */
	boolean generateGIF = false, shareImage = false;

	/**
	 * True when the last loaded native ad was an app-install ad and false for a content ad; it
	 * picks which layout the popup click inflates.
	 */
	boolean isNativeInstall;
	LinearLayout layoutContainer;

	/**
	 * Holds the last written PNG path, then the GIF path; saveGif sets it to null when writing
	 * fails, which onPostExecute reads as failure.
	 */
	String shareImageFileName;
	String outPutFolder;
	/**
	 * Content URI for the saved GIF, filled in by the media scan callback and used for sharing on
	 * M and later.
	 */
	Uri absoluteUri = null;
	/**
	 * Saved GIF file, used to build a file URI for sharing before M.
	 */
	File gifFile = null;
	Uri uri = null;
	String imagePathCamera = null;
	private boolean IsNativeAdVisible = false;
	int width = 0;

	private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
	FrameLayout frameLayoutAd;

	ImageView popUpImageView;
	Bitmap galleryBitmap;
	AdRequest adRequest;
	String picturePath;
	int RESULT_LOAD_IMAGE;
	String imagepath;

	private NativeAppInstallAd appInstallAd;
	private NativeContentAd contentAd;

	private LinearLayout requestPopup;

	/**
	 * Builds the screen, loads ads, decodes the photo and wires the buttons; if decoding fails it
	 * finishes the activity, but initNativeAdvanced and the popup listener are still set up.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_main);

		super.onCreate(savedInstanceState);
		context = this;
		appname = getString(R.string.app_name);
		Bitmap bitmapAd = BitmapFactory.decodeResource(getResources(),
				R.drawable.save);
		width = bitmapAd.getWidth();
		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		// Keeps the screen from turning off while this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// The photo is sized to fit the screen width, which also sizes the square layout below.
		MaxResolution = screenWidth;
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adRequest = new AdRequest.Builder().build();
		// Each closed interstitial triggers a new load, so a later share can find one ready.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		// Makes the photo area a square as wide as the screen.
		relativeLayout.getLayoutParams().height = screenWidth;
		relativeLayout.getLayoutParams().width = screenWidth;

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		// Fetching intent
		picturePath = getIntent().getStringExtra("imagePath");
		// Orientation and the target size must both be set before getResizedOriginalBitmap runs,
		// because that method reads Orientation, imagewidth and imageheight.
		Orientation = getImageOrientation(picturePath);
		getAspectRatio(picturePath);
		// creating bitmap
		galleryBitmap = getResizedOriginalBitmap(picturePath);
		// Checking galleryBitmap is null or not
		if (galleryBitmap == null) {
			Toast.makeText(getApplicationContext(), "Image not supported", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			imageView = (ImageView) findViewById(R.id.backgroungimage);
			imageView.setImageBitmap(galleryBitmap);
			frameLayout = (FrameLayout) findViewById(R.id.animationframe);
			frameLayout.setBackgroundResource(R.drawable.rainanimation);
			final AnimationDrawable frameAnimation = (AnimationDrawable) frameLayout
					.getBackground();
			// On API 10 and older, start is posted to the view's queue so it runs after the view
			// is attached; newer versions start it directly.
			if (currentApiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {

				frameLayout.post(new Runnable() {
					public void run() {
						frameAnimation.start();
					}
				});
			} else {
				frameAnimation.start();
			}
			saveButton = (LinearLayout) findViewById(R.id.save);
			// Saving to sdcard
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The task runs until one run succeeds; from then on generateGIF is true and a
					// tap only confirms the existing GIF.
					if (!generateGIF)
						new GifAnimation().execute();
					else
						Toast.makeText(Animation.this, "Saved successfully...",
								Toast.LENGTH_SHORT).show();

				}
			});

			shareButton = (LinearLayout) findViewById(R.id.share);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is cleared by a runnable posted one second later, so taps inside
					// that second are ignored.
					if (!isClicked) {
						isClicked = true;
						v.postDelayed(new Runnable() {

							@Override
							public void run() {
								isClicked = false;
							}
						}, 1000);
						// Setting shareImage before the task lets the call to shareGIF in
						// onPostExecute open the chooser; if the GIF already exists it is shared
						// at once.
						shareImage = true;
						if (!generateGIF)
							new GifAnimation().execute();
						else
							shareGIF();

					}

				}
			});
		}
		initNativeAdvanced();
		// Opening the popup disables save and share while the ad is shown; the close buttons and
		// the back key enable them again.
		requestPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveButton.setEnabled(false);
				shareButton.setEnabled(false);
				// Stops the infinite pulse before hiding the popup; clearAnimation detaches it
				// from the view.
				animationAd.cancel();
				animationAd.reset();
				requestPopup.clearAnimation();
				requestPopup.setVisibility(View.INVISIBLE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				if (layoutContainer.getVisibility() == View.VISIBLE) {
					// frameLayout here is the ad placeholder set in initNativeAdvanced, and the
					// inflated layout matches the ad type stored by refreshAd.
					if (isNativeInstall) {
						NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
								.inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(appInstallAd, adView);
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					} else {
						NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.native_content_ads, null);
						showNativeContentAd(contentAd, adView);
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					}
				}

			}
		});

	}

	/**
	 * This method is used to handle degree of current image
	 * 
	 * @param static_image
	 * @return degree of current image
	 */
	private float getImageOrientation(String static_image) {
		// Any other EXIF value, including mirrored ones, and any read failure give 0, so the photo
		// is then drawn unrotated.
		float rotation = 0;
		try {
			ExifInterface exif;
			exif = new ExifInterface(static_image);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotation = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotation = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotation = 270;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * Requests a new full screen ad
	 */
	private void requestNewInterstitial() {

		// Reuses the single AdRequest built in onCreate.
		interstitial.loadAd(adRequest);

	}

	/**
	 * This method is to resize bitmap to the given width and height
	 * 
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return resized bitmap
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		// Scales each axis on its own, so the aspect ratio is not kept: 1080x810 to 720x720 uses
		// factors 0.667 and 0.889. Filtering is off.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
	}

	/**
	 * This method is to encode the saved frames to GIF
	 * 
	 * @return byteArray of GIF
	 */
	public byte[] generateGIF() {
		// Declaring bitmap array
		ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
		// Reads the three PNGs GifAnimation wrote; a file that does not decode is skipped, so the
		// GIF can have fewer than three frames.
		for (int i = 1; i <= 3; i++) {
			// get path from VideoOverlaytemp
			this.imagepath = Environment.getExternalStorageDirectory()
					+ "/VideoOverlaytemp/animation" + i + ".png";
			// Creating bitmap
			Bitmap bitmap = BitmapFactory.decodeFile(this.imagepath);
			if (bitmap != null) {
				bitmapArray.add(bitmap);
			}

		}
		// Encoding and generating byte array from bitmap array
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Frames are added in file order 1 to 3, and the whole GIF is built in memory before
		// returning.
		GifEncoder encoder = new GifEncoder();
		encoder.start(bos);
		for (Bitmap bitmap : bitmapArray) {
			encoder.addFrame(bitmap);
		}

		encoder.finish();

		return bos.toByteArray();
	}

	/**
	 * absoluteUri is set in the scan callback, which the scanner calls on its own thread. This
	 * method waits up to 10 seconds for it, so the M and later share path finds it set. Call it
	 * off the UI thread.
	 */
	public void GetUriFromPath(File file) {
		// The latch is released by the scan callback; the await result is not checked, so after 10
		// seconds without a callback absoluteUri keeps its earlier value, null on a first save.
		final CountDownLatch scanned = new CountDownLatch(1);
		MediaScannerConnection.scanFile(context, new String[] { file
				.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				System.out.println("---------Uri**********>" + uri.toString());
				absoluteUri = uri;
				System.out.println("---------Absolute**********>"
						+ uri.toString());
				scanned.countDown();
			}
		});
		try {
			scanned.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is to save generated GIF
	 */
	public void saveGif() {
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString()
				+ "/RainOnPhoto/";
		File file = new File(extStorageDirectory);
		// The mkdirs result is ignored; a folder that already exists is fine.
		file.mkdirs();

		// The name is the current time in whole seconds, so two saves within the same second write
		// the same file.
		shareImageFileName = extStorageDirectory
				+ System.currentTimeMillis()/1000 + ".gif";

		gifFile = new File(shareImageFileName);

		System.out.print("&%%%%%In SAVEGIF URI:" + uri);

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(
					shareImageFileName);

			// generateGIF reads the temporary PNGs, so SaveImage must have written them first.
			fileOutputStream.write(generateGIF());
			fileOutputStream.close();
			// The scan comes once the GIF is written, so the scanner indexes the whole file.
			GetUriFromPath(gifFile);
		} catch (Exception e) {
			e.printStackTrace();
			// No name tells onPostExecute that the GIF was not saved.
			shareImageFileName = null;
		}
	}

	/**
	 * Decodes the image at the given path, downsampled and scaled to the
	 * computed size and rotated by its EXIF orientation.
	 * 
	 * @param imagePath
	 * @return Bitmap
	 */
	private Bitmap getResizedOriginalBitmap(String imagePath) {
		// Decodes in two passes: first only the bounds, then the pixels with a power-of-two
		// inSampleSize. After that a matrix scales the result to exactly imagewidth x imageheight
		// and rotates it.
		try {

			// The first pass reads only the size, without decoding pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();

			int srcWidth = options.outWidth;
			int srcHeight = options.outHeight;

			int desiredWidth = this.imagewidth;
			int desiredHeight = this.imageheight;

			int inSampleSize = 1;
			// Halves while the half is still wider than the target. For width 4000 and target
			// 1080, 2000 > 1080 gives sample 2; 1000 is not greater, so decoding uses inSampleSize
			// 2 and scales by 1080/2000 = 0.54. Only width drives the loop.
			while ((srcWidth) / 2 > desiredWidth) {
				srcWidth /= 2;
				srcHeight /= 2;
				inSampleSize *= 2;
			}

			// Scales are taken against the halved size, so the matrix brings the sampled bitmap to
			// imagewidth x imageheight.
			float desiredScaleWidth = (float) desiredWidth / srcWidth;
			float desiredScaleHeight = (float) desiredHeight / srcHeight;

			// Decode with inSampleSize
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// Default decoding bitmap
			FileInputStream pixelStream = new FileInputStream(imagePath);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
					pixelStream, null, options);
			pixelStream.close();
			if (sampledSrcBitmap != null) {
				// Resize bitmap
				Matrix matrix = new Matrix();
				matrix.postScale(desiredScaleWidth, desiredScaleHeight);
				// Rotation comes after scaling, so a 90 degree photo with target 1080x810 comes
				// out 810 wide and 1080 tall.
				matrix.postRotate(Orientation);
				return Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
						sampledSrcBitmap.getWidth(),
						sampledSrcBitmap.getHeight(), matrix, true);
			} else {
				// On a failed decode this method itself toasts and finishes, then returns null, so
				// onCreate also shows its own toast and calls finish.
				Toast.makeText(getApplicationContext(),
						"Image not supported", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (IOException e) {
		}
		// Also reached when a stream cannot be opened or read; that IOException is dropped
		// silently.
		return null;
	}

	/**
	 * This method is to save image to SDcard in PNG format
	 * 
	 * @param nameFile
	 * @param QUALITY
	 * @param myImage
	 * @return always true
	 */
	public boolean SaveImage(String nameFile, int QUALITY, Bitmap myImage) {

		// Writes to the temporary folder that generateGIF reads and onPostExecute deletes;
		// nameFile gets a .png suffix.
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString()
				+ "/VideoOverlaytemp/";
		File file = new File(extStorageDirectory);
		file.mkdirs();
		try {
			// Overwrites shareImageFileName as a side effect.
			shareImageFileName = extStorageDirectory + nameFile + ".png";
			BufferedOutputStream outstream = new BufferedOutputStream(
					new FileOutputStream(shareImageFileName));
			// PNG is lossless, so QUALITY has no effect on the output.
			myImage.compress(Bitmap.CompressFormat.PNG, QUALITY, outstream);
			outstream.flush();
			outstream.close();
			// The scan result is not used; the callback is empty.
			MediaScannerConnection.scanFile(Animation.this,
					new String[] { shareImageFileName }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}

		// Returns true even when writing threw.
		return true;
	}

	/**
	 * Works depth first, removing children before their directory, since File.delete cannot remove
	 * a non-empty directory; each child's path is also passed to deleteFromGallery.
	 */
	private void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {

			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}

		}
		fileOrDirectory.delete();
	}

	/**
	 * Looks up an image row whose DATA column equals the path. With a match it deletes the first
	 * matching row through its content URI; otherwise it deletes the file and asks ScanFile to
	 * refresh the gallery for the path.
	 */
	private void deleteFromGallery(String path) {

		String[] projection = { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = { path };
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);
		if (c.moveToFirst()) {
			long id = c.getLong(c
					.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			File file = new File(path);
			file.delete();
			ScanFile scanFile = new ScanFile();
			scanFile.refreshGallery(Animation.this, path, currentApiVersion);

		}
		c.close();
	}

	/**
	 * Does nothing unless shareImage is set, so a save-only run never opens the chooser.
	 */
	public void shareGIF() {
		if (shareImage) {

			// From M on, the stream is the content URI from the media scan, with read permission
			// granted; earlier versions share a file URI built from gifFile's path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				if (appname != null) {
					shareIntent.putExtra("sms_body", appname);
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							appname);
				}

				shareIntent.setType("image/gif");
				// Grant temporary read permission to the content URI
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, absoluteUri);
				startActivity(Intent.createChooser(shareIntent, "Share image by..."));

			} else {

				final Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				if (appname != null) {
					shareIntent.putExtra("sms_body", appname);
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							appname);
				}

				shareIntent.setType("image/gif");
				// Concatenation puts file: before the absolute path, so "/a/b.gif" becomes
				// file:/a/b.gif.
				Uri localUri = Uri.parse("file:" + gifFile);

				shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
				startActivity(Intent.createChooser(shareIntent, "Share image by..."));
			}

			// An interstitial is shown after the chooser only if one has finished loading.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

		}

	}

	/**
	 * The result has bmp2's size and config; bmp1 is drawn first at the origin and bmp2 over it,
	 * so any part of bmp1 beyond bmp2's bounds is cut off.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(),
				bmp2.getHeight(), bmp2.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}

	/**
	 * Computes the target image size from the image aspect ratio and the
	 * maximum resolution
	 * @param selectedImagePath
	 */
	private void getAspectRatio(String selectedImagePath) {
		// Uses the raw file bounds, before EXIF rotation. With MaxResolution 1080, 4000x3000 has
		// ratio 1.33 and gives 1080x810; 3000x4000 has 0.75 and gives 810x1080; a square takes the
		// else branch and gives 1080x1080.
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImagePath, onlyBoundsOptions);
		float originalWidth = onlyBoundsOptions.outWidth;
		float originalHeight = onlyBoundsOptions.outHeight;
		float aspectRatio = originalWidth / originalHeight;

		float newW = this.MaxResolution;
		float newH = this.MaxResolution;

		if (aspectRatio > 1) {
			newW = MaxResolution;
			newH = newW / aspectRatio;
		} else {
			newH = MaxResolution;
			newW = newH * aspectRatio;
		}

		this.imagewidth = (int) newW;
		this.imageheight = (int) newH;
	}

	/**
	 * Runs the composite and encode steps off the UI thread while a progress dialog shows; its
	 * stages pass results through the activity's fields.
	 */
	public class GifAnimation extends
			AsyncTask<String, String, Void> {
		private ProgressDialog dialog;

		@Override
		protected Void doInBackground(
				String... params) {

			// i runs from 1 to 3, naming files animation1 to animation3 and using animation[1] to
			// animation[3].
			for (int i = 1; i <= 3; i++) {
				String fileName = "animation" + i;
				try {

					Bitmap compBitmap = BitmapFactory.decodeResource(
							getResources(), animation[i]);
					int width = galleryBitmap.getWidth();
					int height = galleryBitmap.getHeight();

					// If the photo is larger than the frame on either axis, it is stretched to the
					// frame size and replaces galleryBitmap, so later frames and later runs start
					// from that copy; a 1080x810 photo with a 720x720 frame becomes 720x720.
					if (height > compBitmap.getHeight()
							|| width > compBitmap.getWidth()) {

						width = compBitmap.getWidth();
						height = compBitmap.getHeight();
						galleryBitmap = getResizedBitmap(galleryBitmap, width,
								height);
					}
					// Crops the frame from its top-left corner to the photo size; a 1080x810 photo
					// with a 1200x1200 frame gives a 1080x810 crop.
					Bitmap finalbitmap = Bitmap.createBitmap(compBitmap, 0, 0,
							width, height);
				
					// The photo goes underneath and the frame is drawn on top.
					Bitmap overlayBitmap = overlay(galleryBitmap, finalbitmap);
					SaveImage(fileName, 100, overlayBitmap);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"problem while loading image", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// saveGif runs after all three PNGs are written, since it reads them.
			saveGif();
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled with back but not by touching outside it.
			dialog = ProgressDialog.show(Animation.this,
					"Please wait",
					"Rendering gif.....");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(
				Void result) {

			super.onPostExecute(result);
			// shareImageFileName is non-null once SaveImage or saveGif has run, unless saveGif
			// could not write the GIF.
			if (shareImageFileName != null) {
				dialog.dismiss();
				// Marks the GIF as made, so later taps skip the task.
				generateGIF = true;
				outPutFolder = Environment.getExternalStorageDirectory()
						+ "/VideoOverlaytemp/";

				Toast.makeText(getApplicationContext(), "Saved successfully...",
						Toast.LENGTH_SHORT).show();

				// shareGIF uses the absoluteUri or gifFile that saveGif set, and returns at once
				// when only saving.
				shareGIF();
				// The temporary PNG folder is removed after sharing; the GIF in RainOnPhoto stays.
				try {
					File file = new File(outPutFolder);
					if (file.exists())
						DeleteRecursive(file);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else if (shareImageFileName == null) {
				// Left false so the next save or share tap runs the task again.
				generateGIF = false;
				dialog.dismiss();

				Toast.makeText(getApplicationContext(),
						"Problem while generating GIF please try again...",
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Deletes media rows whose DATA matches the canonical path; if none matched and the absolute
	 * path differs, as with a symbolic link, it tries the absolute path. A failing
	 * getCanonicalPath falls back to the absolute path.
	 */
	@SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(
			final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
						+ "=?", new String[] { absolutePath });
			}
		}
	}

	/**
	 * Finds the popup views and starts the first native ad load. requestPopup is only assigned
	 * here, so this must run before onCreate sets its click listener, and it replaces frameLayout
	 * after the rain animation has started.
	 */
	private void initNativeAdvanced() {

		MobileAds.initialize(this, ADMOB_APP_ID);

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animationAd = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.scale);
		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

		Bitmap bitmapAd = BitmapFactory.decodeResource(getResources(),
				R.drawable.save);
		LinearLayout.LayoutParams paramsrequestPopup = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup image is square, each side 1.3 times the save drawable's width; a 100-pixel
		// drawable gives 130x130.
		paramsrequestPopup.width = (int) (bitmapAd.getWidth() * 1.3);
		paramsrequestPopup.height = (int) (bitmapAd.getWidth() * 1.3);
		popUpImageView.setLayoutParams(paramsrequestPopup);

		// The ad container stays hidden until the popup is tapped.
		layoutContainer.setVisibility(View.INVISIBLE);
		// The pulse repeats until the popup click cancels it.
		animationAd.setRepeatCount(android.view.animation.Animation.INFINITE);

		refreshAd();

	}

	/**
	 * Registers each asset view with adView, fills them from the ad, then calls setNativeAd last
	 * with all views in place. Only the first ad image is shown, and none when the list is empty.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
		// Closing undoes the popup click: it re-enables save and share, clears the placeholder,
		// hides the container and loads a fresh ad for the popup.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						saveButton.setEnabled(true);
						shareButton.setEnabled(true);
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;

						refreshAd();
					}
				});
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();

		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
					.getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Requests one native ad of either type; whichever listener fires stores the ad, records its
	 * type and shows the pulsing popup with its icon. A failed load leaves the popup as it was.
	 */
	private void refreshAd() {
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				ADMOB_AD_UNIT_ID);

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				// Records the ad type so the popup click inflates the matching layout for
				// appInstallAd.
				isNativeInstall = true;
				// The icon drawable is cast to BitmapDrawable to get a bitmap for the popup image.
				Bitmap ad_icon = ((BitmapDrawable) ad.getIcon().getDrawable())
						.getBitmap();

				popUpImageView.setImageBitmap(ad_icon);
				appInstallAd = ad;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animationAd);

			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				isNativeInstall = false;

				Bitmap ad_icon = null;
				// Falls back to the ic_action_ads drawable when the logo or its drawable is
				// missing, or when reading it throws, for example on a drawable that is not a
				// BitmapDrawable.
				try {
					if (ad.getLogo() != null && ad.getLogo().getDrawable() != null)
						ad_icon = ((BitmapDrawable) ad.getLogo().getDrawable())
								.getBitmap();
					if (ad_icon == null)
						ad_icon = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);

				} catch (Exception e) {
					if (ad_icon == null)
						ad_icon = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);
				}
				popUpImageView.setImageBitmap(ad_icon);
				contentAd = ad;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animationAd);

			}
		});
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Follows the same flow as populateAppInstallAdView for a content ad; the logo view is hidden
	 * when the ad has no logo.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adView) {

		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		adView.findViewById(R.id.close_ad_content).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveButton.setEnabled(true);
						shareButton.setEnabled(true);
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;

						refreshAd();

					}
				});

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeContentAd
				.getCallToAction());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd
				.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());

			adView.getLogoView().setVisibility(View.VISIBLE);

		}

		if (nativeContentAd.getImages().size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd
					.getImages().get(0).getDrawable());
		}
		adView.setNativeAd(nativeContentAd);

	}

	/**
	 * A first back press while the ad container is visible closes the ad as its close button does,
	 * without calling super, so the activity stays open; otherwise back goes to super. Other keys
	 * and repeated back presses return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			if (layoutContainer.getVisibility() == View.VISIBLE) {
				saveButton.setEnabled(true);
				shareButton.setEnabled(true);
				refreshAd();
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		}
		return false;
	}

}
