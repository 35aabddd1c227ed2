/* Stand-in for Google Play services (a host program on the device that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context) {
		// Keeps a random per-app id instead of asking Play services; never throws.
		SharedPreferences prefs = context.getSharedPreferences("AdvertisingIdStandIn", 0);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return false;
		}
	}
}
