/*
 * Renderer used by the live wallpaper service. It builds the scene on surface creation, resumes
 * and pauses the GL surface view together with itself, and broadcasts a pause notice that the
 * service's receiver is registered for.
 */
package com.sylelia.wallpaper.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperWrapper extends BaseWrapper {

	private static final String TAG = WallpaperWrapper.class.getSimpleName();
	private boolean bFirstEnter = true;

	private String mWallpaperDrPath = "";
	private Handler mHandler;

	public WallpaperWrapper(Context context, Handler handler) {
		super(context, handler,true);
		mHandler = handler;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		createScene();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getGLSurfaceView() != null) {
			getGLSurfaceView().onResume();
		}
		setupAudio();
		if (bFirstEnter) {
			bFirstEnter = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Notify the dynamic receiver that the wallpaper was paused
		Intent intent = new Intent(mContext.getPackageName()+".dynamic_receiver");
		intent.putExtra("action", 2);
		mContext.sendBroadcast(intent);
		if (getGLSurfaceView() != null) {
			getGLSurfaceView().onPause();
		}
	}

	@Override
	public void loadExtraScene() {
		super.loadExtraScene();
	}
	
}
