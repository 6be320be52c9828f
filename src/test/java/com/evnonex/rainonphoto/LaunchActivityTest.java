/*
 * Robolectric tests of the launch screen: the Start button and full-screen window, the promo
 * WebView and its store links online and offline, the native ad popup with its panel, and the exit
 * dialog on Back. launch starts whichever activity the manifest's launcher intent names, goOffline
 * removes the active network, and installAd builds a fake install ad whose images wrap the fixed
 * ICON and PICTURE bitmaps so views can be checked with assertSame. AnimationTest and
 * SecondScreenTest reuse launch, goOffline and installAd. The static test ad set through AdLoader
 * is cleared after each test.
 */
package com.evnonex.rainonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	/**
	 * Fixed instances: the ad views must show these very bitmaps.
	 */
	static final Bitmap ICON = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	static final Bitmap PICTURE = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);

	@After
	public void noAd() {
		AdLoader.setTestAd(null);
	}

	/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
	static LaunchActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher entry comes from the manifest, so the cast below fails if it is not a
		// LaunchActivity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (LaunchActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screens act offline: no promo, no store, a toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static NativeAd.Image image(final Bitmap bitmap) {
		return new NativeAd.Image() {
			public Drawable getDrawable() {
				// A new drawable on each call, always wrapping the same bitmap.
				return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
			}
		};
	}

	static NativeAppInstallAd installAd() {
		return new NativeAppInstallAd() {
			public CharSequence getHeadline() {
				return "Headline";
			}

			public CharSequence getBody() {
				return "Body";
			}

			public CharSequence getCallToAction() {
				return "Install";
			}

			public NativeAd.Image getIcon() {
				return image(ICON);
			}

			public List<NativeAd.Image> getImages() {
				// The single picture becomes the panel's main image.
				return Collections.singletonList(image(PICTURE));
			}
		};
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static Bitmap bitmap(View imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	@Test
	public void launchShowsStartAndThePromoSizedFromTheScreen() throws Exception {
		LaunchActivity activity = launch();
		Button start = activity.findViewById(R.id.startbtn);
		assertEquals("Start", start.getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView web = activity.findViewById(R.id.webView);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Promo height is 66% of the screen width, with integer division.
		assertEquals(width * 66 / 100, web.getLayoutParams().height);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(activity.URL1, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void launchOfflineHidesThePromo() throws Exception {
		goOffline();
		LaunchActivity activity = launch();
		WebView web = activity.findViewById(R.id.webView);
		// INVISIBLE keeps the WebView's space in the layout while hiding it, and nothing is
		// loaded.
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void storeLinkInThePromoReloadsItAndOpensTheStore() throws Exception {
		LaunchActivity activity = launch();
		WebView web = activity.findViewById(R.id.webView);
		// Load something else first, so the reload to URL1 shows as the last loaded URL.
		web.loadUrl("about:blank");
		// The WebView is told not to follow the tapped link itself, so it stays on the promo.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x.y"));
		assertEquals(activity.URL1, shadowOf(web).getLastLoadedUrl());
		// The tapped store link goes out as an ACTION_VIEW intent.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=x.y", store.getDataString());

		goOffline();
		// Offline, the same link starts nothing and a toast asks for a network.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x.y");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startOpensThePicker() throws Exception {
		LaunchActivity activity = launch();
		activity.findViewById(R.id.startbtn).performClick();
		assertEquals(SecondScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installAdPopupOpensItsPanelWhichCloseOrBackHides() throws Exception {
		AdLoader.setTestAd(installAd());
		LaunchActivity activity = launch();
		View popup = activity.findViewById(R.id.popupButton);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertSame(ICON, bitmap(activity.findViewById(R.id.popUpImageView)));
		// The popup button pulses with an animation that repeats forever.
		assertEquals(android.view.animation.Animation.INFINITE, popup.getAnimation().getRepeatCount());

		popup.performClick();
		View panel = activity.findViewById(R.id.layoutContainer);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The open panel lies above Start and takes a tap at its centre.
		View start = activity.findViewById(R.id.startbtn);
		int[] at = new int[2];
		start.getLocationInWindow(at);
		// Centre of Start in window coordinates.
		float x = at[0] + start.getWidth() / 2f, y = at[1] + start.getHeight() / 2f;
		View decor = activity.getWindow().getDecorView();
		// A down and up at one point, sent through the decor view, reach whichever view lies on
		// top there.
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Start received no tap, so the panel caught it.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The popup button hides while its panel is open.
		assertEquals(View.GONE, popup.getVisibility());
		ViewGroup holder = activity.findViewById(R.id.popup_adplaceholder);
		NativeAppInstallAdView ad = (NativeAppInstallAdView) holder.getChildAt(0);
		assertEquals("Headline", text(ad, R.id.popup_appinstall_headline));
		assertEquals("Body", text(ad, R.id.popup_appinstall_body));
		assertEquals("Install", text(ad, R.id.popup_appinstall_call_to_action));
		assertSame(PICTURE, bitmap(ad.getImageView()));

		ad.findViewById(R.id.close_ad_popup).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// Closing removes the ad view from its holder.
		assertEquals(0, holder.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		// The popup button returns once the posted work runs.
		assertEquals(View.VISIBLE, popup.getVisibility());

		popup.performClick();
		// Back closes the panel rather than opening the exit dialog.
		activity.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, popup.getVisibility());
	}

	@Test
	public void contentAdWithoutLogoShowsTheAdsIconAndTheContentPanel() throws Exception {
		AdLoader.setTestAd(new NativeContentAd() {
			public CharSequence getHeadline() {
				return "News";
			}

			public CharSequence getBody() {
				return "Read";
			}

			public CharSequence getCallToAction() {
				return "Open";
			}

			public NativeAd.Image getLogo() {
				return null;
			}

			public List<NativeAd.Image> getImages() {
				return Collections.emptyList();
			}
		});
		LaunchActivity activity = launch();
		Bitmap icon = bitmap(activity.findViewById(R.id.popUpImageView));
		// Without a logo the popup shows the ic_action_ads resource.
		assertEquals(R.drawable.ic_action_ads, shadowOf(icon).getCreatedFromResId());
		activity.findViewById(R.id.popupButton).performClick();
		ViewGroup holder = activity.findViewById(R.id.popup_adplaceholder);
		NativeContentAdView ad = (NativeContentAdView) holder.getChildAt(0);
		assertEquals("News", text(ad, R.id.contentAdsTitle));
		assertEquals("Open", text(ad, R.id.contentAction));
		// The missing logo leaves its view GONE in the panel.
		assertEquals(View.GONE, ad.getLogoView().getVisibility());
	}

	@Test
	public void backShowsTheExitDialogWhoseNoFinishesAndYesOpensTheStore() throws Exception {
		LaunchActivity activity = launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Thanks for using this app", text(dialog.getWindow().getDecorView(), R.id.pic_reset_confirm));
		assertEquals("Would you like to try more?", text(dialog.getWindow().getDecorView(), R.id.pic_reset_txt));
		// With no ad loaded the dialog's ad area is GONE.
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
		// The view with id pic_dialog_yes reads No, and pic_dialog_no below reads Yes.
		TextView no = dialog.findViewById(R.id.pic_dialog_yes);
		assertEquals("No", no.getText().toString());
		no.performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		AdLoader.setTestAd(installAd());
		activity = launch();
		activity.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottomline).getVisibility());
		ViewGroup holder = dialog.findViewById(R.id.popup_adplaceholder_dialog);
		assertEquals("Headline", text(holder, R.id.popup_appinstall_headline_dialog));
		TextView yes = dialog.findViewById(R.id.pic_dialog_no);
		assertEquals("Yes", yes.getText().toString());
		yes.performClick();
		// Yes opens a store search for the publisher, then finishes.
		assertEquals("market://search?q=pub:Sample Studio",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}
}
