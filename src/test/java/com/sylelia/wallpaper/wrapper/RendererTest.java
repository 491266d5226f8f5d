/*
 * Checks that the scene settings and LWPWrapper bring the right scene bytes to the engine, taking
 * the engine's log line as the result. The shipped config must name an entry inside the app's own
 * package file. A wrapper given a zip path must load from that zip instead.
 */
package com.sylelia.wallpaper.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Handler;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.utils.ConfigUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Only the first entry is read, so the scene load must be the first thing each test logs under
	 * this tag.
	 */
	private String engineLog() {
		return ShadowLog.getLogsForTag("JellyFishEngine").get(0).msg;
	}

	@Test
	public void shippedSceneConfigNamesTheScenePackagedInTheAppsOwnFile() {
		JellyFishNativeWrapper.SettingItem item = ConfigUtils.getTopSettingFromAssets(app, ConfigUtils.SCENE_CONFIG);
		assertEquals("Zip", item.mArchiveType);
		assertEquals(app.getApplicationInfo().sourceDir, item.mArchiveName);
		assertEquals("assets/nature.scene", item.mSceneFile);
		assertNull(ConfigUtils.getTopSettingFromAssets(app, "no_such_config"));
	}

	@Test
	public void surfaceCreatedLoadsThePackagedScene() {
		LWPWrapper wrapper = new LWPWrapper(app, new Handler(), "");
		wrapper.onSurfaceCreated(null, null);
		String sourceDir = app.getApplicationInfo().sourceDir;
		// The logged byte count must equal the asset's size in the source tree, so the packaged
		// entry is read whole.
		long bytes = new File("src/main/assets/nature.scene").length();
		assertEquals("scene assets/nature.scene from " + sourceDir + ": " + bytes + " bytes", engineLog());
		assertEquals("NatureLiveWallpaper", wrapper.mCurrentLWPPackname);
	}

	@Test
	public void aPathLoadsThatZipAndASceneItLacksIsLogged() throws Exception {
		// One empty entry is written. The lookup does not find it, so the load fails with
		// FileNotFoundException.
		File zip = folder.newFile("forest.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("forest.scene"));
		out.close();
		LWPWrapper wrapper = new LWPWrapper(app, new Handler(), zip.getPath());
		wrapper.onSurfaceCreated(null, null);
		// getPacknameByPath turns a path ending in forest.zip into forest by dropping the folder
		// and everything from the last dot. The logged line has two spaces where the empty scene
		// name sits, and it ends with the exception's empty message.
		assertEquals("forest", wrapper.mCurrentLWPPackname);
		// The zip is searched for the empty scene file that LWPWrapper sets.
		assertEquals("scene  missing from " + zip.getPath() + ": java.io.FileNotFoundException: ", engineLog());
	}
}
