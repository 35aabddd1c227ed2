/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Arrays;

/** An ad view: it checks its unit and sizes, logs what it is asked to load and reports it loaded. */
public abstract class BaseAdView extends ViewGroup {
	static final String TAG = "AdsStandIn";
	private String adUnitId;
	private AdSize[] adSizes;
	private AdListener adListener;

	protected BaseAdView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void setAdUnitId(String adUnitId) {
		if (this.adUnitId != null) {
			throw new IllegalStateException("The ad unit ID can only be set once.");
		}
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSizes(AdSize... adSizes) {
		if (adSizes == null || adSizes.length == 0) {
			throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
		}
		this.adSizes = adSizes;
	}

	public AdSize[] getAdSizes() {
		return adSizes;
	}

	public AdSize getAdSize() {
		return adSizes == null ? null : adSizes[0];
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	protected void load(String request) {
		if (adUnitId == null || adSizes == null) {
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		}
		// Only logs the request, where the real view fetches an ad, and then always reports it
		// loaded.
		Log.i(TAG, "loadAd unit=" + adUnitId + " sizes=" + Arrays.toString(adSizes) + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Empty, unlike the real view, which pauses its ad.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		removeAllViews();
	}
}
