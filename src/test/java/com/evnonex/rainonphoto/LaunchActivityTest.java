package com.evnonex.rainonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
	static LaunchActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (LaunchActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	static void setOnline(boolean online) {
		if (!online) {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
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
		assertEquals(width * 66 / 100, web.getLayoutParams().height);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(activity.URL1, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void launchOfflineHidesThePromo() throws Exception {
		setOnline(false);
		LaunchActivity activity = launch();
		WebView web = activity.findViewById(R.id.webView);
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertNull(shadowOf(web).getLastLoadedUrl());
	}
}
