// Stand-in for the ad service's listener, which is not served: the callbacks that the app's
// callers override, onAdClosed() when the interstitial is closed and onAdLoaded() when an ad loads.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

}
