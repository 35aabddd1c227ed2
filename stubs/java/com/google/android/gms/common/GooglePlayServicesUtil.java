/* Stand-in for Google Play services (a host program on the device that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	/** This stand-in device has Play services. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
