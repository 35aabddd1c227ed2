package com.lib.lin.AsynTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.lin.interfaces.NotifyListener;
import com.lin.pojo.AuthParamServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts form-encoded data to the given URL, parses the JSON reply into AuthParamServer and hands
 * it to the listener.
 */
@SuppressLint("NewApi")
public class GetDataFromServerAsync extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "PostFetcher";
	private static final String LOG_TAG = GetDataFromServerAsync.class
			.getSimpleName();

	public String SERVER_URL;
	Context mContext;
	JSONObject jsonObject;
	public String status = "";
	String url = "";
	public int networkStatus;

	String postParam = "";
	String parameter = "";
	public int count = 0;

	private AuthParamServer authParamServer;
	private NotifyListener notifyListener;
	private String appName;

	public GetDataFromServerAsync(Context mContext, String url, String param,
			NotifyListener notifyListener, String appName) {
		this.mContext = mContext;
		this.SERVER_URL = url;
		this.postParam = param;
		this.notifyListener = notifyListener;
		this.appName = appName;
		Log.i(LOG_TAG,
				"Sequence  Get Data From ServerAsync Constructor called ");
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Create Http Client
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(SERVER_URL);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type",
					"application/x-www-form-urlencoded");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The caller's string is sent as the "jsonData" form field, and the form entity
			// URL-encodes it.
			nameValuePairs.add(new BasicNameValuePair("jsonData", postParam));
			nameValuePairs.add(new BasicNameValuePair("authKey",
					"YOUR_AUTH_KEY"));
			nameValuePairs.add(new BasicNameValuePair("devmode", "true"));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			networkStatus = statusLine.getStatusCode();
			// Only a 200 reply is parsed. Any other status leaves authParamServer null.
			if (networkStatus == HttpStatus.SC_OK) {

				HttpEntity resEntity = response.getEntity();
				InputStream inputStream = resEntity.getContent();

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					StringBuilder builder = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line + "\n");
					}
					inputStream.close();
					Log.i(LOG_TAG,
							"Sequence GetDataFromServerAsync doInBackground called ");

					// Without a listener the body is read but never parsed, because nothing would
					// receive the result.
					if (notifyListener != null
							&& !TextUtils.isEmpty(builder.toString())) {
						// Building a JSONObject first makes malformed JSON throw here, where it is
						// caught below, before Gson runs.
						JSONObject jsonObject = new JSONObject(builder.toString());

						// Set first, so a reply that Gson fails to map still hands on an empty object.
						authParamServer = new AuthParamServer();
						authParamServer = new Gson().fromJson(
								jsonObject.toString(), AuthParamServer.class);
						// The app name is not part of the server reply. It comes from the
						// constructor.
						authParamServer.setAppName(appName);
					}
				} catch (Exception x) {
					Log.e("Buffer Error",
							"Error converting result " + x.toString());
				}

			} else {
				Log.e(TAG, "Server responded with status code: "
						+ statusLine.getStatusCode());
			}

		} catch (Exception ex) {
			Log.e(TAG, "Failed to send HTTP POST request due to: " + ex);

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// This runs on the UI thread. The listener may get null (request failed, non-200 status,
		// empty body or bad JSON) or an object Gson failed to fill.
		if (notifyListener != null) {
			notifyListener.getAuthParam(authParamServer);
		}

		Log.i(LOG_TAG,
				"Sequence  GetDataFromServerAsync onPostExecute called ");

	}

}
