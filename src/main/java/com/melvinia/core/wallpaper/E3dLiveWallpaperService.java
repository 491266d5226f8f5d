package com.melvinia.core.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.melvinia.core.JellyFishNativeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Live wallpaper service whose engines each render through a GL view that draws into the engine's
 * surface. The engines alive are listed in engines; lock the list while walking it.
 */
public abstract class E3dLiveWallpaperService extends WallpaperService {

	public static final List<WeakReference<E3dGLEngine>> engines = new ArrayList<WeakReference<E3dGLEngine>>();

	protected abstract JellyFishNativeWrapper createRenderWrapper(E3dLiveWallpaperService service);

	@Override
	public Engine onCreateEngine() {
		return new E3dGLEngine();
	}

	public class E3dGLEngine extends Engine {

		private final WeakReference<E3dGLEngine> mRef = new WeakReference<E3dGLEngine>(this);
		private EngineGLSurfaceView mGLSurfaceView;
		private JellyFishNativeWrapper mWrapper;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mGLSurfaceView = new EngineGLSurfaceView();
			mWrapper = createRenderWrapper(E3dLiveWallpaperService.this);
			mWrapper.setGLSurfaceView(mGLSurfaceView);
			mGLSurfaceView.setRenderer(mWrapper);
			synchronized (engines) {
				engines.add(mRef);
			}
		}

		// The view registered itself on the engine's holder, so the holder's callbacks reach it
		// when the surface is created and changed.
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mWrapper.onSurfaceDestroyed();
		}

		// The wrapper pauses and resumes the view itself.
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				mWrapper.onResume();
			} else {
				mWrapper.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			synchronized (engines) {
				engines.remove(mRef);
			}
			mGLSurfaceView.onDestroy();
		}

		public GLSurfaceView getGLSurfaceView() {
			return mGLSurfaceView;
		}

		public JellyFishNativeWrapper getJellyFishWrapper() {
			return mWrapper;
		}

		/** Draws into the engine's surface holder. */
		class EngineGLSurfaceView extends GLSurfaceView {
			EngineGLSurfaceView() {
				super(E3dLiveWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/** Ends the GL thread. */
			void onDestroy() {
				super.onDetachedFromWindow();
			}
		}
	}
}
