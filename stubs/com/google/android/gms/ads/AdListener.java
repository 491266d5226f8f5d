// Stand-in for the ad service's listener: the ad service is not rebuilt here and serves no ad,
// so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
