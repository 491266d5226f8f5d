package com.melvinia.core.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.melvinia.core.JellyFishNativeWrapper;

/** The preview's GL view; pause and resume reach both the view and its renderer. */
public class E3dGLSurfaceView extends GLSurfaceView {

	private JellyFishNativeWrapper mWrapper;

	public E3dGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRendererWrapper(JellyFishNativeWrapper wrapper) {
		mWrapper = wrapper;
		wrapper.setGLSurfaceView(this);
		setRenderer(wrapper);
	}

	@Override
	public void onResume() {
		super.onResume();
		mWrapper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWrapper.onPause();
	}

	/** The scene is released on the GL thread, where it was made. */
	public void onDestroy() {
		queueEvent(new Runnable() {
			public void run() {
				mWrapper.onSurfaceDestroyed();
			}
		});
	}
}
