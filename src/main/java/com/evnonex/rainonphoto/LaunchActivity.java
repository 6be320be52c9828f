/*
 * Runs the launch screen: a web banner sized from the screen width when a network is up, a start
 * button that opens SecondScreen, a pulsing popup button that reveals a native ad, and an exit
 * dialog that can embed a second native ad. Two loaders, refreshAd and refreshAd_dialog, fill
 * shared fields (the ad objects plus isNativeInstall and isNativeInstall_dialog) from asynchronous
 * callbacks, and click handlers later read those fields to pick which ad layout to inflate.
 * initNativeAdvanced must run before onCreate sets the popup listener, since it assigns
 * requestPopup, layoutContainer, frameLayout and animation. Closing the popup ad or pressing back
 * requests a fresh popup ad. Pressing back with no ad panel open requests a fresh dialog ad and
 * shows the exit dialog.
 */
package com.evnonex.rainonphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.util.List;

/**
 * Clicks are handled by anonymous listeners created in onCreate, Dialog and the ad binders, not by
 * this class's own onClick.
 */
public class LaunchActivity extends Activity implements OnClickListener {
	RelativeLayout RelativeLayout1;
	Button btnStart;
	private Context context;
	Display display;
	/**
	 * Screen width in pixels, read once in onCreate; the banner height is derived from it.
	 */
	private int width, height;
	WebView webView;
	/**
	 * True when the latest popup ad was an app-install ad, false for a content ad; written only by
	 * the load callbacks in refreshAd.
	 */
	boolean isNativeInstall;
	/**
	 * Banner page the WebView shows and reloads on every link tap.
	 */
	String URL1 = "https://www.ads.example/BadgeAd/Android/startad.php?id=com.evnonex.rainonphoto";
	private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	/**
	 * Ad unit for the popup ad requested in refreshAd.
	 */
	private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Ad unit for the exit dialog ad requested in refreshAd_dialog.
	 */
	private static final String ADMOB_APP_DIALOG_ID = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Latest loaded ads: the plain fields feed the popup, the _dialog fields feed the exit dialog,
	 * and each new load overwrites the previous ad of its kind.
	 */
	private NativeAppInstallAd appInstallAd,appInstallAd_dialog;
	private NativeContentAd contentAd, contentAd_dialog;
	FrameLayout frameLayout;
	boolean isNativeInstall_dialog;

	private LinearLayout requestPopup;

	/**
	 * Set when the popup ad panel opens and cleared when it is closed by its close button or by
	 * back.
	 */
	private boolean IsNativeAdVisible = false;
	android.view.animation.Animation animation;
	LinearLayout layoutContainer;
ImageView popUpImageView;
/**
 * Set true by either dialog load callback and false on a failed load; Dialog embeds an ad only
 * while it is true.
 */
boolean adloaded =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_activity);

		context = this;
		// When this activity is not the root of its task, for example a second launch stacked on
		// an existing task, it closes at once and none of the setup below runs.
		if (!isTaskRoot()) {
			finish();
		} else {
			context = this;
			RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);

			btnStart = (Button) findViewById(R.id.startbtn);

			display = getWindowManager().getDefaultDisplay();
			// The width drives the banner height: on a 1080 pixel wide screen, 1080 * 66 / 100
			// gives 712, since integer division drops the .8.
			width = display.getWidth();
			display.getHeight();

			webView = (WebView) findViewById(R.id.webView);
			try {
				// Both branches size the banner the same way; without a network it is made
				// INVISIBLE, which keeps its space in the layout.
				if (isConnectedToInternet()) {

					ViewGroup.LayoutParams params = webView.getLayoutParams();
					params.height = width * 66 / 100;
					webView.setLayoutParams(params);
					// JavaScript, overview mode and a wide view port let the banner page scale
					// itself to the width of the view.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setLoadWithOverviewMode(true);
					webView.getSettings().setUseWideViewPort(true);
					webView.loadUrl(URL1);

					webView.setBackgroundColor(Color.TRANSPARENT);
					webView.setVisibility(View.VISIBLE);

					webView.setWebViewClient(new WebViewClient() {

						// reload the banner page and open the tapped app in the store
						@SuppressLint("NewApi")
						@Override
						public boolean shouldOverrideUrlLoading(
								WebView view, String url) {

							// Any link tap reloads the banner page and returns true, so the WebView
							// does not follow the link and always stays on it. Only market detail
							// links are then handed on to the store, and stripping and re-adding
							// the prefix leaves the URL as it was.
							webView.loadUrl(URL1);
							if (url != null && url.startsWith("market://details?id=")) {
								String pickedUrl = url.replace("market://details?id=","");
								actionView("market://details?id=" + pickedUrl);
							}
							return true;
						}
					});
				} else {

					ViewGroup.LayoutParams params = webView.getLayoutParams();
					params.height = width * 66 / 100;
					webView.setLayoutParams(params);
					webView.setVisibility(View.INVISIBLE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			btnStart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent i = new Intent(LaunchActivity.this,
							SecondScreen.class);
					startActivity(i);
				}
			});

			// Must run before the next statement, because it assigns requestPopup, which is null
			// until then.
			initNativeAdvanced();

			requestPopup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The pulsing animation is stopped and cleared before the button is hidden, so
					// it does not keep drawing the button.
					animation.cancel();
					animation.reset();
					requestPopup.clearAnimation();
					requestPopup.setVisibility(LinearLayout.GONE);
					requestPopup.setEnabled(false);
					layoutContainer.setVisibility(LinearLayout.VISIBLE);

					IsNativeAdVisible = true;
					if (layoutContainer.getVisibility() == LinearLayout.VISIBLE) {
						// isNativeInstall tells which of appInstallAd or contentAd holds
						// the latest ad. The popup only becomes clickable after a load callback
						// has set that field.
						if (isNativeInstall) {

							// A fresh ad view is inflated on every open and replaces whatever the
							// frame held, so the frame holds one ad view at a time.
							NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
									.inflate(R.layout.ad_app_install_popup, null);
							populateAppInstallAdView(appInstallAd, adView);
							frameLayout.removeAllViews();
							frameLayout.addView(adView);
						} else {

							NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
									.inflate(R.layout.native_content_ads, null);

							showNativeContentAd(contentAd,
									adViewContent);

							frameLayout.removeAllViews();
							frameLayout.addView(adViewContent);

						}
					}
				}
			});
			// Starts the dialog ad load early, so an ad may be ready by the time the user presses
			// back.
			refreshAd_dialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup ad and requests the next one; only when the ad panel is
		// not visible does it show the exit dialog.
		if (layoutContainer.getVisibility() == LinearLayout.VISIBLE) {

			refreshAd();
			frameLayout.removeAllViews();
			layoutContainer.setVisibility(LinearLayout.GONE);
			IsNativeAdVisible = false;
		}

		else {

			// The new dialog ad arrives asynchronously, so the dialog shown next uses whatever ad
			// loaded earlier, and this request serves a later back press.
			refreshAd_dialog();
			// "No" is passed as yesstring and "Yes" as nostring, so the pic_dialog_yes button
			// reads No and closes the app, while pic_dialog_no reads Yes and opens the store
			// search.
			Dialog("Thanks for using this app", "Would you like to try more?",
					"No", "Yes", 4);

		}

	}

	/**
	 * Builds and shows a full-screen exit dialog from pic_reset_dialog: title and stringmessage
	 * fill its two text views, yesstring and nostring label its two buttons, and id picks the
	 * yes-button action.
	 */
	public void Dialog(String title,String stringmessage, String yesstring,
			String nostring, final int id) {

		final Dialog picmaker_dialog = new Dialog(this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		picmaker_dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_box);
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView text = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
		TextView alerttitle = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_confirm);
		text.setText(stringmessage);
	alerttitle.setText(title);
		TextView dialog_yesbtn = (TextView) picmaker_dialog
				.findViewById(R.id.pic_dialog_yes);
		TextView dialog_nobtn = (TextView) picmaker_dialog
				.findViewById(R.id.pic_dialog_no);

		FrameLayout frameLayout_dialog = (FrameLayout) picmaker_dialog
				.findViewById(R.id.popup_adplaceholder_dialog);

		LinearLayout layoutcontainer_dialog = (LinearLayout) picmaker_dialog
				.findViewById(R.id.layoutContainer_dialog);
		View bottomline = picmaker_dialog.findViewById(R.id.bottomline);



// The ad area is shown only if a dialog ad has loaded; otherwise the container and bottom line
// keep the visibility the layout gives them.
if(adloaded){
layoutcontainer_dialog.setVisibility(View.VISIBLE);
	bottomline.setVisibility(View.VISIBLE);
		// isNativeInstall_dialog, set by the most recent dialog callback, tells which of the two
		// _dialog ad fields holds the ad to render.
		if (isNativeInstall_dialog) {

			NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
					.inflate(R.layout.ad_app_install_popup_dialog, null);
			populateAppInstallAdView_dialog(appInstallAd_dialog, adView);
			frameLayout_dialog.removeAllViews();
			frameLayout_dialog.addView(adView);

		}
		 else {

			NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
					.inflate(R.layout.native_content_ads_dialog, null);

			showNativeContentAd_dialog(contentAd_dialog, adViewContent);

		frameLayout_dialog.removeAllViews();
					frameLayout_dialog.addView(adViewContent);

				}
}



		dialog_yesbtn.setText(yesstring);
		dialog_nobtn.setText(nostring);

		dialog_yesbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				picmaker_dialog.cancel();
				// Case 4 and the default branch both finish the activity, so every id ends the app
				// screen.
				switch (id) {

				case 4:
					finish();

					break;

				default:
					finish();

					break;

				}
				picmaker_dialog.dismiss();
			}
		});
		dialog_nobtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				picmaker_dialog.cancel();


				// Opens a store search for the publisher's apps, or only shows a toast when
				// offline; the activity finishes either way.
				actionView("market://search?q=pub:Sample Studio");
				finish();

			}
		});

		picmaker_dialog.show();

	}

	/**
	 * Deletes each direct child of files, then files itself, and asks the media scanner to notice
	 * the removal. Children are not deleted recursively, so files.delete() succeeds only if no
	 * child was a non-empty directory.
	 */
	public void deleteDirectory(File files) {
		if (files.exists()) {
			String[] children = files.list();
			for (int i = 0; i < children.length; i++) {
				new File(files, children[i]).delete();

				// Above JELLY_BEAN_MR2, each deleted child triggers a scan of the parent
				// directory's path, and the callback only logs the result.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					MediaScannerConnection.scanFile(this,
							new String[] { files.toString() },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path
											+ ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});
				}

			}
			files.delete();

			// On JELLY_BEAN_MR2 and older, a media mounted broadcast for the whole external
			// storage forces a rescan instead.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			// On every version, one scan-file broadcast for the directory itself follows.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(files);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

		}

	}

	// method to open market url
	@SuppressLint("NewApi")
	private void actionView(String url) {
		// check internet connection first and show a toast if there is none
		if (isConnectedToInternet()) {
			// Exceptions from startActivity, for example when no app handles the market scheme,
			// are caught and ignored, so the tap then does nothing.
			try {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
			} catch (Exception e) {
			}

		} else {
			Toast.makeText(this, "Please Check Internet Connection..",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true as soon as any network the connectivity service reports is in the CONNECTED
	 * state; a missing service, a null list or any exception yields false.
	 */
	private boolean isConnectedToInternet() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {

							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	private void initNativeAdvanced() {

		// Initializes the ads library with the app id before the first ad request made in
		// refreshAd.
		MobileAds.initialize(this, ADMOB_APP_ID);

		requestPopup = (LinearLayout) this.findViewById(R.id.popupButton);

		frameLayout = (FrameLayout) this.findViewById(R.id.popup_adplaceholder);

		layoutContainer = (LinearLayout) this
				.findViewById(R.id.layoutContainer);

		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

		popUpImageView=(ImageView)findViewById(R.id.popUpImageView);

	// The popup image is sized from the launcher icon width for both sides, so it is square: a 96
	// pixel icon gives 96 * 1.3 = 124.8, cast to 124.
	Bitmap launcherIcon=BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);

		LinearLayout.LayoutParams paramsrequestPopup = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		paramsrequestPopup.width=(int) (launcherIcon.getWidth()*1.3);
		paramsrequestPopup.height=(int) (launcherIcon.getWidth()*1.3);


		popUpImageView.setLayoutParams(paramsrequestPopup);


		// The panel starts INVISIBLE; onBackPressed checks for VISIBLE, so back shows the exit
		// dialog until the popup has been opened.
		layoutContainer.setVisibility(LinearLayout.INVISIBLE);
		// The infinite repeat keeps the button pulsing until the popup click cancels the
		// animation.
		animation.setRepeatCount(Animation.INFINITE);

		// First popup ad request; its load callbacks are what make the popup button visible and
		// enabled.
		refreshAd();

	}

	/**
	 * Binds an app-install ad's headline, body, call to action, icon and first image into the
	 * popup layout. Asset views are registered first and setNativeAd comes last, as the ads
	 * library needs them registered before the ad is attached.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
										  NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// The close button hides the panel and requests the next popup ad at once.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						frameLayout.removeAllViews();
						layoutContainer.setVisibility(LinearLayout.GONE);
						IsNativeAdVisible = false;
						refreshAd();

					}
				});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		// Only the first image is shown; with none, the image view keeps what the layout gave it.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Requests one popup ad that may come back as either an app-install or a content ad. Whichever
	 * callback fires stores the ad, sets isNativeInstall and shows the pulsing, enabled button
	 * with the ad's icon or logo. A failed load does nothing, leaving the button as it was.
	 */
	private void refreshAd() {

		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				ADMOB_AD_UNIT_ID);

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

				isNativeInstall = true;

				// The cast expects the icon drawable to be a BitmapDrawable.
				Bitmap ad_icon = ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
				popUpImageView.setImageBitmap(ad_icon);

				appInstallAd = ad;


				requestPopup.setVisibility(LinearLayout.VISIBLE);
				requestPopup.setEnabled(true);

				requestPopup.startAnimation(animation);

				// Show the app install ad.
			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

			@Override
			public void onContentAdLoaded(NativeContentAd ad) {

				isNativeInstall = false;

				// The content ad's logo is used when present; if it is missing, has no drawable or
				// the cast throws, the bundled ads icon is decoded and used instead.
				Bitmap ad_icon = null;
				try {
					if (ad.getLogo()!=null) {
						if (ad.getLogo().getDrawable()!=null) {
							ad_icon = ((BitmapDrawable) ad.getLogo().getDrawable()).getBitmap();

						}
					}
				if (ad_icon==null){
					ad_icon =   BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
				}
				}catch (Exception e){
					if (ad_icon==null){
						ad_icon =   BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}

				}

				popUpImageView.setImageBitmap(ad_icon);
				contentAd = ad;


				requestPopup.setVisibility(LinearLayout.VISIBLE);
				requestPopup.setEnabled(true);

				requestPopup.startAnimation(animation);

				// Show the content ad.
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
	 * Populates a {@link com.google.android.gms.ads.formats.NativeContentAdView}
	 * object with data from a given
	 * {@link com.google.android.gms.ads.formats.NativeContentAd}.
	 *
	 * @param nativeContentAd
	 *            the object containing the ad's assets
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
									 NativeContentAdView adViewForNativeContentAdView) {

		adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage));
		adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction));

		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo));

		// Like the app-install close button, this hides the panel and requests the next popup ad.
		adViewForNativeContentAdView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				frameLayout.removeAllViews();
				layoutContainer.setVisibility(LinearLayout.GONE);

				IsNativeAdVisible = false;
				refreshAd();

			}
		});

		// Some assets are guaranteed to be in every NativeContentAd.
		((TextView) adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());

		adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());


		((TextView) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// The logo is optional for content ads, so its view is hidden when the ad has none.
		if (logoImage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(
					logoImage.getDrawable());
			adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
		}

		if (nativeContentAd.getImages().size() > 0) {
			((ImageView) adViewForNativeContentAdView.getImageView()).setImageDrawable(
					nativeContentAd.getImages().get(0).getDrawable());

		}

		adViewForNativeContentAdView.setNativeAd(nativeContentAd);

	}

	/**
	 * Loads the exit dialog ad into the _dialog fields without touching the screen; Dialog reads
	 * them later. A failed reload sets adloaded to false, so the dialog then shows no ad even if
	 * an older one is still stored.
	 */
	private void refreshAd_dialog() {

		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				ADMOB_APP_DIALOG_ID);

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
adloaded=true;
				isNativeInstall_dialog = true;

				appInstallAd_dialog = ad;

			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
adloaded=true;

				isNativeInstall_dialog = false;

				contentAd_dialog = ad;

			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adloaded=false;
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}


	/**
	 * Binds an app-install ad into the dialog layout the same way as populateAppInstallAdView, but
	 * without a close button and with the main image height set from the display: 1920 / 3.5 =
	 * 548.57, cast to 548.
	 */
	private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd,
												 NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.height = (int) (display.getHeight() / 3.5F);
		View imgView=adView.findViewById(R.id.popup_appinstall_image_dialog);
		imgView.setLayoutParams(imageParams);
		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image_dialog));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));






		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

		}

		adView.setNativeAd(nativeAppInstallAd);

	}

	/**
	 * Binds a content ad into the dialog layout the same way as showNativeContentAd, but without a
	 * close button and with the image height set to the display height divided by 3.5.
	 */
	private void showNativeContentAd_dialog(NativeContentAd nativeContentAd,
											NativeContentAdView adViewForNativeContentAdView) {
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.height = (int) (display.getHeight() / 3.5F);
		View view=adViewForNativeContentAdView.findViewById(R.id.contentAdsImage_dialog);
		view.setLayoutParams(imageParams);

		adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle_dialog));
		adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody_dialog));
		adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage_dialog));
		adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction_dialog));

		adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo_dialog));



		// Some assets are guaranteed to be in every NativeContentAd.
		((TextView) adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());

		adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());


		((TextView) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(
					logoImage.getDrawable());
			adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
		}

		if (nativeContentAd.getImages().size() > 0) {
			((ImageView) adViewForNativeContentAdView.getImageView()).setImageDrawable(
					nativeContentAd.getImages().get(0).getDrawable());

		}

		// Attached last, after every asset view has been registered and filled.
		adViewForNativeContentAdView.setNativeAd(nativeContentAd);

	}
}
