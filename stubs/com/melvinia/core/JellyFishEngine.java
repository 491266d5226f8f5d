// Stand-in for the native JellyFish 3D engine, a renderer that is not rebuilt here. It reads the
// scene's bytes from the archive that the settings name and logs what it read, and draws each
// frame in one solid colour: green while a scene is loaded, grey while none is.
package com.melvinia.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.microedition.khronos.opengles.GL10;

class JellyFishEngine {

	private static final String TAG = JellyFishEngine.class.getSimpleName();
	private byte[] mScene;

	void loadScene(JellyFishNativeWrapper.SettingItem item) {
		mScene = null;
		if (item == null) {
			Log.w(TAG, "no scene settings");
			return;
		}
		try {
			mScene = readScene(item);
			Log.i(TAG, "scene " + item.mSceneFile + " from " + item.mArchiveName + ": " + mScene.length + " bytes");
		} catch (IOException e) {
			Log.w(TAG, "scene " + item.mSceneFile + " missing from " + item.mArchiveName + ": " + e);
		}
	}

	private static byte[] readScene(JellyFishNativeWrapper.SettingItem item) throws IOException {
		ZipFile zip = null;
		InputStream in;
		if ("Zip".equals(item.mArchiveType)) {
			zip = new ZipFile(item.mArchiveName);
			ZipEntry entry = zip.getEntry(item.mSceneFile);
			if (entry == null) {
				zip.close();
				throw new FileNotFoundException(item.mSceneFile);
			}
			in = zip.getInputStream(entry);
		} else {
			in = new FileInputStream(new File(item.mArchiveName, item.mSceneFile));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (zip != null) {
				zip.close();
			}
		}
	}

	void pause() {
		Log.i(TAG, "paused");
	}

	void resume() {
		Log.i(TAG, "resumed");
	}

	void resize(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	void drawFrame(GL10 gl) {
		if (mScene != null) {
			gl.glClearColor(0.1f, 0.6f, 0.3f, 1f);
		} else {
			gl.glClearColor(0.4f, 0.4f, 0.4f, 1f);
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	void release() {
		mScene = null;
		Log.i(TAG, "scene released");
	}
}
