/*
 * Robolectric tests of the Animation screen: how the photo is fitted and turned under the looping
 * rain, how Save and Share write and send the GIF, how the ad panel blocks both buttons, and what
 * GifEncoder writes for a many-coloured frame. Helpers draw a solid PHOTO-coloured 400×300 image
 * with ImageIO, open Animation with its imagePath extra, and list the RainOnPhoto folder on
 * external storage. The Scanner shadow replaces MediaScannerConnection.scanFile in every test here
 * and answers on a second thread, so SecondScreenTest.awaitStarted has to pump the main looper
 * until the screen reacts. noAd clears the static test ad after each test.
 */
package com.evnonex.rainonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

// Real decoding and drawing, so that the saved frames hold the photo under the rain.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnimationTest.Scanner.class)
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	/**
	 * Opaque ARGB values: PHOTO fills the test photo, RAIN is what saved frames must show on the
	 * rain streak.
	 */
	static final int PHOTO = 0xFFC81E1E, RAIN = 0xFFB3E5FC;

	/**
	 * Plays the media scanner: it reads the path when asked and answers later, on its own thread,
	 * with a content Uri for a file, or null where there is none.
	 */
	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		/**
		 * Derived from the path alone, so a test can compute the Uri the screen should share for a
		 * given file.
		 */
		static Uri uriFor(String path) {
			return Uri.parse("content://media/external/images/media/" + Math.abs(path.hashCode()));
		}

		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener listener) {
			// The file length is read at call time; a missing or empty file gets a null Uri.
			Uri uri = new File(paths[0]).length() > 0 ? uriFor(paths[0]) : null;
			if (listener != null) {
				new Thread(() -> {
					try {
						// The answer arrives half a second after scanFile returns, on this worker
						// thread and not the main one.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					listener.onScanCompleted(paths[0], uri);
				}).start();
			}
		}
	}

	@After
	public void noAd() {
		// The test ad is static and would otherwise carry into the next test.
		AdLoader.setTestAd(null);
	}

	static File photo(String format) throws Exception {
		// A 4:3 image, so a fitted copy is width * 3 / 4 tall.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(PHOTO));
		g.fillRect(0, 0, 400, 300);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo." + format);
		// The format string is both the file extension and the ImageIO writer; jpg is used where
		// an EXIF tag must be written.
		ImageIO.write(image, format, file);
		return file;
	}

	/** Opens the rain screen as SecondScreen does once a photo is picked. */
	static Animation open(File photo) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, Animation.class).putExtra("imagePath", photo.getPath());
		Animation screen = Robolectric.buildActivity(Animation.class, intent).setup().get();
		// Set after setup, so only later MediaStore image queries get this empty cursor.
		shadowOf(screen.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new RoboCursor());
		return screen;
	}

	static File[] gifs() {
		// listFiles returns null when the folder is missing or is a plain file.
		File[] gifs = new File(Environment.getExternalStorageDirectory(), "RainOnPhoto").listFiles();
		return gifs == null ? new File[0] : gifs;
	}

	@Test
	public void showsThePhotoFittedAndTurnedUnderTheLoopingRain() throws Exception {
		Animation screen = open(photo("png"));
		int width = screen.getWindowManager().getDefaultDisplay().getWidth();
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) screen
				.findViewById(R.id.backgroungimage)).getDrawable()).getBitmap();
		assertEquals(width, shown.getWidth());
		assertEquals(width * 3 / 4, shown.getHeight());
		// The rain frame is square: as tall as the screen is wide.
		assertEquals(width, screen.findViewById(R.id.relativelayout).getLayoutParams().height);
		AnimationDrawable rain = (AnimationDrawable) screen.findViewById(R.id.animationframe).getBackground();
		assertEquals(10, rain.getNumberOfFrames());
		assertFalse(rain.isOneShot());
		assertTrue(rain.isRunning());

		File turned = photo("jpg");
		ExifInterface exif = new ExifInterface(turned.getPath());
		// A rotate-90 tag must swap the fitted bitmap's sides.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		shown = open(turned).galleryBitmap;
		assertEquals(width * 3 / 4, shown.getWidth());
		assertEquals(width, shown.getHeight());

		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
		// An empty file named .png does not decode, so the screen must refuse it and close.
		text.createNewFile();
		Animation refused = open(text);
		assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void saveWritesAThreeFrameGifOfThePhotoUnderTheRainOnlyOnce() throws Exception {
		Animation screen = open(photo("png"));
		// Storage that cannot take the GIF: the failure is reported and Save can be tried again.
		File folder = new File(Environment.getExternalStorageDirectory(), "RainOnPhoto");
		// A plain file where the folder belongs, so the GIF cannot be written there.
		folder.createNewFile();
		screen.findViewById(R.id.save).performClick();
		// Null means no activity started, only the failure toast appeared.
		assertNull(SecondScreenTest.awaitStarted(screen, "Problem while generating GIF please try again..."));
		folder.delete();
		screen.findViewById(R.id.save).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(SecondScreenTest.awaitStarted(screen, "Saved successfully..."));
		File[] gifs = gifs();
		assertEquals(1, gifs.length);
		// A VideoOverlaytemp folder must not remain after saving.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoOverlaytemp").exists());

		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(gifs[0]));
		// Counting with allowSearch true reads through the whole file.
		assertEquals(3, reader.getNumImages(true));
		for (int i = 0; i < 3; i++) {
			BufferedImage frame = reader.read(i);
			assertEquals(screen.galleryBitmap.getWidth(), frame.getWidth());
			assertEquals(screen.galleryBitmap.getHeight(), frame.getHeight());
			// The rain frame drawn over it is comp2, comp3, comp4: a streak that moves each frame.
			assertEquals(RAIN, frame.getRGB(50 + 28 * i, 40 + 20 * i));
			// A point away from every streak keeps the photo colour exactly.
			assertEquals(PHOTO, frame.getRGB(300, 10));
		}

		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.save).performClick();
		// A second Save only toasts again; the gifs() check after Share shows no second file.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Saved successfully...", ShadowToast.getTextOfLatestToast());

		// Share after Save sends the same file without rendering again.
		screen.findViewById(R.id.share).performClick();
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Scanner.uriFor(gifs[0].getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(1, gifs().length);
	}

	@Test
	public void shareRendersTheGifAndSendsTheScannedUriOncePerSecond() throws Exception {
		Animation screen = open(photo("png"));
		screen.findViewById(R.id.share).performClick();
		// A null toast makes awaitStarted wait for a started activity only.
		Intent chooser = SecondScreenTest.awaitStarted(screen, null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share image by...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/gif", send.getType());
		assertEquals("RainOnPhoto", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Scanner.uriFor(gifs()[0].getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.share).performClick();
		// A second tap right after the first starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void adPanelDisablesSaveAndShareUntilClosedOrBack() throws Exception {
		AdLoader.setTestAd(LaunchActivityTest.installAd());
		Animation screen = open(photo("png"));
		View save = screen.findViewById(R.id.save), share = screen.findViewById(R.id.share);
		View panel = screen.findViewById(R.id.layoutContainer);
		screen.findViewById(R.id.popupButton).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(save.isEnabled() || share.isEnabled());
		panel.findViewById(R.id.close_ad_popup).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(save.isEnabled() && share.isEnabled());

		// Lets the work posted by closing the panel run before the next tap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		screen.findViewById(R.id.popupButton).performClick();
		assertFalse(save.isEnabled());
		// Back closes the open panel and leaves the screen running.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(save.isEnabled() && share.isEnabled());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void gifEncoderLoopsAndKeepsAManyColouredFrameCloseToItsSource() throws Exception {
		// Red and green differ for every (x, y), so all 32768 pixels are distinct colours and the
		// median cut is used.
		Bitmap frame = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 256; x++) {
			for (int y = 0; y < 128; y++) {
				frame.setPixel(x, y, android.graphics.Color.rgb(x, 2 * y, (x * 7 + y * 3) & 255));
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.start(out);
		encoder.addFrame(frame);
		// The same frame twice checks that an image after the first also decodes.
		encoder.addFrame(frame);
		encoder.finish();
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(out.toByteArray())));
		assertEquals(2, reader.getNumImages(true));
		int worst = 0;
		for (int i = 0; i < 2; i++) {
			BufferedImage read = reader.read(i);
			for (int x = 0; x < 256; x++) {
				for (int y = 0; y < 128; y++) {
					int a = frame.getPixel(x, y), b = read.getRGB(x, y);
					for (int shift = 0; shift < 24; shift += 8) {
						// Keeps the largest difference over each of the three channels of every
						// pixel in both frames.
						worst = Math.max(worst, Math.abs((a >> shift & 255) - (b >> shift & 255)));
					}
				}
			}
		}
		// 32768 colours in 256 palette entries.
		assertTrue("worst channel error " + worst, worst < 40);
		// Loop extension payload: sub-block size 3, id 1, loop count 0.
		assertTrue(new String(out.toByteArray(), "ISO-8859-1").contains("NETSCAPE2.0\3\1\0\0"));
	}
}
