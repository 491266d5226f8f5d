/*
 * Common renderer base for the preview and the live wallpaper. The isWallpaper flag is true only
 * for the service's wrapper and gates setupAudio, and loadExtraScene runs the cancelRequest hook
 * before the superclass loads the scene.
 */
package com.sylelia.wallpaper.wrapper;

import android.content.Context;
import android.os.Handler;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseWrapper extends JellyFishNativeWrapper {
	protected String mCurrentLWPPackname = "";
	boolean isWallpaper = false;
	public BaseWrapper(Context context, Handler handler, boolean isWallpaper) {
		super(context, handler);
		this.isWallpaper = isWallpaper;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() { 
		super.onResume();
	}

	@Override
	public void onSurfaceDestroyed() {
		super.onSurfaceDestroyed();
	}
	
	@Override
	public void loadExtraScene() {
		cancelRequest();
		super.loadExtraScene();
	}
	
	/**
	 * Empty by default; an override runs at the start of every loadExtraScene call.
	 */
	protected void cancelRequest(){
		
	}
	
	protected void setupAudio() {
		if(mSettingItem != null && isWallpaper){
			// Holding the lock on the shared static engines list keeps code that synchronizes on
			// it from changing the list mid-loop; cleared weak references and engines without a
			// surface view are skipped.
			synchronized(E3dLiveWallpaperService.engines){
				for(WeakReference<E3dLiveWallpaperService.E3dGLEngine> engineRef : E3dLiveWallpaperService.engines){
					E3dLiveWallpaperService.E3dGLEngine otherE3dEngine = engineRef.get();
					if(otherE3dEngine != null && otherE3dEngine.getGLSurfaceView() != null){
						otherE3dEngine.getJellyFishWrapper();
					}
				}
			}
		}
	}
}
