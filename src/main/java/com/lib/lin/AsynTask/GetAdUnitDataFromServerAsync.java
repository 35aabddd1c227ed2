package com.lib.lin.AsynTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lib.linonesdkandroid.LinOnePref;
import com.lin.pojo.Url;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches ad unit data for one publisher code over HTTP GET and stores the response body through
 * LinOnePref. Nothing is reported back to the caller.
 */
public class GetAdUnitDataFromServerAsync extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "Inside GetAdUnitData";
	private static final String LOG_TAG = "GetAdUnitData";

	/**
	 * This flag is static, so every instance shares it. After any task runs, later tasks skip the
	 * request for the rest of the process.
	 */
	private static boolean isCalled = false;
	private int networkStatus;
	private Context context;
	private String pubID;

	public GetAdUnitDataFromServerAsync(Context context, String pubcode) {
		this.context = context;
		this.pubID = pubcode;
		Log.i(LOG_TAG,
				"Sequence GetAdUnitDataFromServerAsync Constructor called ");
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Fetch the ad unit data only once per process
		if (!isCalled) {
			// The flag is set before the request, so a failed or non-200 fetch is never retried in
			// this process.
			isCalled = true;
			try {
				LinOnePref linOnePref = new LinOnePref(context);

				// The publisher code is appended to the base URL exactly as given.
				String dataurl = Url.prod_adunit_url + pubID;

				Log.i(TAG, "Called Url - " + dataurl);

				HttpClient httpclient = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(dataurl);
				HttpResponse response = httpclient.execute(httpget);
				StatusLine statusLine = response.getStatusLine();
				networkStatus = statusLine.getStatusCode();
				if (networkStatus == HttpStatus.SC_OK) {
					HttpEntity resEntity = response.getEntity();
					InputStream inputStream = resEntity.getContent();

					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));
						StringBuilder builder = new StringBuilder();
						String line = null;
						// Each line is rejoined with "\n", so the stored text always ends with a
						// newline.
						while ((line = reader.readLine()) != null) {
							builder.append(line + "\n");
						}
						inputStream.close();
						// Only a 200 response whose body was read fully reaches this point.
						// Otherwise the stored value is left as it was.
						linOnePref.setAdUnitPref(builder.toString());
					} catch (Exception e) {
						Log.e(TAG, "Failed to send HTTP GET request due to: "
								+ e);
					}
				} else {
					Log.e(TAG, "Server responded with status code: "
							+ statusLine.getStatusCode());
				}

			} catch (Exception ex) {
				Log.e(TAG, "Failed to send HTTP GET request due to: " + ex);

			}
		}
		Log.i(LOG_TAG,
				"Sequence GetAdUnitDataFromServerAsync doInBackground called ");

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		Log.i(LOG_TAG,
				"Sequence GetAdUnitDataFromServerAsync Getting Response onPostExecute called ");

	}

}
