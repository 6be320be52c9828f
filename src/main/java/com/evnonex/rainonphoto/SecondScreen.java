/*
 * An activity that shows a grid of tiles under a native ad area, lets the user pick an image from
 * the device or take one with the camera, checks that it decodes, and opens the Animation activity
 * with its path. onCreate measures the screen, sizes the ad area through displayNativeAd and then
 * sizes the tiles from the height that is left. A picker tile opens a picker; its result comes
 * back through onActivityResult, which shows a progress dialog and submits the data, and the
 * picker then calls onImagesChosen or onError, which dismiss that dialog. Two interstitials load
 * up front: one is shown after a valid pick and reloads when closed, and the other is shown on
 * back press, which also deletes a pictures folder on external storage along with its gallery
 * entries.
 */
package com.evnonex.rainonphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class SecondScreen extends Activity implements View.OnClickListener,
		ImagePickerCallback {
	private ImagePicker imagePicker;
	public String selectedImagePath;
	/**
	 * Set by cameraPicker on each camera tap, and rebuilt in onActivityResult from outputPath when
	 * it is null after the activity is recreated.
	 */
	private CameraImagePicker cameraimagePicker;
	DisplayMetrics displaymetrics;
	int screenheight;
	int screenwidth;
	/**
	 * Path returned by the camera picker's pickImage; it is kept in the instance state so a
	 * rebuilt camera picker can be pointed back at the same output.
	 */
	String outputPath;
	ProgressDialog dialog;
	int margin;
	int currentapiVersion;
	protected Uri outputFileUri = null;
	/**
	 * Static, so it is shared by every instance of this activity; it holds the layout params of
	 * the native ad container.
	 */
	static ViewGroup.LayoutParams layoutParams;
	Context context;
	/**
	 * Height left for the tiles below the ad area; it stays 0 until displayNativeAd runs.
	 */
	int tilesHeight = 0;
	LayoutInflater inflater;
	private AdChoicesView adChoicesView;
	private NativeAd nativeAd;
	private LinearLayout bannerLayout,adView,nativeAdContainer;
	private InterstitialAd interstitial,exitInterstitial;
	AdRequest adRequest,exitAdRequest;
	/**
	 * Blocks a second picker launch from a quick double tap; onClick resets it 1000 ms after a
	 * tap.
	 */
	private Boolean isClicked=false;
	RelativeLayout editorlayout2,colorlayout2,collagelayout2,framelayout2,framelayout,editorlayout,collagelayout,colorlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondscreen);
		// Passed to ScanFile.refreshGallery when a deleted file has no media store row.
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		// Interstitial shown when leaving the screen
		exitAdRequest = new AdRequest.Builder().build();
		exitInterstitial = new InterstitialAd(this);
		exitInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		// Loaded here so that it has time to be ready before the user backs out.
		exitInterstitial.loadAd(exitAdRequest);
		
		// Interstitial shown after an image is picked; reloaded once closed
		adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		bannerLayout= (LinearLayout) findViewById(R.id.banner);
		collagelayout=(RelativeLayout)findViewById(R.id.collagelayout);
		colorlayout=(RelativeLayout)findViewById(R.id.colorlayout);
		editorlayout=(RelativeLayout)findViewById(R.id.editorlayout);
		framelayout=(RelativeLayout)findViewById(R.id.framelayout);
		framelayout2=(RelativeLayout)findViewById(R.id.framelayout2);
		editorlayout2=(RelativeLayout)findViewById(R.id.editorlayout2);
		collagelayout2=(RelativeLayout)findViewById(R.id.collagelayout2);
		colorlayout2=(RelativeLayout)findViewById(R.id.colorlayout2);
		editorlayout2.setVisibility(View.VISIBLE);
		// Replaces the view's id with 1, so a later findViewById with R.id.editorlayout2 will no
		// longer find this view.
		editorlayout2.setId(1);
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		screenwidth = displaymetrics.widthPixels;
		margin = (int) (screenwidth - (screenwidth / 1.045f));
		// With margin 0, every setMargins call below adds no spacing and each half-width tile is
		// simply screenwidth / 2.
		margin=0;
		context = this;
		
		// Must run before collageParams below because it sets tilesHeight; otherwise the collage
		// height would come out as 0.
		displayNativeAd();
		RelativeLayout.LayoutParams collageParams = (RelativeLayout.LayoutParams) collagelayout.getLayoutParams();
		collageParams.setMargins(margin, 0, margin, margin);
		collageParams.width = ((screenwidth - (margin * 3)) / 2);
		// With margin 0 and tilesHeight 1040, the height is 520 and the width on a 1080 px screen
		// is 540.
		collageParams.height=(tilesHeight / 2) - margin;
		collagelayout.setLayoutParams(collageParams);
		
		RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) colorlayout.getLayoutParams();
		colorParams.setMargins(margin, 0, margin, margin);
		colorParams.width = ((screenwidth - (margin * 3)) / 2);
		// The color tile gets the same width as the collage tile but keeps the height from its
		// layout.
		colorlayout.setLayoutParams(colorParams);
		
		RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) framelayout.getLayoutParams();
		frameParams.setMargins(0, 0, margin, margin);
		// The frame and editor tiles keep their layout sizes; only their margins are set here.
		framelayout.setLayoutParams(frameParams);
		
		RelativeLayout.LayoutParams editorParams = (RelativeLayout.LayoutParams) editorlayout.getLayoutParams();
		editorParams.setMargins(0, 0, margin, margin);
		editorlayout.setLayoutParams(editorParams);
		
		// With metadata and thumbnails off, the gallery picker does less work than the camera
		// picker set up in cameraPicker, and results come back to this activity's callbacks.
		imagePicker = new ImagePicker(this);
		imagePicker.shouldGenerateMetadata(false);
		imagePicker.shouldGenerateThumbnails(false);
		imagePicker.setImagePickerCallback(this);
	}

	/**
	 * Reloads the post-pick interstitial with the shared request, once at start and again after
	 * each close, so that ShowAd can find one loaded.
	 */
	private void requestNewInterstitial() {
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// The exit ad is shown only if it has already loaded, and the back press still goes ahead,
		// so the activity finishes beneath the ad.
		if (exitInterstitial.isLoaded()) {
			exitInterstitial.show();
		}
		// Any exception thrown while deleting is printed and then ignored, so leaving the screen
		// is never blocked.
		String PICTURES = Environment.getExternalStorageDirectory()
				+ "/RainOnPhoto/RainOnPhoto Pictures/";
		try {
			File dir = new File(PICTURES);
			if (dir.exists()) {
				DeleteRecursive(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that is not empty. Each child
	 * path is also cleared from the media store. If listFiles returns null, the loop throws and
	 * onBackPressed's catch ends the deletion.
	 */
	private void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		fileOrDirectory.delete();
	}

	/**
	 * Finds the image row whose DATA column equals the path and removes it. DeleteRecursive calls
	 * this after the file itself has already been deleted.
	 */
	private void deleteFromGallery(String filePath) {
		String[] projection = { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = { filePath };
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();

		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);

		// Only the first matching row is deleted, through its content URI built from the row id.
		if (c.moveToFirst()) {
			long id = c.getLong(c
					.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			File file = new File(filePath);
			// The file is deleted directly, and the gallery is then asked to rescan that path so
			// it drops any stale entry.
			file.delete();
			ScanFile scanFile = new ScanFile();
			scanFile.refreshGallery(SecondScreen.this, filePath,
					currentapiVersion);
		}
		// The cursor is closed on both branches.
		c.close();
	}

	/**
	 * Fills the views in adView, looked up by id, with the ad's call to action, title, body, icon
	 * and cover media, then registers adView for clicks. adView must contain all five ids.
	 */
	public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.nativeAdIcon);

		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);

		TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);

		MediaView nativeAdMedia = (MediaView) adView
				.findViewById(R.id.nativeAdMedia);

		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);

		nativeAdTitle.setText(nativeAd.getAdTitle());

		nativeAdBody.setText(nativeAd.getAdBody());

		NativeAd.Image adIcon = nativeAd.getAdIcon();

		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

		// The cover size sets the aspect ratio of the media view: at 1080x1920 with a 1200x628
		// cover, 1080/1200*628 = 565, which is under the cap of 640, so the height is 565. A cover
		// width of 0 gives infinity, which casts to Integer.MAX_VALUE, so the cap applies.
		int bannerWidth = adCoverImage.getWidth();
		int bannerHeight = adCoverImage.getHeight();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Scale the media view to the cover image's aspect ratio, capped at a third of the screen
		nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, Math.min(
						(int) (((double) screenWidth / bannerWidth) * bannerHeight),
						screenHeight / 3)));
		nativeAdMedia.setNativeAd(nativeAd);

		nativeAd.registerViewForInteraction(adView);
	}

	/**
	 * Creates a new NativeAd on each call and loads it asynchronously. If loading fails, the
	 * banner layout stays visible.
	 */
	private void showNativeAd() {
		nativeAd = new NativeAd(SecondScreen.this, "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Nothing to do here. Ad failed to load.
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignore ads that are not the current request
				if (nativeAd == null || nativeAd != ad) {
					// Drops callbacks for an ad that has since been replaced by a newer request.
					return;
				}
				// Inflate Native Ad into Container
				bannerLayout.setVisibility(View.INVISIBLE);
				// Detaches the ad from earlier views before inflateAd registers adView again.
				nativeAd.unregisterView();

				// Because a root is passed, inflate attaches the layout to nativeAdContainer and
				// returns that root, so adView is the container itself.
				adView = (LinearLayout) inflater.inflate(
						R.layout.ad_unit_new, nativeAdContainer);

				// Fill the ad view with the ad metadata.
				inflateAd(nativeAd, adView, context);

				// Add the AdChoices icon once.
				if (adChoicesView == null) {
					// Created only the first time an ad loads; later loads reuse the view already
					// added at index 0.
					adChoicesView = new AdChoicesView(context,
							nativeAd);
					adView.addView(adChoicesView, 0);
				}
					// The listener returns false, so it never consumes a touch and the ad's own
					// click handling still runs.
					nativeAd.setOnTouchListener(new View.OnTouchListener() {
					    public boolean onTouch(View view, MotionEvent event) {
					        if (event.getAction() == MotionEvent.ACTION_DOWN) {
					        }
							return false;
					    }
					});
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
		});

		// Initiate a request to load an ad.
		nativeAd.loadAd();
	}

	/**
	 * Gives the ad container and the banner the same height, and leaves the rest of the screen in
	 * tilesHeight. It needs screenheight and bannerLayout set first.
	 */
	void displayNativeAd(){
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		layoutParams = nativeAdContainer.getLayoutParams();
		// For 50 dp, dpToPx uses the system display density.
		int pixel = dpToPx(50);
		// Example at density 3 on a 1920 px screen: pixel = 150, so 640 + 150 + 90 = 880 and
		// tilesHeight = 1040.
		int nativeHeight = screenheight / 3 + pixel + ((pixel / 2)+15);
		layoutParams.height = nativeHeight;
		// The tiles get whatever height the ad area leaves, and collageParams in onCreate reads
		// this value.
		tilesHeight=screenheight-nativeHeight;
		ViewGroup.LayoutParams bannerParams = bannerLayout.getLayoutParams();
		bannerParams.height=nativeHeight;
		// Must be set before showNativeAd, because its load callback inflates the ad with this
		// inflater.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		showNativeAd();
	}
	
	/**
	 * Uses the system-wide density and truncates toward zero, so 50 dp at density 2.625 gives 131
	 * px.
	 */
	public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
	@Override
	public void onClick(View view) {
		// The editor and color tiles open store searches. The frame tile picks from the device and
		// the collage tile uses the camera.
		switch (view.getId()) {
		case R.id.editorlayout:
			actionView("market://search?q=pub:Example+Publisher");
			break;
		case R.id.colorlayout:
			actionView("market://search?q=pub:Sample Studio");
			break;
		case R.id.framelayout:
			// While isClicked is true, further taps on either picker tile are ignored until the
			// one-second reset runs.
			if (!isClicked) {
				isClicked = true;
				view.postDelayed(new Runnable() {
					public void run() {
						isClicked = false;
					}
				}, 1000);
				// The result arrives in onActivityResult with Picker.PICK_IMAGE_DEVICE.
				imagePicker.pickImage();
			}
			break;
		case R.id.collagelayout:
			if (!isClicked) {
				isClicked = true;
				view.postDelayed(new Runnable() {
					public void run() {
						isClicked = false;
					}
				}, 1000);
				cameraPicker();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the camera output path so that a result arriving after the activity is recreated
		// can still be read.
		outState.putParcelable("file_uri", outputFileUri);
		outState.putString("picker_path", outputPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// picker_path is restored only when present; otherwise outputPath keeps its current value.
		outputFileUri = savedInstanceState.getParcelable("file_uri");
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("picker_path")) {
				outputPath = savedInstanceState.getString("picker_path");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick does nothing here: no dialog is shown and nothing is
		// submitted.
		if (resultCode == RESULT_OK) {
			// The dialog cannot be cancelled by the user; onImagesChosen, onError or ShowAd
			// dismiss it.
			showDialog();
			if (requestCode == Picker.PICK_IMAGE_DEVICE) {
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
			} else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
				// After recreation cameraimagePicker is null, since only cameraPicker sets it.
				// reinitialize then tells the new picker where the photo was written.
				if (cameraimagePicker == null) {
					cameraimagePicker = new CameraImagePicker(this);
					cameraimagePicker.setImagePickerCallback(this);
					cameraimagePicker.reinitialize(outputPath);
				}
				cameraimagePicker.submit(data);
			}
		}
	}

	/**
	 * Opens the URL only when some network is connected. Any exception thrown by startActivity,
	 * such as no app handling the scheme, is ignored without a message.
	 */
	private void actionView(String url) {
		if (isConnectedToInternet()) {
			try {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(SecondScreen.this,
					"Please Check Internet Connection..", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service or
	 * the list is null, when none is connected, or when an exception is thrown.
	 */
	private boolean isConnectedToInternet() {
		try {
			ConnectivityManager connectivmgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivmgr != null) {
				NetworkInfo[] info = connectivmgr.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Any exception is swallowed, including when no dialog was ever created, so this can be called
	 * more than once, as onImagesChosen and then ShowAd do.
	 */
	private void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	private void showDialog() {
		// Each call creates a new dialog and replaces the field, so dismissDialog only reaches the
		// latest one.
		dialog = new ProgressDialog(SecondScreen.this);
		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Only the first chosen image is used. An empty list throws and ends up in the catch, which
	 * shows "Image not supported".
	 */
	@Override
	public void onImagesChosen(List<ChosenImage> images) {
		 try {
			dismissDialog();
			selectedImagePath = images.get(0).getOriginalPath();
			verifyImagePath(selectedImagePath);
		} catch (Exception e) {
			dismissDialog();
			Toast.makeText(this,"Image not supported",Toast.LENGTH_LONG).show();
		}
	}

	private boolean verifyImageHeightAndWidth(String imagePath) {
		boolean retVal = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image size without allocating pixels. A missing file leaves both sizes at
		// 0 and a file that does not decode sets them to -1, so the result is false.
		options.inJustDecodeBounds = true;
		try {
			FileInputStream stream = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The image counts as valid only when both decoded dimensions are positive.
		if ((options.outWidth <= 0) || options.outHeight <= 0) {
			retVal = false;
		}
		return retVal;
	}

	/**
	 * A null path and an image that does not decode show the same toast. A valid path goes to
	 * ShowAd. Every branch runs on the UI thread, so this works whichever thread delivers the
	 * picker callback.
	 */
	private void verifyImagePath(final String selectedImagePath) {
		
		if (selectedImagePath != null) {
			if (!verifyImageHeightAndWidth(selectedImagePath)) {
				SecondScreen.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Image format not supported..",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				SecondScreen.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowAd(selectedImagePath);
					}
				});

			}
		} else {
			SecondScreen.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Image format not supported..", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	private void ShowAd(String filePath) {
		dismissDialog();
		// The chosen path is passed to Animation under the extra "imagePath".
		final Intent i = new Intent(SecondScreen.this, Animation.class);
		i.putExtra("imagePath", filePath);
		startActivity(i);
		// The interstitial is shown after the new activity starts, so it appears over it; the
		// listener set in onCreate reloads it once it is closed.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onError(String reason) {
		// The message depends on whether an earlier pick has set selectedImagePath. A failure
		// before any pick asks the user to select an image, and later failures say the image is
		// not supported.
		SecondScreen.this.runOnUiThread(new Runnable() {
			public void run() {
				dismissDialog();
				if (selectedImagePath == null) {
					Toast.makeText(SecondScreen.this, "Please select the image",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SecondScreen.this, "Image not supported",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Builds a new camera picker on every tap, caching to the app directory on external storage
	 * with metadata and thumbnails on.
	 */
	private void cameraPicker() {
		cameraimagePicker = new CameraImagePicker(this);
		cameraimagePicker.setDebugglable(true);
		cameraimagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
		cameraimagePicker.setImagePickerCallback(this);
		cameraimagePicker.shouldGenerateMetadata(true);
		cameraimagePicker.shouldGenerateThumbnails(true);
		// The returned path is kept in outputPath for onSaveInstanceState and for rebuilding the
		// picker in onActivityResult.
		outputPath = cameraimagePicker.pickImage();
	}

}
