/* Stand-in for Google Play services (a host program on the device that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
	public static final Object API = new Object();

	public static final FusedLocation FusedLocationApi = new FusedLocation();

	public static final class FusedLocation {
		/** The device's last known GPS position, else its network one. */
		public Location getLastLocation(GoogleApiClient client) {
			// Ignores whether the client is connected, which the real call requires.
			LocationManager manager = (LocationManager) client.getContext()
					.getSystemService(Context.LOCATION_SERVICE);
			Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}
}
