package com.lib.linonesdkandroid;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.lin.AsynTask.GetDataFromServerAsync;
import com.lib.lin.interfaces.NotifyListener;
import com.lib.lin.interfaces.TaskCompleteListener;
import com.lin.pojo.AuthParamServer;
import com.lin.pojo.DeviceParam;
import com.lin.pojo.GeolocationBean;
import com.lin.pojo.LocationParam;
import com.lin.pojo.NetworkParam;
import com.lin.pojo.ParentJson;
import com.lin.pojo.Url;
import com.lin.pojo.UserParams;
import com.lin.pojo.VastParam;

/**
 * Started by LinSdkReciever ("system") and by each ad display ("ad_call"). Each start refreshes the
 * cell/Wi-Fi location, queues one DeviceParam record and uploads the queue when it holds 10
 * records or the last upload is over an hour old.
 */
@SuppressLint("NewApi")
public class LinSdkService extends Service {

	private static final String LOG_TAG = "LinSdkService";
	private static final int BQ_MAX_SIZE = 10;
	private static final long BQ_MAX_AGE = DateUtils.HOUR_IN_MILLIS;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final LinOnePref linOnePref = new LinOnePref(this);
		try {
			new GeolocationFetcher(this, new TaskCompleteListener() {
				@Override
				public void onTaskCompleted(GeolocationBean bean, String result, String country) {
					if (bean != null && bean.getLocation() != null) {
						Location location = new Location("geolocation");
						location.setLatitude(bean.getLocation().getLat());
						location.setLongitude(bean.getLocation().getLng());
						linOnePref.setUserLocationGps(location);
					}
				}
			}).fetchGeoLocation();

			ParentJson parentJson = new ParentJson();
			parentJson.setCallAdSource(intent == null ? null : intent.getStringExtra("callAdSource"));
			parentJson.setTime(System.currentTimeMillis());
			parentJson.setDeviceParam(getDeviceParam(this, linOnePref));
			linOnePref.setDataBQ(parentJson);

			long sinceUpload = System.currentTimeMillis() - linOnePref.getBQLastTime();
			if (linOnePref.getDataBQSize() >= BQ_MAX_SIZE || linOnePref.getBQLastTime() == 0
					|| sinceUpload > BQ_MAX_AGE) {
				uploadData(linOnePref);
			}
		} catch (Exception ex) {
			Log.i(LOG_TAG, "inside onStartCommand " + ex.getMessage());
		}
		return START_NOT_STICKY;
	}

	private void uploadData(final LinOnePref linOnePref) {
		NotifyListener listener = new NotifyListener() {
			@Override
			public void getAuthParam(AuthParamServer reply) {
				// A null reply means the upload failed: the queue stays for the next try.
				if (reply != null) {
					linOnePref.removeDataBQ();
					linOnePref.setBQLastTime();
				}
			}

			@Override
			public void getCampaignData(String campaignData) {
			}
		};
		String json = new Gson().toJson(linOnePref.getDataBQ());
		new GetDataFromServerAsync(this, Url.prod_uploaddata_url, json, listener,
				ParametersJson.getAppName(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private DeviceParam getDeviceParam(Context context, LinOnePref linOnePref) {
		DeviceParam deviceParam = new DeviceParam();
		deviceParam.setOs("android");
		deviceParam.setOsVersion(Build.VERSION.RELEASE);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(context,
				android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			deviceParam.setImei(tm.getDeviceId());
			deviceParam.setMeid(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getMeid() : null);
			deviceParam.setSerialId(tm.getSimSerialNumber());
		}
		deviceParam.setMultiSim(String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tm.getPhoneCount() > 1));

		Location location = linOnePref.getUserLocationGps();
		LocationParam locationParam = new LocationParam();
		locationParam.setLat(Double.toString(location.getLatitude()));
		locationParam.setLng(Double.toString(location.getLongitude()));
		deviceParam.setLocationParams(locationParam);

		NetworkParam networkParam = new NetworkParam();
		String ip = ParametersJson.getLocalIpAddress(context);
		networkParam.setIp(ip.equals("") || ip.equals("0.0.0.0") ? ParametersJson.getIPAddress(true) : ip);
		networkParam.setConnectionType(ParametersJson.getNetworkType(context));
		networkParam.setMcc(ParametersJson.getMCC(context));
		networkParam.setMnc(ParametersJson.getMNC(context));
		networkParam.setCarrier(tm.getNetworkOperatorName());
		deviceParam.setNetworkParam(networkParam);

		UserParams userParams = new UserParams();
		userParams.setEmail(linOnePref.getUserEmail());
		userParams.setUserName(linOnePref.getUserName());
		userParams.setPhotoUrl(linOnePref.getUserPhotoUrl());
		deviceParam.setUserParams(userParams);

		deviceParam.setSdkVersion(ParametersJson.getAppVersion(context));

		AuthParamServer authParamServer = new AuthParamServer();
		authParamServer.setPub_code(ParametersJson.getPubCode(context));
		authParamServer.setAppName(ParametersJson.getAppName(context));
		authParamServer.setPublisherName(ParametersJson.getPubName(context));
		authParamServer.setServer_version(ParametersJson.getServerVersion(context));
		deviceParam.setAuthParamServer(authParamServer);

		VastParam vastParam = new VastParam();
		vastParam.setDo_not_track(ParametersJson.doNotTrack());
		vastParam.setBundleId(ParametersJson.getBundleId(context));
		vastParam.setAppStoreUrl(ParametersJson.getAppStoreUrl(context));
		vastParam.setAppVersion(ParametersJson.getAppVersion(context));
		vastParam.setTimezone(ParametersJson.getTimeZone(context));
		deviceParam.setVastParam(vastParam);
		return deviceParam;
	}
}
