package com.lib.lin.AsynTask;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.lin.interfaces.TaskCompleteListener;
import com.lin.pojo.GeolocationBean;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts the cell tower and Wi-Fi JSON to the geolocation API, parses a 200 reply into the given
 * class and hands it, with the country code of that position, to the listener on the main thread.
 * Any failure hands a null bean and an error text.
 */
public class GetGeolocationAsync extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "GetGeolocation";

	private Context mContext;
	private String url;
	private GeolocationBean bean;
	private Class<GeolocationBean> beanClass;
	private TaskCompleteListener listener;
	private JSONObject body;
	private String result;
	private String country;

	public GetGeolocationAsync(Context mContext, String url, GeolocationBean bean,
			Class<GeolocationBean> beanClass, TaskCompleteListener listener, JSONObject body) {
		this.mContext = mContext;
		this.url = url;
		this.bean = bean;
		this.beanClass = beanClass;
		this.listener = listener;
		this.body = body;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-type", "application/json");
			httpPost.setEntity(new StringEntity(body.toString(), "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			result = EntityUtils.toString(response.getEntity());
			if (status != HttpStatus.SC_OK) {
				result = "Server responded with status code: " + status;
				return null;
			}
			bean = new Gson().fromJson(result, beanClass);
			List<Address> addresses = new Geocoder(mContext).getFromLocation(
					bean.getLocation().getLat(), bean.getLocation().getLng(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				country = addresses.get(0).getCountryCode();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Failed to fetch the geolocation due to: " + ex);
			if (bean == null) {
				result = "Error: " + ex;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		listener.onTaskCompleted(bean, result, country);
	}
}
