/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {
	private Location location;
	private final Bundle customTargeting = new Bundle();
	private AdMobExtras networkExtras;

	@Override
	public String toString() {
		// Unlike the real request, gives readable text, which load appends to the logged line.
		String where = location == null ? "none" : location.getLatitude() + "," + location.getLongitude();
		return " location=" + where + " targeting=" + customTargeting
				+ " extras=" + (networkExtras == null ? "none" : networkExtras.getExtras());
	}

	public static class Builder {
		private final PublisherAdRequest request = new PublisherAdRequest();

		public Builder setLocation(Location location) {
			request.location = location;
			return this;
		}

		public Builder addCustomTargeting(String key, List<String> values) {
			request.customTargeting.putStringArrayList(key, new ArrayList<String>(values));
			return this;
		}

		public Builder addNetworkExtras(AdMobExtras extras) {
			request.networkExtras = extras;
			return this;
		}

		public PublisherAdRequest build() {
			return request;
		}
	}
}
