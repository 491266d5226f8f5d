/*
 * Live wallpaper service that renders through a WallpaperWrapper. While it exists, it listens for
 * the package-scoped dynamic_receiver broadcast that WallpaperWrapper sends on pause. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.sylelia.NatureLiveWallpaper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;
import com.sylelia.wallpaper.wrapper.WallpaperWrapper;

public class ProjectNameWallpaperService extends E3dLiveWallpaperService 
{
	private PendingIntent pendingIntent = null;
	private DynamicBroadcastReceiver receiver = null;
	@Override
	protected JellyFishNativeWrapper createRenderWrapper(E3dLiveWallpaperService service) {
		// The new Handler binds to the looper of the thread that calls this factory.
		return new WallpaperWrapper(service, new Handler());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(null != pendingIntent){
			pendingIntent = null;
		}
		receiver = new DynamicBroadcastReceiver();
		registerReceiver(receiver, new IntentFilter(getPackageName() + ".dynamic_receiver"));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			// The null check and reset keep the receiver from being unregistered twice; Android
			// throws IllegalArgumentException for a receiver that is not registered.
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	class DynamicBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context ctx, Intent intent) {
		}
	}
}
