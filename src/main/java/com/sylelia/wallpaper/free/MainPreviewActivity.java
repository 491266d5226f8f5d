/*
 * Abstract preview activity that renders the scene through an LWPWrapper in an E3dGLSurfaceView
 * scaled to the screen's aspect ratio, with a banner ad and a preloaded interstitial. Tapping the
 * set-wallpaper button shows the interstitial if it is ready, then opens the system live wallpaper
 * picker for the service a subclass names through setWallpaperName. The button stays disabled from
 * that tap until the next onResume.
 */
package com.sylelia.wallpaper.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinia.core.wallpaper.E3dGLSurfaceView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sylelia.NatureLiveWallpaper.R;
import com.sylelia.NatureLiveWallpaper.Tools;
import com.sylelia.wallpaper.wrapper.LWPWrapper;

import java.util.List;

public abstract class MainPreviewActivity extends FragmentActivity implements OnClickListener{

	private static final String KEY_OPEN_APPS = "open_recommend_apps";
	private static final String PREFERENCES_USER = "preferences_user";
	protected RelativeLayout base_layout;
	protected TextView tv_title;
	 
	protected Activity activity;
	protected Context context;
	protected DisplayMetrics mDm = new DisplayMetrics();
	private E3dGLSurfaceView surfaceView;
	private LinearLayout layout;
	private TextView set_wallpaper;
	private LinearLayout mAdViewContainer;
	private PublisherInterstitialAd interstitialAd;
	protected String mClassName;
	private String[] popup_attr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; setContentView
		// in turn must precede initView's findViewById calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.main_preview_activity);
		
		// mDm must be filled before the first layout pass, because GlobalLayoutListener divides by
		// its pixel dimensions.
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		context = this;
		activity = this;
		Tools.checkPermission(this);
		initView();
		// loadBannerAd needs the mAdViewContainer that initView finds, so these calls must stay in
		// this order.
		loadBannerAd();
		loadInterstitialAd();
	}

	protected void initView() {
		surfaceView = findViewById(R.id.main_preview_surfaceview);
		layout = findViewById(R.id.rl_main_preview);
		set_wallpaper = findViewById(R.id.set_wallpaper);
		
		mAdViewContainer = findViewById(R.id.main_adview);
		//预览背景
		surfaceView.setRendererWrapper(new LWPWrapper(this,new Handler(), ""));
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener());
		//预览设置壁纸
		set_wallpaper.setOnClickListener(this);
		
		tv_title = findViewById(android.support.v4.R.id.title);
		base_layout = findViewById(R.id.title_layout);
		
		
		popup_attr = getResources().getStringArray(
				R.array.popup_more);
	}
	
	 private void  loadInterstitialAd(){
		 	// 1、初始化大广告位
			interstitialAd = new PublisherInterstitialAd(this);
			// The interstitial starts loading here, once per activity; onClick shows it only if
			// loading has finished by the time of the tap.
			interstitialAd
					.setAdUnitId(getString(R.string.interstitial_ad_unit_ids));
			//设置广告加载监听器
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}
			});
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
 
	 private void loadBannerAd() {
			
		 //创建一个banner广告
		 AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		mAdViewContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"B3EEABB8EE11C2BE770B684D95219ECB").build();
		 
		adView.loadAd(adRequest);
	}

	
	@Override
	protected void onResume() {
		surfaceView.onResume();
		super.onResume();
		// Re-enables the button that onClick disables, so the user can try again after returning
		// from the picker.
		set_wallpaper.setClickable(true);
	}

	@Override
	protected void onPause() {
		surfaceView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		surfaceView.onDestroy();
		super.onDestroy();
		saveOpenRecommendApps(context, false );
	}

	class GlobalLayoutListener implements OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			int layoutHeight = layout.getHeight();
			// Example: a 1000 px tall container gives a 950 px surface; on a 1080x1920 screen the
			// width is 950*1080/1920 = 534.375, which integer division truncates to 534.
			int surfaceViewHeight = layoutHeight * 19 / 20;
			int surfaceViewWidth = (surfaceViewHeight * mDm.widthPixels) / mDm.heightPixels;
			// New params request another layout pass, so they are set only when the size changes.
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			if (params.width != surfaceViewWidth || params.height != surfaceViewHeight)
				surfaceView.setLayoutParams(new LinearLayout.LayoutParams(surfaceViewWidth,surfaceViewHeight));
		}
	}

	@Override
	public void onClick(View view) {
		if(view== set_wallpaper){
		
			// If the interstitial has not finished loading, no ad is shown and the wallpaper flow
			// continues straight away.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} 
			
		  
			setAsWallpaper();
			// Disabling the button blocks repeated taps from launching the picker more than once.
			set_wallpaper.setClickable(false);
			
		}
	 
	}
	/**
	 * Does nothing for a null context; otherwise commit writes the flag to the private
	 * preferences_user file synchronously on the calling thread.
	 */
	public static void saveOpenRecommendApps(Context context, boolean open) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFERENCES_USER, Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putBoolean(KEY_OPEN_APPS, open);
			editor.commit();
		}
	}


	/** 设置我的类名为壁纸 */
	@SuppressLint("InlinedApi")
	protected void setAsWallpaper() {
		Intent wallpaperintent = new Intent();
		// On API 16 or later the chain tries three intents in turn: the change-live-wallpaper
		// action preselecting this package's service, then the same action with no component, then
		// the generic chooser. Releases up to 15 go straight to the chooser.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			wallpaperintent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// setWallpaperName runs here, just before mClassName is needed, so subclasses need not
			// set it earlier.
			setWallpaperName();
			wallpaperintent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), mClassName));
			boolean isEnabled = isIntentAvailable(this, wallpaperintent);
			if (!isEnabled) {
				wallpaperintent = new Intent();
				wallpaperintent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				isEnabled = isIntentAvailable(this, wallpaperintent);
				if (!isEnabled)
				{
					wallpaperintent = new Intent();
					wallpaperintent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				}
			}
		} else {
			wallpaperintent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		 
		// If no activity resolves the final intent, nothing is launched, and the button stays
		// disabled until the next onResume.
		if (isIntentAvailable(this, wallpaperintent)) {
			startActivity(wallpaperintent);
	}
	}

	
	/**
	 * Resolves only activities that accept CATEGORY_DEFAULT, which is the set startActivity can
	 * reach for an implicit intent; a null context or intent yields false.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		if (context != null && intent != null) {
			final PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		}
		return false;
	}
	
	/**
	 * Must set mClassName to the fully qualified name of a wallpaper service in this package,
	 * since it becomes the class part of a ComponentName.
	 */
	protected abstract void setWallpaperName();
	
	
}
