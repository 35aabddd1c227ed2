/*
 * Wraps a PublisherAdView in a LinearLayout and attaches device, app and location extras to every
 * ad request it builds. Construction gathers device and app details through ParametersJson, starts
 * a Play Services location client, and runs background server calls for publisher validation, ad
 * unit data and geofence campaigns. showAd records the sizes and extras it is given, then displays
 * at once or waits for onConnected to supply a fused location. Display either loads directly or
 * lets a geofence matching task choose the ad unit and targeting first. resume and pause set and
 * cancel a wake-up alarm and its broadcast receiver.
 */
package com.lib.linonesdkandroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.OnCustomRenderedAdLoadedListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.lib.lin.AsynTask.GetAdUnitDataFromServerAsync;
import com.lib.lin.AsynTask.GetDataFromServerAsync;
import com.lib.lin.interfaces.CallBackListener;
import com.lib.lin.interfaces.NotifyListener;
import com.lin.pojo.AuthParam;
import com.lin.pojo.AuthParamServer;
import com.lin.pojo.GeoCampaignUtil;
import com.lin.pojo.Url;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class LinOneBanner extends LinearLayout implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Action string shared by the alarm's intent and the receiver's filter; both must use this
	 * same value for the alarm to reach the receiver.
	 */
	static String keyLinSdkReciever = "LinSdkReciever";
	// Android 12 needs a mutability flag on the refresh alarm's PendingIntent; it exists from API 23.
	static final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
			? PendingIntent.FLAG_IMMUTABLE : 0;
	/**
	 * When true, the constructor skips initConstValues, so no ad view exists and showAd, pause and
	 * resume do nothing.
	 */
	boolean disableSDK = false;
	private GoogleApiClient mGoogleApiClient;
	private NotifyListener listener;
	private String pubId;
	/**
	 * Whole days since the stored validation stamp, using integer division, so 6.9 days counts as
	 * 6.
	 */
	private long days;
	private String appName, bundleId, appStoreUrl, appVersion, timezone, nwType,
			mcc, mnc;

	private Context context, viewContext;

	/**
	 * Name of the preference file holding the validation stamp, the server action and the encode
	 * value; settings and editor below are reloaded from it on each access.
	 */
	private final String Shared_Pref = "LinOne";
	private SharedPreferences settings;

	private SharedPreferences.Editor editor;
	private String ip_address;

	private static final String LOG_TAG = "SDK Banner";

	private PublisherAdView mAdView;

	private PublisherInterstitialAd mPublisherInterstitialAd;

	/**
	 * adSizes, bundle and isshowAd keep a pending showAd request so displayLocation can display it
	 * after the location client connects; a null adSizes marks a request from a deprecated showAd.
	 */
	private AdSize[] adSizes;

	private Bundle bundle;
	private boolean isshowAd;

	/**
	 * Used only for CUSTOM_BANNER; set by the four-argument deprecated showAd and 0 until then.
	 */
	private int width, height;

	/**
	 * Static, so it is fetched once from the first instance's context and shared by every banner
	 * after that.
	 */
	private static LocationManager locationManager = null;

	/**
	 * Fused or stored location; null when neither is known, and then requests carry no location or
	 * lat/lng extras.
	 */
	private Location location;

	/**
	 * Rebuilt by initRequest before each load and shared by the banner and the interstitial.
	 */
	private PublisherAdRequest adRequest;

	private LinOnePref linOnePref;

	private AD_SIZES sizes;

	private GeoCampaignUtil geoCampaignUtil = null;

	private String campaignDataJson;

	/**
	 * Geofence ids chosen by the geofence task; when not empty they are sent under the geofence_id
	 * custom targeting key.
	 */
	private List<String> customTarget = new ArrayList<String>();

	/**
	 * Used by setViewAdUnitId only while the view has no ad unit id yet.
	 */
	private String partnerAdunitId;

	private Bundle extras;

	/**
	 * Registered on resume and unregistered on pause.
	 */
	private LinSdkReciever broadcastReceiver;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LinOneBanner(Context context, String pub_id) {
		super(context);
		initConstValues(context, pub_id);
	}

	/**
	 * With disableSDk true, no fields are set up: mAdView stays null, so the pass-through getters
	 * and setters cannot be used.
	 */
	public LinOneBanner(Context context, String pub_id, boolean disableSDk) {
		super(context);
		disableSDK = disableSDk;
		if (disableSDk == false) {
			initConstValues(context, pub_id);
		}
	}

	/**
	 * Collects device and app data, sets up the ad view and location client, and starts the
	 * background server calls. Any exception stops the remaining steps and is only logged.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initConstValues(Context context, String pub_id) {
		Log.i(LOG_TAG, "Sequence LinOneConstructor called");
		this.context = context;
		pubId = pub_id;
		viewContext = getContext();
		if (locationManager == null) {
			locationManager = (LocationManager) viewContext
					.getSystemService(Context.LOCATION_SERVICE);
		}
		broadcastReceiver = new LinSdkReciever();

		geoCampaignUtil = new GeoCampaignUtil(this.context);
		linOnePref = new LinOnePref(this.context);
		linOnePref.setPublisherID(pub_id);

		mAdView = new PublisherAdView(context);

		// Installed before any caller listener; a later setAdListener call replaces it.
		defaultPublisherViewSetAdListner();

		try {
			ParametersJson.getIdThread(this.context);
			ip_address = ParametersJson.getLocalIpAddress(context);

			// Fall back to the interface address when no usable local address was found
			if (TextUtils.isEmpty(ip_address)
					|| ip_address.equalsIgnoreCase("0.0.0.0")) {
				ip_address = ParametersJson.getIPAddress(true);

			}

			appName = ParametersJson.getAppLable(context);
			bundleId = ParametersJson.getBundleId(context);
			appStoreUrl = ParametersJson.getAppStoreUrl(context);
			appVersion = ParametersJson.getAppVersion(context);
			timezone = ParametersJson.getTimeZone(context);
			nwType = ParametersJson.getNetworkType(context);
			mcc = ParametersJson.getMCC(context);
			mnc = ParametersJson.getMNC(context);

			// Without Play Services no client is built, so isLocationClientPending stays false and
			// showAd displays at once.
			if (checkPlayServices()) {
				buildGoogleApiClient(this.context);
			}

			Calendar today = Calendar.getInstance();
			// A stored stamp of 0 means no validation is on record. The stamp is written before
			// the request is sent, so the next check depends only on elapsed days, whatever the
			// reply.
			if (getCurrentTime() <= 0) {
				setCurrentTime(today.getTimeInMillis());
				// Called with the server's reply; it stores the action, publisher code, app name,
				// publisher name and server version, and stores the encode value only when it is
				// non-null.
				listener = new NotifyListener() {
					@Override
					public void getAuthParam(AuthParamServer param) {
						try {
							setActionParam(param.getAction());
							// Storing details in SharedPref
							ParametersJson.setPubCode(LinOneBanner.this.context,
									param.getPub_code());
							ParametersJson.setAppName(LinOneBanner.this.context,
									param.getAppName());
							ParametersJson.setPubName(LinOneBanner.this.context,
									param.getPublisherName());
							ParametersJson.setServerVersion(LinOneBanner.this.context,
									param.getServer_version());

							param.getAction().equalsIgnoreCase("continue");

							if (param.getEncode() != null) {
								setEncodeParam(param.getEncode());
							}

						} catch (Exception ex) {
							Log.i(LOG_TAG, "inside getAuthParam " + ex.getMessage());
						}
					}

					@Override
					public void getCampaignData(String campaignData) {
					}
				};
				AuthParam param = new AuthParam();

				// A blank ID is only logged; the request still goes out, without a publisher code.
				if (TextUtils.isEmpty(pubId)) {
					Log.e(LOG_TAG, "Publisher ID cannot be left blank");
				} else {
					param.setPcode(pubId);
				}

				param.setAppname(appName);
				param.setSdkversion(getSdkVersion());

				Gson mGson = new Gson();
				String jsonBody = mGson.toJson(param);

				GetDataFromServerAsync async = new GetDataFromServerAsync(
						this.context, Url.prod_validation_url, jsonBody,
						listener, appName);

				// Runs on the shared pool so it can run in parallel with the ad unit and geofence
				// tasks.
				async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				long diff = today.getTimeInMillis() - getCurrentTime();
				days = diff / DateUtils.DAY_IN_MILLIS;
				getActionParam().equalsIgnoreCase("continue");

				// Example: a stamp 8 days old gives days = 8, so it is cleared and the next
				// construction sends the validation request again.
				if (days >= 7) {
					setCurrentTime(0);
				}
			}
			// Ad unit data is requested only while nothing is stored for it.
			if (linOnePref.getAdUnitPref().equals("")) {
				GetAdUnitDataFromServerAsync adunitIDAsync = new GetAdUnitDataFromServerAsync(
						this.context, pubId);
				adunitIDAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			geoCampaignUtil.syncGeofenceCampaigns(pub_id);

		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside LinOneBanner " + ex.getMessage());
		}
	}

	/**
	 * A layout gives no publisher ID, so initConstValues runs with none, as for a blank one.
	 */
	public LinOneBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets vertical orientation; the others keep LinearLayout's default
		// horizontal orientation.
		this.setOrientation(LinearLayout.VERTICAL);
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		geoCampaignUtil = new GeoCampaignUtil(context);
		initConstValues(context, null);
	}

	@SuppressLint("NewApi")
	public LinOneBanner(Context context, AttributeSet attrs, int defStyle) {
		// A layout gives no publisher ID, so initConstValues runs with none, as for a blank one.
		super(context, attrs, defStyle);
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		geoCampaignUtil = new GeoCampaignUtil(context);
		initConstValues(context, null);
	}

	public void destroy() {
		mAdView.destroy();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Cancels the refresh alarm before unregistering its receiver. unregisterReceiver throws
	 * IllegalArgumentException if the receiver is not registered, so pause must follow a resume.
	 */
	public void pause() {
		if (disableSDK == false) {
			mAdView.pause();
			stopLinSdkRecieverTocall();
			context.unregisterReceiver(broadcastReceiver);
		}

	}

	public void recordManualImpression() {
		mAdView.recordManualImpression();
	}

	public void resume() {
		if (disableSDK == false) {
			mAdView.resume();
			// Registered on each resume and removed on pause, so resume and pause calls must
			// alternate.
			// From Android 13 the receiver is registered for this app's own broadcasts only, as
			// Android 14 requires.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(broadcastReceiver, new IntentFilter(
						keyLinSdkReciever), Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(broadcastReceiver, new IntentFilter(
						keyLinSdkReciever));
			}
			setLinSdkRecieverToCall();
		}
	}

	/**
	 * Replaces the listener that logs load errors.
	 */
	public void setAdListener(AdListener adListener) {
		mAdView.setAdListener(adListener);
	}

	public void setAppEventListener(AppEventListener appEventListener) {
		mAdView.setAppEventListener(appEventListener);
	}

	public void setOnCustomRenderedAdLoadedListener(
			OnCustomRenderedAdLoadedListener onCustomRenderedAdLoadedListener) {
		mAdView.setOnCustomRenderedAdLoadedListener(onCustomRenderedAdLoadedListener);
	}

	public AdListener getAdListener() {
		return mAdView.getAdListener();
	}

	public AdSize getAdSize() {
		return mAdView.getAdSize();
	}

	public AdSize[] getAdSizes() {
		return mAdView.getAdSizes();
	}

	public String getAdUnitId() {
		return mAdView.getAdUnitId();
	}

	public AppEventListener getAppEventListener() {
		return mAdView.getAppEventListener();
	}

	public String getMediationAdapterClassName() {
		return mAdView.getMediationAdapterClassName();
	}

	public OnCustomRenderedAdLoadedListener getOnCustomRenderedAdLoadedListener() {
		return mAdView.getOnCustomRenderedAdLoadedListener();
	}

	/**
	 * Replaces the context used later for preferences, the alarm, the receiver, the service start
	 * and interstitials. The ID reaches the view at the next display, and only if the view has no
	 * ad unit id yet.
	 */
	public void setAdUnitId(Context mContext, String adUnitId) {
		context =mContext;
		this.partnerAdunitId = adUnitId;
		Log.i(LOG_TAG, "Sequence setting Adunit id");
	}

	/**
	 * Writes a static field, so the key applies to every banner.
	 */
	public void setGelocationApiKey(String apikey) {
		Constants.geoLocationApikey = apikey;
	}

	/**
	 * Fixed sizes for the deprecated showAd; displayAd maps RECTANGLE to MEDIUM_RECTANGLE,
	 * BANNER_SIZE to BANNER, BANNER_SIZE_300x50 to 300x50, and CUSTOM_BANNER to width and height.
	 */
	@Deprecated
	public enum AD_SIZES {
		RECTANGLE, BANNER_SIZE, BANNER_SIZE_300x50, CUSTOM_BANNER
	}

	public void showAd(AdSize... adSize) {
		showAd(null, adSize);
	}

	public void showAd(Bundle extra, AdSize... adSize) {

		if (disableSDK == false) {

			isshowAd = true;
			bundle = extra;
			adSizes = adSize;

			// Each case falls back to 320x50. A single null element is replaced inside the array
			// that was passed, which is the caller's own array when one was passed explicitly.
			if (adSizes == null) {
				setDefaultAdSize(new AdSize[1]);
			} else if (adSizes.length == 0) {
				adSizes = new AdSize[1];
				adSizes[0] = new AdSize(320, 50);
			} else if (adSizes.length == 1 && adSizes[0] == null) {
				setDefaultAdSize(adSizes);
			}
			// A rejected size list is only logged; showAd goes on to display.
			try {
				mAdView.setAdSizes(adSizes);
			} catch (IllegalArgumentException exc) {
				Log.d(LOG_TAG, exc.getMessage());
			}

			// With GPS off, without Play Services, or once the location client is connected, the ad
			// is shown at once using the known or stored location; otherwise nothing is shown here,
			// and isshowAd stays true so that onConnected, through displayLocation, shows it once a
			// fused location is known.
			if (!isGPSEnabled() || !isLocationClientPending()) {

				if (location == null) {
					location = linOnePref.getUserLocationGps();
					// A stored latitude of exactly 0 is taken to mean no stored location.
					if (location.getLatitude() == 0) {
						location = null;
					}
				}

				displayAd(extra, adSizes);
				isshowAd = false;
			}

		}
	}

	private void setDefaultAdSize(AdSize... defaultSizes) {
		defaultSizes[0] = new AdSize(320, 50);
		adSizes = defaultSizes;
	}

	/**
	 * The method displays the Advertisement within the application of the
	 * Publisher.
	 * 
	 * @param adSize
	 * 
	 */
	@Deprecated
	public void showAd(AD_SIZES adSize, int width, int height, Bundle extra) {
		// Stores the request the same way as the varargs showAd, but a null adSizes sends any
		// deferred display to the fixed-size displayAd.
		this.width = width;
		this.height = height;
		isshowAd = true;
		sizes = adSize;
		bundle = extra;
		adSizes = null;
		if (disableSDK == false && (!isGPSEnabled() || !isLocationClientPending())) {
			displayAd(adSize, extra);
			isshowAd = false;
		}
	}

	@Deprecated
	public void showAd(AD_SIZES adSize, int width, int height) {
		showAd(adSize, width, height, null);
	}

	/**
	 * width and height are not changed here, so CUSTOM_BANNER uses the values from the last
	 * four-argument call.
	 */
	@Deprecated
	public void showAd(AD_SIZES adSize, Bundle extra) {
		isshowAd = true;
		sizes = adSize;
		bundle = extra;
		adSizes = null;
		if (disableSDK == false && (!isGPSEnabled() || !isLocationClientPending())) {
			displayAd(adSize, extra);
			isshowAd = false;
		}
	}

	@Deprecated
	public void showAd(AD_SIZES adSize) {
		showAd(adSize, null);
	}

	/**
	 * Each call replaces the earlier interstitial and uses the current context.
	 */
	public PublisherInterstitialAd setInterstitialAd(String adUnitId) {
		mPublisherInterstitialAd = new PublisherInterstitialAd(context);
		mPublisherInterstitialAd.setAdUnitId(adUnitId);

		return mPublisherInterstitialAd;
	}

	/**
	 * Does nothing until setInterstitialAd has been called. The request carries the same extras,
	 * location and geofence targeting as the banner.
	 */
	public void requestNewInterstitial(Bundle bundle) {
		if (mPublisherInterstitialAd != null) {
			initRequest(bundle);

			mPublisherInterstitialAd.loadAd(adRequest);
		}
	}

	public void requestNewInterstitial() {
		requestNewInterstitial(null);
	}

	public void requestNewAd() {
		requestNewAd(null);
	}

	/**
	 * Reloads the current view with a fresh request, keeping its sizes and ad unit id; failures
	 * are only logged.
	 */
	public void requestNewAd(Bundle bundle) {
		try {
			initRequest(bundle);
			mAdView.loadAd(adRequest);
		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside displayAd " + ex.getMessage());
		}
	}

	/**
	 * Sets one fixed size from the enum and loads at once, with no geofence step and no service
	 * start.
	 */
	private void displayAd(AD_SIZES adSize, Bundle extra) {
		try {
			boolean geoFenceFound = false;
			initRequest(extra);

			switch (adSize) {
			case RECTANGLE:
				mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				break;

			case BANNER_SIZE:
				mAdView.setAdSizes(AdSize.BANNER);
				break;

			case BANNER_SIZE_300x50:
				mAdView.setAdSizes(new AdSize(300, 50));
				break;

			case CUSTOM_BANNER:

				mAdView.setAdSizes(new AdSize(width, height));
				break;

			default:
				mAdView.setAdSizes(AdSize.BANNER);
				break;
			}

			// The banner is removed and added again so that it is this layout's only ad child when
			// it loads.
			if (this.getChildCount() > 0) {
				this.removeView(mAdView);
			}

			setViewAdUnitId();
			this.addView(mAdView);
			mAdView.loadAd(adRequest);

		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside displayAd " + ex.getMessage());
		}
	}

	/**
	 * Chooses between geofence matching and a direct load, then starts LinSdkService. The sizes
	 * are already on the view from showAd; here they are only passed to the geofence task.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void displayAd(Bundle extra, AdSize... adSize) {

		List<String> listAdSizes = new ArrayList<String>();

		try {

			// Keeps the part of each size's string form before the first "_as"; a string without
			// "_as" is kept whole.
			int i = 0;
			while (i < adSize.length) {
				String adsizes = "" + adSize[i];
				String[] splitString = adsizes.split("_as");

				listAdSizes.add(splitString[0]);
				i++;
			}

			// check if campaign shared preferances has any campaign ?
			extras = setExtra(extra);
			campaignDataJson = linOnePref.getCampaignDataPref();
			// Geofence matching runs only when campaign data is stored and a location is known;
			// otherwise the ad loads at once.
			if (campaignDataJson != null && !campaignDataJson.equalsIgnoreCase("")
					&& location != null) {

				// Runs when the geofence task finishes; it adopts the chosen ad unit, targeting
				// ids and extras, then builds the request and loads it.
				CallBackListener callbackListner = new CallBackListener() {

					@Override
					public void notifyBack(Bundle extra, String adunitid,
							List<String> custTarget) {
						try {
							Log.i(LOG_TAG, "Sequence through async creating ad request & load ad");
							
							partnerAdunitId = adunitid;
							customTarget = custTarget;
							extras = extra;
							initRequest(extras);
							setViewAdUnitId();
							if (getChildCount() > 0) {
								removeView(mAdView);
							}
							addView(mAdView);
							mAdView.loadAd(adRequest);
						} catch (Exception ex) {
							Log.d(LOG_TAG,
									"inside displayAd geofence notifyBack "
											+ ex.getMessage());
						}
					}
				};

				final GeoCampaignUtil.FindAndCompareGeofence geofenceJobFeed = geoCampaignUtil
						.new FindAndCompareGeofence(extra, callbackListner,
						customTarget, location, partnerAdunitId,
						campaignDataJson, listAdSizes);
				geofenceJobFeed
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// The extra passed in is used again here; setExtra has already filled it, so the
				// request carries the same keys.
				Log.i(LOG_TAG, "Sequence creating ad request & load ad");
				initRequest(extra);
				setViewAdUnitId();
				if (this.getChildCount() > 0) {
					this.removeView(mAdView);
				}
				this.addView(mAdView);
				mAdView.loadAd(adRequest);
			}

			// Runs after either branch, so the service starts before a geofence-matched ad has
			// loaded.
			if(disableSDK==false){
			Intent startLinSdkService = new Intent(context, LinSdkService.class);
			startLinSdkService.putExtra("callAdSource", "ad_call");
			context.startService(startLinSdkService);		
			}

		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside displayAd " + ex.getMessage());
		}
	}

	/**
	 * Only the first valid ID is applied; once the view has an ID, later changes to
	 * partnerAdunitId do not reach it. Empty values and the text "null" are rejected.
	 */
	private void setViewAdUnitId() {
		try {
			if (mAdView.getAdUnitId() == null) {
				if (partnerAdunitId != null
						&& !partnerAdunitId.equalsIgnoreCase("")
						&& !partnerAdunitId.equalsIgnoreCase("null")) {
					mAdView.setAdUnitId(partnerAdunitId);
				} else {
					Log.i(LOG_TAG, "Please set valid adunitId");
				}
			}
		} catch (IllegalStateException e) {
			Log.d(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * Setting Extra prams bur user wants to use in this adcall *
	 */
	private Bundle setExtra(Bundle extra) {

		// A non-null bundle from the caller is filled in place, so the caller sees the added keys.
		Bundle bundleExtra = extra;

		if (bundleExtra == null) {
			bundleExtra = new Bundle();
		}

		bundleExtra.putString("GoogleAdId", ParametersJson.adInfo);
		bundleExtra.putString("DO_NOT_TRACK", ParametersJson.doNotTrack());
		bundleExtra.putString("URL_ENCODED_IP_ADDRESS", ip_address);
		bundleExtra.putString("URL_ENCODED_APP_NAME", appName);
		bundleExtra.putString("APP_BUNDLE_ID", bundleId);
		bundleExtra.putString("URL_ENCODED_APP_STORE_URL", appStoreUrl);
		bundleExtra.putString("URL_ENCODED_APP_VERSION", appVersion);
		bundleExtra.putString("URL_ENCODED_CONNECTION_TYPE", nwType);
		bundleExtra.putString("URL_ENCODED_TIMEZONE", timezone);
		bundleExtra.putString("URL_ENCODED_MCC", mcc);
		bundleExtra.putString("URL_ENCODED_MNC", mnc);

		// Lat/lng are added only when a location is known.
		if (location != null) {
			bundleExtra.putDouble("URL_ENCODED_LAT", location.getLatitude());
			bundleExtra.putDouble("URL_ENCODED_LNG", location.getLongitude());

		}

		return bundleExtra;

	}

	/**
	 * Version name of the host package, sent as the SDK version *
	 */
	private String getSdkVersion() {
		String versionName = "";
		try {
			versionName = viewContext.getPackageManager().getPackageInfo(
					viewContext.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException ex) {
			Log.i(LOG_TAG, "inside getSdkVersion " + ex.getMessage());
		}
		return versionName;
	}

	/**
	 * Stores the validation stamp in milliseconds; 0 clears it.
	 */
	private void setCurrentTime(long curTime) {
		settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putLong("curTime", curTime);
		editor.commit();
	}

	private long getCurrentTime() {
		settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		return settings.getLong("curTime", 0);
	}

	private void setActionParam(String action) {
		settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString("action", action);
		editor.commit();
	}

	/**
	 * Defaults to "continue" when the server has stored no action.
	 */
	private String getActionParam() {
		settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		return settings.getString("action", "continue");
	}

	private void setEncodeParam(String encodeParam) {
		settings = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString("encode", encodeParam);
		editor.commit();
	}

	/**
	 * Takes the fused last location, falls back to the stored one, then shows a pending ad. The
	 * returned value is not used by onConnected.
	 */
	private Location displayLocation() throws Exception {

		Log.i(LOG_TAG, "Getting Location ");
		location = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);

		if (location == null) {
			location = linOnePref.getUserLocationGps();
			if (location.getLatitude() == 0) {
				location = null;
			}
		}

		// Only runs when showAd asked for an ad while GPS was on and the client was connecting,
		// since otherwise showAd has already displayed it and cleared the flag. The deprecated
		// showAd leaves adSizes null and is shown with its fixed size.
		if (isshowAd && adSizes == null) {
			displayAd(sizes, bundle);
		} else if (isshowAd) {
			displayAd(bundle, adSizes);

		}
		return location;
	}

	/**
	 * Any result other than SUCCESS, including one Play Services could resolve, counts as
	 * unavailable.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the Google API client for location services and connects it
	 * */
	protected synchronized void buildGoogleApiClient(Context context) {
		// connect() returns at once; until the connection succeeds or fails, isConnecting is true
		// and showAd defers display.
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();

		mGoogleApiClient.connect();

	}

	/**
	 * Only the GPS provider is checked; with GPS off, showAd displays at once even if other
	 * providers are on.
	 */
	private boolean isGPSEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private boolean isLocationClientPending() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnecting();
	}

	/**
	 * Logs three load error codes; an internal error is reported with the same text as a network
	 * error.
	 */
	private void defaultPublisherViewSetAdListner() {
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// An internal error is logged as a network error, like the network error itself;
				// any code but these and an invalid request is not logged.
				if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
					Log.e(LOG_TAG, "inside displayAd  - Network error");

				} else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
					Log.e(LOG_TAG, "inside displayAd  - Invalid request");

				} else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
					Log.e(LOG_TAG, "inside displayAd  - Network error");

				}

			}
		});
	}

	/**
	 * Only logs; an ad that showAd deferred is displayed only through onConnected, not from here.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i(LOG_TAG, "inside onConnectionFailed");

	}

	@Override
	public void onConnected(Bundle connectionHint) {

		try {
			displayLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(LOG_TAG, "inside onConnectionSuspended");

	}

	/**
	 * Builds one of three request shapes: location with geofence ids, location only, or extras
	 * only. Example: with a known location and an empty customTarget, the request has a location
	 * but no geofence_id targeting.
	 */
	private void initRequest(Bundle extra) {
		Bundle bundleExtra = setExtra(extra);
		if (location != null) {
			Log.d(LOG_TAG,
					"Custom Target : " + customTarget.size() + " - "
							+ mAdView.getAdUnitId());
			if (customTarget.size() > 0) {

				adRequest = new PublisherAdRequest.Builder()
						.setLocation(location)
						.addCustomTargeting("geofence_id", customTarget)
						.addNetworkExtras(new AdMobExtras(bundleExtra))
						.build();
			} else {

				adRequest = new PublisherAdRequest.Builder()
						.setLocation(location)
						.addNetworkExtras(new AdMobExtras(bundleExtra)).build();
			}

		} else {
			adRequest = new PublisherAdRequest.Builder().addNetworkExtras(
					new AdMobExtras(bundleExtra)).build();
		}
	}

	/**
	 * Builds a PendingIntent with the same action, request code and flags as in
	 * setLinSdkRecieverToCall, so it matches the one set there and cancel removes that alarm.
	 */
	private void stopLinSdkRecieverTocall() {

		Intent alarmIntent = new Intent();
		alarmIntent.setAction(keyLinSdkReciever);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				alarmIntent, pendingIntentFlags);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Sets one wake-up alarm at the stored receiver time. A stored time already past, or 0, is
	 * replaced by 2000, an RTC time long past, so the alarm fires at once; set is inexact from API
	 * 19 onward.
	 */
	private void setLinSdkRecieverToCall() {

		long time = (new LinOnePref(context).getLinRecieverLastTime());

		long currentTimeReciever = System.currentTimeMillis();

		if (time < currentTimeReciever ||time==0) {
			time = 2000;
		}

		Intent alarmIntent = new Intent();
		alarmIntent.setAction(keyLinSdkReciever);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				alarmIntent, pendingIntentFlags);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	
	/**
	 * Fixed text, separate from getSdkVersion, which sends the host app's version name.
	 */
	public String getBuildVersion()
	{
		return "3.1";
	}
}
