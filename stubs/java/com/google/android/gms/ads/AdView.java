/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		if (getAdSize() != null) {
			throw new IllegalStateException("The ad size can only be set once on AdView.");
		}
		setAdSizes(adSize);
	}

	public void loadAd(AdRequest request) {
		// Ignores the request, which the real view sends.
		load("");
	}
}
