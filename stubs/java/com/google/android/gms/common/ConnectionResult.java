/* Stand-in for Google Play services (a host program on the device that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
