package com.lib.lin.AsynTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lib.lin.interfaces.NotifyListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the geofence campaign list over HTTP GET and hands the body to the listener on the main
 * thread, or null when the request failed or the status was not 200.
 */
public class GetCampaignDataFromServerAsync extends AsyncTask<Void, Void, String> {

	private static final String TAG = "GetCampaignData";

	private String url;
	private NotifyListener notifyListener;

	public GetCampaignDataFromServerAsync(Context context, String url,
			NotifyListener notifyListener) {
		this.url = url;
		this.notifyListener = notifyListener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			Log.i(TAG, "Called Url - " + url);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				Log.e(TAG, "Server responded with status code: " + status);
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();
			return builder.toString();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to send HTTP GET request due to: " + ex);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		notifyListener.getCampaignData(result);
	}
}
