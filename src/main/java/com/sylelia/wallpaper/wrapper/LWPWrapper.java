/*
 * Preview renderer whose scene source depends on path: an empty path means the superclass's
 * default settings, otherwise a Zip archive at that path. Because it passes isWallpaper false,
 * setupAudio does no work here. The scene is built when the GL surface is created, and each resume
 * after the first hops from the handler's thread to the GL thread.
 */
package com.sylelia.wallpaper.wrapper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melvinia.core.JellyFishNativeWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LWPWrapper extends BaseWrapper {

	private static final String TAG = LWPWrapper.class.getSimpleName();
	private boolean bFirstEnter = true;
	private String mPreviewDrPath = "";
	private Object mLoadLockObj = new Object();
	private String path;
	private Handler mHandler;

	public LWPWrapper(Context context, Handler handler, String path) {
		super(context, handler, false);
		this.path = path;
		mHandler = handler;
	}

	@Override
	public void initSettingItem() {
		if(TextUtils.isEmpty(path)){
			super.initSettingItem();
		}else{
			mSettingItem = new JellyFishNativeWrapper.SettingItem();
			mSettingItem.mArchiveType = "Zip";
			mSettingItem.mArchiveName = path;
			mSettingItem.mSceneFile = "";
		}
		// Placed after both branches so that mCurrentLWPPackname follows whichever archive name
		// ended up in mSettingItem.
		mCurrentLWPPackname = getPacknameByPath(mSettingItem.mArchiveName);
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		createScene();
	}

	@Override
	public void onResume() {
		super.onResume();

		setupAudio();
		if (bFirstEnter) {
			bFirstEnter = false;
		} else {
			mHandler.post(new PostRunnable());
		}
	}
 
	@Override
	public void loadExtraScene() {
		super.loadExtraScene();
	}

	class PostRunnable implements Runnable {
		public void run() {
			if (getGLSurfaceView() != null) {
				// queueEvent runs QueueRunnable on the GL rendering thread; the null check skips
				// the hop when no surface view is attached.
				getGLSurfaceView().queueEvent(new QueueRunnable());
			}
		}

		class QueueRunnable implements Runnable {
			public void run() {
			}
		}
	}

 
}
