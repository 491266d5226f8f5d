// Stand-in for the ad service's ad sizes: only the banner size that the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
