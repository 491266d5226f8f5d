/*
 * Static helpers for activities: an info-level logger tagged with the class's simple name, and a
 * runtime check that asks for a fixed set of eight permissions.
 */
package com.sylelia.NatureLiveWallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Tools {

	public static void log(String msg) {
		Log.i(Tools.class.getSimpleName(), msg);
	}

	public static void checkPermission(Activity context) {
		// Runtime permissions exist only from API 23 (M); on older releases the method returns
		// without doing anything, since permissions there are granted at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.INTERNET)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.ACCESS_NETWORK_STATE)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.READ_PHONE_STATE)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.WAKE_LOCK)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.ACCESS_WIFI_STATE)
							!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							Manifest.permission.GET_TASKS)
							!= PackageManager.PERMISSION_GRANTED) {
				
				// If even one of the eight is missing, all eight are requested together with
				// request code 1. The answer arrives asynchronously in the activity's
				// onRequestPermissionsResult, so this method returns before the user decides.
				ActivityCompat.requestPermissions(context,
						new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE, 
							Manifest.permission.READ_EXTERNAL_STORAGE, 
							Manifest.permission.INTERNET, 
							Manifest.permission.ACCESS_NETWORK_STATE, 
							Manifest.permission.READ_PHONE_STATE, 
							Manifest.permission.WAKE_LOCK, 
							Manifest.permission.ACCESS_WIFI_STATE, 
							Manifest.permission.GET_TASKS}, 
						1);  
				
				
			}
		} 
	}
}
