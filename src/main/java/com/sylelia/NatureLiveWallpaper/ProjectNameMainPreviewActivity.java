/*
 * Supplies the shared preview screen with the class name of this package's wallpaper service.
 */
package com.sylelia.NatureLiveWallpaper;

import com.sylelia.wallpaper.free.MainPreviewActivity;

public class ProjectNameMainPreviewActivity extends MainPreviewActivity  {

	@Override
	protected void setWallpaperName() {
		mClassName = ProjectNameWallpaperService.class.getCanonicalName();
	}

	 
}
