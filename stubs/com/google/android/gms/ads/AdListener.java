// Stand-in for the ad service's listener, which is not served; its methods are named as the
// app's callers override them: c() when the interstitial is closed, a() when it fails to load.
package com.google.android.gms.ads;

public class AdListener {

	public void a() {
	}

	public void c() {
	}

}
