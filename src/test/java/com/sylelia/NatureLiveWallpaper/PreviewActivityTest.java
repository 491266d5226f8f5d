/*
 * Drives the application and the preview activity under Robolectric and checks what a user would
 * meet: the bitmap cache folders, the window and renderer set up on launch, the permission
 * request, the preview's size, the set-wallpaper button and the lifecycle calls. Every test that
 * needs the activity gets it from open(). The renderer is observed only through the lines its
 * engine logs under the JellyFishEngine tag.
 */
package com.sylelia.NatureLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.AdView;
import com.melvinia.core.wallpaper.E3dGLSurfaceView;
import com.sylelia.datadroid.XWApplication;
import com.sylelia.wallpaper.wrapper.LWPWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start and resume. Idling the main looper then
	 * runs work posted during startup. Clearing started activities keeps startup launches out of
	 * what the button tests read back.
	 */
	private ActivityController<ProjectNameMainPreviewActivity> open() {
		ActivityController<ProjectNameMainPreviewActivity> controller =
				Robolectric.buildActivity(ProjectNameMainPreviewActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(controller.get()).clearNextStartedActivities();
		return controller;
	}

	@Test
	public void appStartMakesBitmapsInTheCacheOfTheMountedStorage() {
		// Startup alone must have made the bitmaps folder in the internal cache. Once the storage
		// state is set to mounted, calling initBitmapCacheDir again must make it under the
		// external cache.
		assertTrue(app instanceof XWApplication);
		assertTrue(new File(app.getCacheDir(), "bitmaps").isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XWApplication.initBitmapCacheDir(app);
		assertTrue(new File(app.getExternalCacheDir(), "bitmaps").isDirectory());
	}

	@Test
	public void previewOpensWithItsRendererPermissionsAndBanner() {
		ProjectNameMainPreviewActivity activity = open().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		E3dGLSurfaceView surface = activity.findViewById(R.id.main_preview_surfaceview);
		// GLSurfaceView keeps its renderer in a private field, read here by reflection.
		// setRendererWrapper must have handed that renderer this same view.
		LWPWrapper wrapper = ReflectionHelpers.getField(surface, "mRenderer");
		assertSame(surface, wrapper.getGLSurfaceView());
		// Eight permissions are asked for in one request, the same eight that the next test
		// grants.
		assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		ViewGroup ads = activity.findViewById(R.id.main_adview);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void noPermissionIsRequestedWhenAllAreGranted() {
		// With all eight granted up front, the activity must make no request at all, so the last
		// requested permission stays null.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.GET_TASKS);
		assertNull(shadowOf(open().get()).getLastRequestedPermission());
	}

	@Test
	public void layoutSizesThePreviewToTheScreensAspect() {
		ProjectNameMainPreviewActivity activity = open().get();
		View parent = activity.findViewById(R.id.rl_main_preview);
		ViewGroup.LayoutParams params = activity.findViewById(R.id.main_preview_surfaceview).getLayoutParams();
		// The parent must already be laid out; otherwise both sizes below could be zero and the
		// checks would prove nothing.
		assertTrue(parent.getHeight() > 0);
		// The height is 19/20 of the parent in integer arithmetic: a 1000-pixel parent gives 950.
		assertEquals(parent.getHeight() * 19 / 20, params.height);
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
		// The width keeps the screen's aspect, multiplying before dividing: 950 high on a 480 by
		// 800 screen gives 950 * 480 / 800 = 570.
		assertEquals(params.height * screen.widthPixels / screen.heightPixels, params.width);
	}

	/**
	 * Registers one activity that answers the given action, so the package manager resolves it.
	 * Without this, nothing resolves that action and the activity has nowhere to send it.
	 */
	private void resolve(String action) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "android";
		info.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
	}

	@Test
	public void setWallpaperOpensThePickerOnThisService() {
		resolve(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		ActivityController<ProjectNameMainPreviewActivity> controller = open();
		View button = controller.get().findViewById(R.id.set_wallpaper);
		button.performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(app.getPackageName(), ProjectNameWallpaperService.class.getName()),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// After the click, the button must stay unclickable until a pause and resume of the
		// activity make it clickable again.
		assertFalse(button.isClickable());
		controller.pause().resume();
		assertTrue(button.isClickable());
	}

	@Test
	public void setWallpaperFallsBackToTheChooserAndStartsNothingWhereNothingResolves() {
		ProjectNameMainPreviewActivity activity = open().get();
		activity.findViewById(R.id.set_wallpaper).performClick();
		// Neither the change action nor the chooser resolves yet, so the click must start nothing.
		// Once the chooser resolves, the click falls back to it.
		assertNull(shadowOf(activity).getNextStartedActivity());
		resolve(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		activity.findViewById(R.id.set_wallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void lifecycleReachesTheRendererAndDestroyStoresThePreference() {
		ActivityController<ProjectNameMainPreviewActivity> controller = open();
		// The log is cleared after startup so that index 0 is the pause the engine logs through
		// E3dGLSurfaceView.onPause, and index 1 is the resume that follows.
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals("paused", ShadowLog.getLogsForTag("JellyFishEngine").get(0).msg);
		assertEquals("resumed", ShadowLog.getLogsForTag("JellyFishEngine").get(1).msg);
		controller.stop().destroy();
		// The lookup defaults to true, so this passes only if destroy stored false under that key.
		assertFalse(app.getSharedPreferences("preferences_user", 0).getBoolean("open_recommend_apps", true));
	}
}
