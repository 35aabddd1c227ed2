package com.lib.linonesdkandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Device, app and publisher values sent with ad requests and uploads. Each getter returns "" when
 * the value cannot be read.
 */
public class ParametersJson {

	private static final String LOG_TAG = "ParametersJson";
	private static final String Shared_Pref = "LinOne";

	public static String adInfo;
	private static boolean limitAdTracking;

	/**
	 * Reads the advertising id on a background thread, since Play services must not be asked on
	 * the main thread.
	 */
	public static void getIdThread(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient
							.getAdvertisingIdInfo(context);
					limitAdTracking = info.isLimitAdTrackingEnabled();
					adInfo = info.getId();
				} catch (Exception ex) {
					Log.i(LOG_TAG, "inside getIdThread " + ex.getMessage());
				}
			}
		}).start();
	}

	public static String doNotTrack() {
		return limitAdTracking ? "1" : "0";
	}

	public static String getLocalIpAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
		} catch (Exception ex) {
			return "";
		}
	}

	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (!useIPv4 || addr instanceof Inet4Address)) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside getIPAddress " + ex.getMessage());
		}
		return "";
	}

	public static String getAppLable(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			return "" + pm.getApplicationLabel(context.getApplicationInfo());
		} catch (Exception ex) {
			return "";
		}
	}

	public static String getBundleId(Context context) {
		return context.getPackageName();
	}

	public static String getAppStoreUrl(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception ex) {
			return "";
		}
	}

	public static String getTimeZone(Context context) {
		return TimeZone.getDefault().getID();
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** The first three digits of the network operator, as GeolocationFetcher.getCellInfo reads it. */
	public static String getMCC(Context context) {
		String operator = getNetworkOperator(context);
		return operator.length() > 3 ? operator.substring(0, 3) : "";
	}

	public static String getMNC(Context context) {
		String operator = getNetworkOperator(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	private static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getNetworkOperator();
		return operator == null ? "" : operator;
	}

	public static void setPubCode(Context context, String pubCode) {
		putString(context, "pubCode", pubCode);
	}

	public static String getPubCode(Context context) {
		return getString(context, "pubCode");
	}

	public static void setAppName(Context context, String appName) {
		putString(context, "appName", appName);
	}

	public static String getAppName(Context context) {
		return getString(context, "appName");
	}

	public static void setPubName(Context context, String pubName) {
		putString(context, "pubName", pubName);
	}

	public static String getPubName(Context context) {
		return getString(context, "pubName");
	}

	public static void setServerVersion(Context context, String serverVersion) {
		putString(context, "serverVersion", serverVersion);
	}

	public static String getServerVersion(Context context) {
		return getString(context, "serverVersion");
	}

	private static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	private static String getString(Context context, String key) {
		return context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).getString(key, "");
	}
}
