package com.melvinia.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.melvinia.core.utils.ConfigUtils;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that drives the JellyFish engine. The settings are read when the GL surface is created,
 * not in the constructor, so that subclasses can set their own fields first.
 */
public class JellyFishNativeWrapper implements GLSurfaceView.Renderer {

	public static class SettingItem {
		public String mArchiveType;
		public String mArchiveName;
		public String mSceneFile;
	}

	protected Context mContext;
	protected SettingItem mSettingItem;
	private GLSurfaceView mGLSurfaceView;
	private final JellyFishEngine mEngine = new JellyFishEngine();

	public JellyFishNativeWrapper(Context context, Handler handler) {
		mContext = context;
	}

	public void initSettingItem() {
		mSettingItem = ConfigUtils.getTopSettingFromAssets(mContext, ConfigUtils.SCENE_CONFIG);
	}

	/** The archive's file name without its folder and extension. */
	public String getPacknameByPath(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public void createScene() {
		mEngine.loadScene(mSettingItem);
	}

	/** Loads the scene that the settings name now in place of the one shown. */
	public void loadExtraScene() {
		initSettingItem();
		createScene();
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		mGLSurfaceView = view;
	}

	public GLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	public void onPause() {
		mEngine.pause();
	}

	public void onResume() {
		mEngine.resume();
	}

	public void onSurfaceDestroyed() {
		mEngine.release();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initSettingItem();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mEngine.resize(gl, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		mEngine.drawFrame(gl);
	}
}
