/*
 * Reads scene settings from an app asset: only the first line is parsed, as space-separated
 * archive type, archive name and scene file, into a JellyFishNativeWrapper.SettingItem. Unknown
 * types, short lines, unmounted external storage, an empty file or any exception give null.
 */
package com.melvinia.core.utils;

import android.content.Context;
import android.os.Environment;

import com.melvinia.core.JellyFishNativeWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigUtils {
	public static final String SCENE_CONFIG = "scene_config"; 
	
	public static String getSceneZipDir(Context context)
	{
		return context.getApplicationInfo().sourceDir;
	}
	
	public static JellyFishNativeWrapper.SettingItem getTopSettingFromAssets(Context context, String fileName)
	{
		JellyFishNativeWrapper.SettingItem setting = null;
		BufferedReader reader = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader( context.getResources().getAssets().open(fileName));
			reader = new BufferedReader(isr);
			String line = null;
			String[] fields = null;
			if ( ( line = reader.readLine()) != null){
				fields = line.split(" ");
				// Three fields are required and extra ones are ignored; the split is on single
				// spaces, so doubled spaces produce empty fields.
				if (fields != null && fields.length >= 3) {

					setting = new JellyFishNativeWrapper.SettingItem();
					setting.mArchiveType = fields[0];
					if ( fields[0].equals("Zip")) {
						// A dot names the app's own APK, e.g. "Zip . x" gives the installed APK
						// path as the archive.
						if(fields[1].equalsIgnoreCase("."))
							setting.mArchiveName  = getSceneZipDir(context);
						else
							setting.mArchiveName  =fields[1];
						setting.mSceneFile = fields[2];
					}
					else if ( fields[0].equals("FileSystem")) {
						if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
							// Relative to the external storage root, so "FileSystem d f" gives
							// "<root>/d".
							setting.mArchiveName =  Environment.getExternalStorageDirectory().toString()+ "/" + fields[1];
							setting.mSceneFile = fields[2];
						}
						else
							return null;
					}
					else
						return null;
					
					return setting;
				} else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null)
			{
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after a caught exception or an empty asset.
		return null;
		
	}
}
