/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
