/*
 * Used by hand to watch the app come up: it prints the launcher activity's view tree and the
 * wallpaper service's engine. Both classes are looked up by name through the package manager, so
 * no activity or service class is named at compile time. The engine's lifecycle calls are then
 * made directly, in the order a wallpaper host makes them.
 */
package com.sylelia.NatureLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinia.core.wallpaper.E3dLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric as Android would: the launcher activity, then the wallpaper service
 * bound and its engine created and made visible. Not run by mvn test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry; if none is declared it is
		// null and the next line throws.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> activityClass = Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), launcher).setup().get();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("activity: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");

		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		// Finds the service in this package that answers the wallpaper service action; if there is
		// none, resolveService returns null and this line throws.
		String serviceName = app.getPackageManager().resolveService(bind, 0).serviceInfo.name;
		WallpaperService service = Robolectric.buildService(
				Class.forName(serviceName).asSubclass(WallpaperService.class), bind).create().get();
		// The cast fails unless the service extends E3dLiveWallpaperService.
		E3dLiveWallpaperService.E3dGLEngine engine = (E3dLiveWallpaperService.E3dGLEngine) service.onCreateEngine();
		// onCreate builds the engine's GL view and renderer and adds the engine to the engines
		// list, which is where the count printed below comes from.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// Robolectric has no GL: the surface-created call that the GL thread makes is made here.
		engine.getJellyFishWrapper().onSurfaceCreated(null, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("service: " + service.getClass().getName() + ", engine renderer: "
				+ engine.getJellyFishWrapper().getClass().getName() + ", engines alive: "
				+ E3dLiveWallpaperService.engines.size());
	}

	private static void print(View view, String indent) {
		// A view without an id prints an empty name.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			// Children are printed depth first, each level indented two spaces more than its
			// parent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
