/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {
	private AppEventListener appEventListener;
	private OnCustomRenderedAdLoadedListener customRenderedListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void loadAd(PublisherAdRequest request) {
		load(request.toString());
	}

	public void setAppEventListener(AppEventListener listener) {
		appEventListener = listener;
	}

	public AppEventListener getAppEventListener() {
		return appEventListener;
	}

	public void setOnCustomRenderedAdLoadedListener(OnCustomRenderedAdLoadedListener listener) {
		customRenderedListener = listener;
	}

	public OnCustomRenderedAdLoadedListener getOnCustomRenderedAdLoadedListener() {
		return customRenderedListener;
	}

	public String getMediationAdapterClassName() {
		// Always null here; the real view names the adapter of a loaded mediated ad.
		return null;
	}

	public void recordManualImpression() {
		android.util.Log.i("AdsStandIn", "recordManualImpression unit=" + getAdUnitId());
	}
}
