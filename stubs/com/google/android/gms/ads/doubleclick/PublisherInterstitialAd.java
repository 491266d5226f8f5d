// Stand-in for the ad service's interstitial: the ad service is not rebuilt here and serves no ad,
// so nothing loads, isLoaded stays false and the listener is never called.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(PublisherAdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
