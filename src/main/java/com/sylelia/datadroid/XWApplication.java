/*
 * Application subclass that keeps itself in a static field and, at startup, creates a bitmaps
 * subdirectory in a cache directory.
 */
package com.sylelia.datadroid;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class XWApplication extends Application {

	private static XWApplication instance = null;

	@Override
	public void onCreate() {

		super.onCreate();
		instance = this;

		initBitmapCacheDir(getApplicationContext());

	}

	public static void initBitmapCacheDir(Context context) {
		File cacheDir;
		// The external cache is used only when external storage is mounted; otherwise the
		// app-private internal cache holds the bitmaps folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = context.getExternalCacheDir();
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir = new File(cacheDir, "bitmaps");
		if (!cacheDir.exists())
			cacheDir.mkdirs();

	}

}
