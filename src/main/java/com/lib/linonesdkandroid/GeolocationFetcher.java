package com.lib.linonesdkandroid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.lib.lin.AsynTask.GetGeolocationAsync;
import com.lib.lin.interfaces.TaskCompleteListener;
import com.lin.pojo.GeolocationBean;
import com.lin.pojo.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class fetches the latitude and longitude of the device using Google
 * geolocation API.
 */
public class GeolocationFetcher {

	// Data related to cell towers
	private int homeMobileCountryCode = 0;
	private int homeMobileNetworkCode = 0;
	private int cellId = 0;
	private int cellLac = 0;
	private String carrier = "";

	// Phone type
	private String radioType = "";

	// Json
	private JSONObject parent = new JSONObject();
	private JSONObject cellTower = new JSONObject();
	private JSONObject wifiAccesPoint = new JSONObject();
	/**
	 * These are filled in place and never cleared. Calling createData twice on one instance adds
	 * the tower to the array again.
	 */
	private JSONArray cellTowerArray = new JSONArray();
	private JSONArray wifiAccessPointsArray = new JSONArray();

	private GetGeolocationAsync geolocationTask;
	private Context mContext;
	private TaskCompleteListener getResultFromServerInterface;

	private GeolocationBean locationBean;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application context
	 * @param getResultFromServerInterface
	 */
	public GeolocationFetcher(Context context,
			TaskCompleteListener getResultFromServerInterface) {
		mContext = context;
		this.getResultFromServerInterface = getResultFromServerInterface;
	}

	/**
	 * Fetches the latitude and longitude of the device
	 */
	public void fetchGeoLocation() {
		// When no network is connected, nothing happens and the listener is never called.
		if (isNetworkAvailable(mContext)) {

			// Get the system telephony service
			TelephonyManager teleManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Get the phone type
			radioType = getPhoneType(teleManager);
			System.out.println("radioType " + radioType);

			// Get the information based on phone type
			if (radioType.equalsIgnoreCase("gsm")) {

				// Network data
				getCellInfo(teleManager);

				// GSM based data
				getCarrierInfoGSM(teleManager);

				// Create the JSON request
				createData();

				// Call the web service
				callWebService();

			} else if (radioType.equalsIgnoreCase("cdma")) {
				// Network data
				getCellInfo(teleManager);

				// CDMA based data
				getCarrierInfoCDMA(teleManager);

				// Create the JSON request
				createData();

				// Call the API
				callWebService();
			}

			else {
				// Reached when a network is connected but the phone type is neither GSM nor CDMA.
				System.out.println("No Network");

				getResultFromServerInterface.onTaskCompleted(null,
						"Error in Network", null);

			}

		}
	}

	/**
	 * Call the Geolocation v1 Google API
	 */
	public void callWebService() {

		// Call the async task
		geolocationTask = new GetGeolocationAsync(mContext,
				Url.GEOLOCATION_API_URL + Constants.geoLocationApikey, locationBean,
				GeolocationBean.class, getResultFromServerInterface, parent);

		// An AsyncTask instance can execute only once, so a new task is built for every call.
		geolocationTask.execute();
	}

	/**
	 * Create the JSON data to POST
	 */
	public void createData() {
		// Cell data must be gathered before this call. getConnectedWifiInfo adds
		// "wifiAccessPoints" to parent as a side effect.
		try {

			// Make the JSON request
			parent.put("homeMobileCountryCode", homeMobileCountryCode);
			parent.put("homeMobileNetworkCode", homeMobileNetworkCode);
			parent.put("carrier", carrier);
			parent.put("radioType", radioType);

			// For CDMA these fields hold the base station id and the network id instead of cell id
			// and LAC.
			cellTower.put("cellId", cellId);
			cellTower.put("locationAreaCode", cellLac);
			cellTower.put("mobileCountryCode", homeMobileCountryCode);
			cellTower.put("mobileNetworkCode", homeMobileNetworkCode);

			// Add the cell towers to an array
			cellTowerArray.put(cellTower);

			// set the wifi access information
			getConnectedWifiInfo(mContext);

			// Build the JSON
			parent.put("cellTowers", cellTowerArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the phone type
	 * 
	 * @param mgr
	 * @return The phone type
	 */
	String getPhoneType(TelephonyManager mgr) {
		String type = "";
		// Phone types not listed here leave the result empty, and fetchGeoLocation treats that
		// like "none".
		switch (mgr.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			type = "none";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			type = "gsm";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			type = "cdma";
			break;
		}
		return type;
	}

	/**
	 * Get the network information of the cell towers
	 * 
	 * @param telManager
	 *            Telephony manager
	 */
	public void getCellInfo(TelephonyManager telManager) {
		// There are two ways to get the network, through network operator or
		// through sim's operator
		String networkOperator = telManager.getNetworkOperator();
		// The operator string is MCC followed by MNC, for example "310260" gives 310 and 260. It
		// is empty when the phone is not registered, which leaves the codes at 0 and carrier at
		// "".
		if (!networkOperator.isEmpty()) {

			homeMobileCountryCode = Integer.parseInt(networkOperator.substring(
					0, 3));
			homeMobileNetworkCode = Integer
					.parseInt(networkOperator.substring(3));
			carrier = telManager.getNetworkOperatorName();
		}

	}

	/**
	 * Get the phone connection information in GSM network
	 * 
	 * @param telManager
	 *            Telephony manager
	 */
	public void getCarrierInfoGSM(TelephonyManager telManager) {
		// The cast relies on the phone type being GSM. A null location leaves cellId and cellLac
		// at 0.
		GsmCellLocation loc = (GsmCellLocation) telManager.getCellLocation();
		if (loc != null) {
			// Cell id
			cellId = loc.getCid(); 

			// Location area code
			cellLac = loc.getLac(); 
		}
	}

	/**
	 * Get the phone connection information in CDMA network
	 * 
	 * @param telManager
	 *            Telephony manager
	 */
	public void getCarrierInfoCDMA(TelephonyManager telManager) {
		// The cast relies on the phone type being CDMA. A null location leaves both ids at 0.
		CdmaCellLocation loc = (CdmaCellLocation) telManager.getCellLocation();
		if (loc != null) {
			// Base station id
			cellId = loc.getBaseStationId(); 

			// Network id
			cellLac = loc.getNetworkId(); 

		}
	}

	/**
	 * Check the network availability
	 * 
	 * @param context
	 *            Application context
	 * @return Network connected or disconnected
	 */
	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable(Context context) {
		// Returns true if any network reports CONNECTED, and false if the service or the network
		// list is missing.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {

			return false;

		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}
			} else {

				return false;
			}
		}
		return false;
	}

	/**
	 * These fields are static, so the last values seen are shared across instances.
	 */
	private static String ssid;
	private static String wifiBSSID;
	private static int wifiSignalStrength;

	public void getConnectedWifiInfo(Context context) {
		try {

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Only the currently connected access point is sent, as a single entry with age 0. Any
			// exception leaves parent without "wifiAccessPoints".
			if (mWifi.isConnected()) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
						ssid = wifiInfo.getSSID();
						wifiBSSID = wifiInfo.getBSSID();
						wifiSignalStrength = wifiInfo.getRssi();

						wifiAccesPoint.put("macAddress",
								wifiBSSID.toUpperCase());
						wifiAccesPoint.put("signalStrength",
								wifiSignalStrength);
						wifiAccesPoint.put("age", 0);

						wifiAccessPointsArray.put(wifiAccesPoint);
						parent.put("wifiAccessPoints", wifiAccessPointsArray);
						
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
