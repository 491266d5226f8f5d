package com.melvinia.core.utils;

import android.content.Context;
import android.os.Environment;

import com.melvinia.core.JellyFishNativeWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigUtils {
	public static final String SCENE_CONFIG = "scene_config"; 
	
	public static String getSceneZipDir(Context mContext)
	{
		return mContext.getApplicationInfo().sourceDir;
	}
	
	/**
	 * Reads only the first line of the asset, expected as three space-separated fields: archive
	 * type, archive name, scene file. Returns null for a missing or empty asset, fewer than three
	 * fields, an unknown type, or unmounted external storage.
	 */
	public static JellyFishNativeWrapper.SettingItem getTopSettingFromAssets(Context mContext, String fileName)
	{
		JellyFishNativeWrapper.SettingItem tempSetting = null;
		BufferedReader reader = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader( mContext.getResources().getAssets().open(fileName));
			reader = new BufferedReader(isr);
			String tempString = null;
			String[] tempStrings = null;
			if ( ( tempString = reader.readLine()) != null){
				tempStrings = tempString.split(" ");
				if (tempStrings != null && tempStrings.length >= 3) {

					tempSetting = new JellyFishNativeWrapper.SettingItem();
					tempSetting.mArchiveType = tempStrings[0];
					if ( tempStrings[0].equals("Zip")) {
						// A name of "." means the app's own package file is the zip archive.
						if(tempStrings[1].equalsIgnoreCase("."))
							tempSetting.mArchiveName  = getSceneZipDir(mContext);
						else
							tempSetting.mArchiveName  =tempStrings[1];
						tempSetting.mSceneFile = tempStrings[2];
					}
					else if ( tempStrings[0].equals("FileSystem")) {
						if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
							// FileSystem names are relative to the external storage root.
							tempSetting.mArchiveName =  Environment.getExternalStorageDirectory().toString()+ "/" + tempStrings[1];
							tempSetting.mSceneFile = tempStrings[2];
						}
						else
							return null;
					}
					else
						return null;
					
					return tempSetting;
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
		return null;
		
	}
}
