/*
 * Robolectric tests of SecondScreen, the picker: sizing of its tiles and native ad, picking from
 * the gallery or camera, bad picks, the one-second guard against double taps, the more-apps tiles
 * and clean-up on Back. open reaches the screen through LaunchActivity's Start button, so it gets
 * the intent the app really builds. pickFromGallery taps the gallery tile and answers its
 * ACTION_GET_CONTENT request with a file Uri; awaitStarted then pumps the main looper while the
 * screen's worker thread copies and decodes the file. setUpHost grants storage permissions and
 * empties FileProvider's static cache before each test, and noAd clears the static native test ad
 * after.
 */
package com.evnonex.rainonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;
import java.time.Duration;

import javax.imageio.ImageIO;

// Real image decoding, so that a file which is not an image does not decode.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {
	/**
	 * Folder under external storage where picked photos are copied.
	 */
	static final String PICTURES = "/RainOnPhoto/RainOnPhoto Pictures/";

	@Before
	public void setUpHost() {
		// Granted at install to an app that targets API 22 and asks for it in its manifest.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Each test has its own data folder, but FileProvider keeps the first one's in a static
		// cache; a real app process has a single data folder.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	@After
	public void noAd() {
		NativeAd.setTestAd(null, null, null, null, null);
	}

	/** Opens SecondScreen as the launch screen's Start button does. */
	static ActivityController<SecondScreen> open() throws Exception {
		LaunchActivity launch = LaunchActivityTest.launch();
		launch.findViewById(R.id.startbtn).performClick();
		Intent intent = shadowOf(launch).getNextStartedActivity();
		// Leaves no started intent on the launch screen.
		shadowOf(launch).clearNextStartedActivities();
		return Robolectric.buildActivity(SecondScreen.class, intent).setup();
	}

	static File image(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		// A blank image; tests check only its size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	static File cacheFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/** Lets the picker's worker thread finish and its answer reach the main thread. */
	static Intent awaitStarted(Activity activity, String toast) throws Exception {
		// 500 tries 20 ms apart give the worker thread about ten seconds.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			// Returns null when the expected toast appeared without an activity starting.
			if (started != null || toast != null && toast.equals(ShadowToast.getTextOfLatestToast())) {
				return started;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no answer; last toast " + ShadowToast.getTextOfLatestToast());
	}

	/** The picker the last tap started, as the host hands it to its app. */
	static IntentForResult nextPicker(Activity activity) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Cleared so a later call sees null unless a new picker is started.
		shadowOf(activity).clearNextStartedActivities();
		return started;
	}

	/** Taps the gallery tile and answers as the gallery app does with the given file. */
	static Intent pickFromGallery(SecondScreen screen, File file, String toast) throws Exception {
		screen.findViewById(R.id.framelayout).performClick();
		IntentForResult pick = nextPicker(screen);
		// 3111 is the gallery request; the camera request below is 4222.
		assertEquals(3111, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		Intent started = awaitStarted(screen, toast);
		// Moves the clock a second so the double-tap guard lets the next tap through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return started;
	}

	@Test
	public void screenSizesTheTilesAndShowsANativeAdInPlaceOfTheBanner() throws Exception {
		NativeAd.setTestAd("Title", "Body", "Install", new NativeAd.Image(10, 10),
				new NativeAd.Image(600, 300));
		SecondScreen screen = open().get();
		int width = screen.screenwidth, height = screen.screenheight;
		int pixel = SecondScreen.dpToPx(50);
		// The native ad container is a third of the screen height plus 50 dp, half of that again,
		// and 15 px.
		int nativeHeight = height / 3 + pixel + pixel / 2 + 15;
		View camera = screen.findViewById(R.id.collagelayout);
		assertEquals(width / 2, camera.getLayoutParams().width);
		// Each tile is half the screen wide and half the height the ad container leaves.
		assertEquals((height - nativeHeight) / 2, camera.getLayoutParams().height);
		assertEquals(width / 2, screen.findViewById(R.id.colorlayout).getLayoutParams().width);

		// The banner stays INVISIBLE while the native ad is shown.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.banner).getVisibility());
		LinearLayout container = screen.findViewById(R.id.nativeAdContainer);
		assertEquals(nativeHeight, container.getLayoutParams().height);
		assertTrue(container.getChildAt(0) instanceof AdChoicesView);
		assertEquals("Title", ((TextView) screen.findViewById(R.id.nativeAdTitle)).getText().toString());
		assertEquals("Body", ((TextView) screen.findViewById(R.id.nativeAdBody)).getText().toString());
		TextView action = screen.findViewById(R.id.nativeAdCallToAction);
		assertEquals("Install", action.getText().toString());
		assertEquals(View.VISIBLE, action.getVisibility());
		// After layout the call to action is shown whole inside the container.
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		action.getDrawingRect(shown);
		container.offsetDescendantRectToMyCoords(action, shown);
		// The call to action, in container coordinates, fits inside the container.
		assertTrue(shown.height() > 0 && shown.bottom <= container.getHeight());
		View media = screen.findViewById(R.id.nativeAdMedia);
		assertEquals(width, media.getLayoutParams().width);
		// Media height is the smaller of half the width and a third of the height.
		assertEquals(Math.min(width / 2, height / 3), media.getLayoutParams().height);
	}

	@Test
	public void galleryPickOpensAnimationWithACopyOfThePhoto() throws Exception {
		SecondScreen screen = open().get();
		Intent started = pickFromGallery(screen, image(cacheFile("photo.png"), 40, 30), null);
		assertEquals(Animation.class.getName(), started.getComponent().getClassName());
		String path = started.getStringExtra("imagePath");
		// The copy keeps the picked file's name inside PICTURES.
		assertEquals(Environment.getExternalStorageDirectory() + PICTURES + "photo.png", path);
		// Width 40 shows the copy decodes as the picked image.
		assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
	}

	@Test
	public void cameraPhotoOpensAnimationAlsoAfterTheScreenIsRecreated() throws Exception {
		ActivityController<SecondScreen> controller = open();
		SecondScreen screen = controller.get();
		screen.findViewById(R.id.collagelayout).performClick();
		IntentForResult shot = nextPicker(screen);
		assertEquals(4222, shot.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The screen chooses where the camera writes its photo.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// The new instance still finds the photo, so the output location survives recreation.
		controller.recreate();
		screen = controller.get();
		File photo = image(cacheFile("shot.png"), 30, 40);
		// Writes the photo to the output Uri as the camera app would.
		Files.copy(photo.toPath(), screen.getContentResolver().openOutputStream(output));
		// Null data: the photo must be read from the output Uri.
		screen.onActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		Intent started = awaitStarted(screen, null);
		assertEquals(Animation.class.getName(), started.getComponent().getClassName());
		assertEquals(30, BitmapFactory.decodeFile(started.getStringExtra("imagePath")).getWidth());
	}

	@Test
	public void badPicksSayWhyAndOpenNothing() throws Exception {
		SecondScreen screen = open().get();
		// The picker library reports errors through this callback.
		screen.onError("no image");
		shadowOf(Looper.getMainLooper()).idle();
		// First failure before any pick: a prompt to select an image.
		assertEquals("Please select the image", ShadowToast.getTextOfLatestToast());

		File text = cacheFile("note.png");
		FileWriter writer = new FileWriter(text);
		writer.write("not an image");
		writer.close();
		// A file that does not decode starts nothing and toasts the format error.
		assertNull(pickFromGallery(screen, text, "Image format not supported.."));
		// The same callback after a failed decode gives a different message.
		screen.onError("no image");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.framelayout).performClick();
		IntentForResult pick = nextPicker(screen);
		// A cancelled pick starts nothing.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aSecondTapWithinASecondOpensNoSecondPicker() throws Exception {
		SecondScreen screen = open().get();
		screen.findViewById(R.id.framelayout).performClick();
		// A second tap on the other tile within a second opens no picker.
		screen.findViewById(R.id.collagelayout).performClick();
		assertEquals(3111, nextPicker(screen).requestCode);
		assertNull(nextPicker(screen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(R.id.collagelayout).performClick();
		assertEquals(4222, nextPicker(screen).requestCode);
	}

	@Test
	public void moreAppsTilesOpenTheStoreOrAskForANetwork() throws Exception {
		SecondScreen screen = open().get();
		screen.findViewById(R.id.editorlayout).performClick();
		// The two more-apps tiles open searches for different publishers.
		assertEquals("market://search?q=pub:Example+Publisher",
				shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.colorlayout).performClick();
		assertEquals("market://search?q=pub:Sample Studio",
				shadowOf(screen).getNextStartedActivity().getDataString());
		LaunchActivityTest.goOffline();
		screen.findViewById(R.id.editorlayout).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backDeletesThePickedCopiesAndTellsTheScanner() throws Exception {
		SecondScreen screen = open().get();
		String copy = pickFromGallery(screen, image(cacheFile("photo.png"), 40, 30), null)
				.getStringExtra("imagePath");
		// MediaStore has no row for the copy.
		shadowOf(screen.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new RoboCursor());
		screen.onBackPressed();
		// The whole picked-copies folder is gone, not just the copy.
		assertFalse(new File(Environment.getExternalStorageDirectory() + PICTURES).exists());
		// The scanner is told about the deleted path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy));
		assertTrue(screen.isFinishing());
	}
}
