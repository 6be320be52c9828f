package com.evnonex.rainonphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Tells the media scanner that a file has changed (here: was just deleted), so the gallery drops
 * it. Above API 18 the path itself is scanned; older versions rescan all external storage.
 */
public class ScanFile {

	public void refreshGallery(Context context, String path, int apiVersion) {
		if (apiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			MediaScannerConnection.scanFile(context, new String[] { path },
					null, null);
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
}
