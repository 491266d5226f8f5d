/*
 * Checks the wallpaper engine's lifecycle against its service, and the microphone thread against a
 * fake audio source. The engine test creates an engine by hand and follows it through hide, show
 * and destroy, watching the static engines list, the broadcast sent on hiding and the service's
 * receiver. The microphone tests replace what AudioRecord reads, so a RecordThread sees loud
 * input, silence or read errors. They then check the message the thread posts, that the thread
 * ends and that the record is released.
 */
package com.sylelia.NatureLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.melvinia.core.threads.RecordThread;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;
import com.sylelia.wallpaper.wrapper.WallpaperWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The fake source is static, so it is cleared after each test to keep one test's input from
	 * reaching the next.
	 */
	@After
	public void clearSource() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Compares referents by identity. A collected engine's reference yields null and never
	 * matches.
	 */
	private boolean listed(E3dLiveWallpaperService.E3dGLEngine engine) {
		for (WeakReference<E3dLiveWallpaperService.E3dGLEngine> ref : E3dLiveWallpaperService.engines) {
			if (ref.get() == engine) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void engineRendersAndHidingBroadcastsToTheServicesReceiver() {
		ServiceController<ProjectNameWallpaperService> controller =
				Robolectric.buildService(ProjectNameWallpaperService.class).create();
		E3dLiveWallpaperService.E3dGLEngine engine =
				(E3dLiveWallpaperService.E3dGLEngine) controller.get().onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		assertTrue(engine.getJellyFishWrapper() instanceof WallpaperWrapper);
		assertTrue(listed(engine));

		engine.onVisibilityChanged(false);
		// Hiding must broadcast the action built from the package name, with an action extra of 2.
		// Exactly one registered receiver must pick it up, and destroying the service must
		// unregister it.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getPackageName() + ".dynamic_receiver", sent.getAction());
		assertEquals(2, sent.getIntExtra("action", 0));
		assertEquals(1, shadowOf(app).getReceiversForIntent(sent).size());
		ShadowLog.clear();
		engine.onVisibilityChanged(true);
		assertEquals("resumed", ShadowLog.getLogsForTag("JellyFishEngine").get(0).msg);

		engine.onDestroy();
		assertFalse(listed(engine));
		controller.destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(sent).isEmpty());
	}

	/**
	 * Every byte the thread reads is set to level. The loop waits up to 30 times 100 ms for
	 * message 7 to be queued, then stops the thread. It expects the thread to end within two
	 * seconds, report a true record status and have logged under Tools. The main looper is never
	 * idled, so a posted message stays queued and hasMessages tells whether one was sent.
	 */
	private boolean blowSent(final byte level) throws InterruptedException {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, level);
				return size;
			}
		});
		Handler handler = new Handler(Looper.getMainLooper());
		RecordThread thread = new RecordThread(handler, 7);
		thread.start();
		for (int i = 0; i < 30 && !handler.hasMessages(7); i++) {
			Thread.sleep(100);
		}
		thread.stopRecord();
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertTrue(thread.getRecordStatus());
		assertFalse(ShadowLog.getLogsForTag("Tools").isEmpty());
		return handler.hasMessages(7);
	}

	@Test
	public void aBlowIsSentAndSilenceIsNot() throws InterruptedException {
		assertTrue(blowSent((byte) 100));
		// Silence waits out the full three seconds of polling before returning false.
		assertFalse(blowSent((byte) 0));
	}

	@Test
	public void aFailedReadStillFreesTheMicrophone() throws InterruptedException {
		final AudioRecord[] record = new AudioRecord[1];
		// The provider keeps the AudioRecord it serves, so that record's state can be checked
		// after the thread ends.
		ShadowAudioRecord.setSourceProvider(audioRecord -> {
			record[0] = audioRecord;
			return new ShadowAudioRecord.AudioRecordSource() {
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					return AudioRecord.ERROR;
				}
			};
		});
		RecordThread thread = new RecordThread(new Handler(Looper.getMainLooper()), 7);
		thread.start();
		// There is no stopRecord call here: a read that returns ERROR must end the thread on its
		// own. The record must then be left uninitialized, the state release puts it in.
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, record[0].getState());
	}
}
