/*
 * Keeps a cached list of geofenced campaigns and matches the device position against it.
 * syncGeofenceCampaigns refreshes the cache through a background download, and its listener stores
 * the JSON and fetch time in LinOnePref. FindAndCompareGeofence takes cached JSON from its caller
 * and keeps campaigns that are unexpired and share an ad size with the request. It collects the
 * custom parameters of every fence containing the device, may swap the ad unit for one mapped in
 * the stored partner list, and hands bundle, ad unit and targets back on the main thread.
 */
package com.lin.pojo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.lin.AsynTask.GetCampaignDataFromServerAsync;
import com.lib.lin.interfaces.CallBackListener;
import com.lib.lin.interfaces.NotifyListener;
import com.lib.linonesdkandroid.LinOnePref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GeoCampaignUtil {

	private static final String LOG_TAG = "SDK_GeoCampaign";
	private LinOnePref linOnePref = null;
	/**
	 * Listener passed to every campaign download; only the campaign-data callback does work, and
	 * the auth callback is empty.
	 */
	private NotifyListener callBackForCampaignData;
	
	private Context appContext;

	
	
	public GeoCampaignUtil(Context context)
	{
	
		this.appContext = context;
		this.linOnePref = new LinOnePref(appContext);
		
		this.callBackForCampaignData = new NotifyListener() {

			@Override
			public void getAuthParam(AuthParamServer authParamServer) 
			{
				
			}

			@Override
			public void getCampaignData(String campaignData)
			{
				try
				{
					// A null or empty response is ignored, so the last good cache stays. The
					// timestamp is saved only together with data, so a failed fetch does not hold
					// back the next sync.
					if(campaignData != null && !campaignData.equalsIgnoreCase(""))
					{
						
						linOnePref.saveCampaignDataPref(campaignData);
						linOnePref.setLastTime(System.currentTimeMillis());
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		
	}
	
	
	/**
	 * The caller's customTarget list is cleared and refilled in place, so nothing else should read
	 * or change it until notifyBack fires.
	 */
	public class FindAndCompareGeofence extends AsyncTask<Void, Void, Void>
	{

		private CallBackListener callBackListener = null;
		private Location location = null;
		private Bundle bundle;
	    private String campaignDataJson = "";
		private List<String> customTarget = null;
		private String partnerAdunitId = "";
		private List<String> listAdSizes;
		
		
		
		/**
		 * Location, campaign JSON, listAdSizes and customTarget are dereferenced in
		 * findGeoFenceLoc without null checks, so callers pass non-null values.
		 */
		public FindAndCompareGeofence(Bundle bundle,CallBackListener callBackListener,List<String> customTarget,
		Location location,String partnerAdunitId,String campaignDataJson,List<String> listAdSizes) 
		{
			super();
			this.listAdSizes = listAdSizes;
			this.bundle = bundle;
			this.callBackListener = callBackListener;
			this.customTarget = customTarget;
			this.location = location;
			this.partnerAdunitId = partnerAdunitId;
			this.campaignDataJson = campaignDataJson;
		}

		@Override 
		protected Void doInBackground(Void... params) 
		{
			try
			{
				findGeoFenceLoc();
			}
			catch(Exception e)
			{
				// An exception ends the scan where it occurred, but onPostExecute still notifies
				// with whatever customTarget and partnerAdunitId hold at that point; an exception
				// inside the campaign loop leaves the list empty.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				// Runs on the main thread after doInBackground, so the listener receives the ad
				// unit as findGeoFenceLoc left it, possibly remapped.
				this.callBackListener.notifyBack(this.bundle,this.partnerAdunitId,this.customTarget);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		
		
		private void findGeoFenceLoc()
		{
			// Clearing first drops targets left over from an earlier run on the same list.
			customTarget.clear();
			// A set drops custom params repeated across fences and campaigns. Its iteration order,
			// not campaign order, decides their order in customTarget.
			Set<String> tempCustom = new HashSet<String>();
			Log.i(LOG_TAG, "Sequence comapring and find geofence if available ");
			
			Location locCurrent = new Location("My_Current_Postion");
			locCurrent.setLatitude(this.location.getLatitude());
			locCurrent.setLongitude(this.location.getLongitude());
			
		    Campaign campaignData = new Gson().fromJson(campaignDataJson, Campaign.class);
		    for(int i =0 ;i<campaignData.getCampaigns().length ; i++)
		    { 
		    	GeoFenceCampaign geoCampaign = campaignData.getCampaigns()[i];	
		    	
		    	Boolean gotTheAdSize = false; 
		    	
		    	
		    	
		    	 String adSizes = geoCampaign.getAdSizes();
		    	
		    	 // Ad sizes come as one comma-separated string. For example, "320x50,300x250"
		    	 // against a requested ["300X250"] fails on the first token and matches the
		    	 // second, because the compare ignores case.
		    	 StringTokenizer stringTokenizer = new StringTokenizer(adSizes, ",");
		    	 String campaignEndDateTime = geoCampaign.getEndDate();
		    	 Boolean isEndDateValid = isEndDateValid(campaignEndDateTime);
		    	 
		    	 // An expired campaign is skipped; the later ones are still scanned.
		    	 if(isEndDateValid == false)
		    	 {
		    		 continue;
		    	 }
		    	 
		    	 while(stringTokenizer.hasMoreTokens())
		    	 {
		    		
		    		 String tempAdSize = stringTokenizer.nextToken();
		    		 for(int j = 0; j < listAdSizes.size(); j++)
		    		 {
	    				 if(tempAdSize.equalsIgnoreCase(listAdSizes.get(j)))
	    				 {
	    					 gotTheAdSize = true;
	    					 break;
	    				 }
		    		 }
	    			 
	    			 // The inner break only leaves the list loop; this one stops reading further
	    			 // tokens once a size has matched.
	    			 if(gotTheAdSize)
		    			break;
		    			
		    	 }
		    	 
		    	 if(!gotTheAdSize)
		    	 {
		    		 continue;
		    	 }
		 					    	
		    	// Each fence is tested on its own, so a device inside two fences of one campaign
		    	// adds both custom params.
		    	for(int k =0 ;k<geoCampaign.getGeoFencedLocations().length ; k++)
			    {
		    		GeoFencedLocations geoFencedLocations      = geoCampaign.getGeoFencedLocations()[k];	
		    		String radius                              = geoFencedLocations.getRadius();
		    		String lat                                 = geoFencedLocations.getLat();
		    		String lng                                 = geoFencedLocations.getLng();
		    		 
		    		String customParams                        = geoFencedLocations.getCustomParam();
		    		
			    	
			    	/* creating the location object much like the one we got from GPS*/	 		    	
				 	    Location locPois = new Location("Campaign_Place");
				 	    locPois.setLatitude(Double.parseDouble(lat));
				 	    locPois.setLongitude(Double.parseDouble(lng));		 	    
				 	    // distanceTo gives meters and the radius is read as meters. For example,
				 	    // 120.5 m from a fence with radius "150" passes, and a distance exactly
				 	    // equal to the radius also counts as inside.
				 	    float distanceInMeters = locCurrent.distanceTo(locPois);
				 	    float campaignRadius = Float.parseFloat(radius);	 	    
				 	    Log.i(LOG_TAG, distanceInMeters +" - " + campaignRadius);
				 	   if(distanceInMeters <=  campaignRadius)
				 	   {
						  tempCustom.add(customParams);
				 	   }
					}
		    	}
		    	
			 	customTarget.addAll(tempCustom);
			 	
			 	// The ad unit is remapped only when at least one fence matched and a partner list
			 	// has been stored.
			 	if(tempCustom.size() > 0 && !linOnePref.getAdUnitPref().equals(""))
			 	{
			 		String adUnitIdJson = linOnePref.getAdUnitPref();//get from preference
				    PartnersPojo adUnitIdPojo = new Gson().fromJson(adUnitIdJson, PartnersPojo.class);
			 		
				    
				    // The entry for the publisher's own ad unit wins; "default" serves when none matches.
				    String publisherAdUnitId = partnerAdunitId;
				    // publisherAdUnitId keeps the original because partnerAdunitId may already
				    // hold the default's value. Example: with entries default→X and pub1→Y and a
				    // request for pub1, X is set first, then Y is set and the method returns.
				    // Without a pub1 entry the result stays X, and with neither entry it stays
				    // unchanged.
				    for(int l = 0 ;l<adUnitIdPojo.getAdUnitIdBeans().length ; l++)
				    { 
				    	AdUnitIdBean adUnitIdBean = adUnitIdPojo.getAdUnitIdBeans()[l];
				    	if(adUnitIdBean.getPartnerAdUnit().equalsIgnoreCase("default"))
				    	{
				    		partnerAdunitId	= adUnitIdBean.getLinAdUnit();
				    	}
				    	
				    	if(adUnitIdBean.getPartnerAdUnit().equalsIgnoreCase(publisherAdUnitId))
				    	{
				    		partnerAdunitId	= adUnitIdBean.getLinAdUnit();
				    		return;
				    	}
				    }
			 	}
		 	
		}
		
		/**
		 * Both times are read as UTC at second precision. The current time is formatted and parsed
		 * back, which drops its milliseconds, so a "now" within the end second compares equal, and
		 * equal still counts as valid. The result is false only when now is strictly past the end.
		 */
		private Boolean isEndDateValid(String campaignEndDate)
		{
			Boolean result = false;
			
			Date endDate = null;
			Date currentDate = null;
			try
			{
				SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
				formatter.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
				
				endDate = formatter.parse(campaignEndDate);
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			
			
			SimpleDateFormat formatterUTC = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
			formatterUTC.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
			SimpleDateFormat parserUTC = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
			parserUTC.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
			try
			{
				currentDate = parserUTC.parse(formatterUTC.format(new Date()));
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			
			int val = currentDate.compareTo(endDate);
			
			if(val > 0)
			{
				result = false;
			}
			else if(val < 0)
			{
				result = true;
			}
			else
			{
				result = true;
			}
			return result;
		}
		/**
		 * These getters expose the values notifyBack receives; read before the task ends, they may
		 * show a partly filled list or the original ad unit.
		 */
		public Bundle getBundle() {
			return bundle;
		}

		

		public List<String> getCustomTarget() {
			return customTarget;
		}

		public String getPartnerAdunitId() {
			return partnerAdunitId;
		}
		
		 
	}
	
	
	// Fetches campaign data at most once every four hours
	public void syncGeofenceCampaigns(String pubID)
	{
		// A stored time of 0 means no fetch has stored data yet, which forces a request. Otherwise
		// 4 * HOUR_IN_MILLIS, that is 14,400,000 ms, must have passed.
		long lastRequestTime = System.currentTimeMillis() - linOnePref.getLastTime();
		
		if(linOnePref.getLastTime() == 0 || lastRequestTime >= 4 * DateUtils.HOUR_IN_MILLIS)
		{
			// Without READ_PHONE_STATE the device id cannot be built, so the sync is skipped
			// silently and tried again on a later call.
			if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			{
				String campaignDataUrl = Url.prod_getcampaigndata_url + getDeviceID(appContext) + "&pubcode="+pubID+"&deviceType="+"android";
				// THREAD_POOL_EXECUTOR lets this download run alongside other AsyncTasks instead
				// of queuing on the default serial executor.
				new GetCampaignDataFromServerAsync(appContext,campaignDataUrl,callBackForCampaignData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}
		}
	
		
	}
	
	
	/**
	 * Each of three device values is turned into a string, where null becomes "null", and then
	 * hashed. The Android id hash fills the high 64 bits. The device id hash fills the upper half
	 * of the low 64 bits and the SIM serial hash the lower half.
	 */
	private String getDeviceID(Context appContext)
	{
		final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		 
		   final String tmDevice, tmSerial, androidId;
		   tmDevice = "" + tm.getDeviceId();
		   tmSerial = "" + tm.getSimSerialNumber();
		 
		   androidId = "" + android.provider.Settings.Secure.getString(appContext.getContentResolver(), 
		                 android.provider.Settings.Secure.ANDROID_ID);
		 
		   // The 0xffffffffL mask stops a negative serial hash from sign-extending over the
		   // device-id half; a hash of -1 contributes only 0x00000000ffffffff.
		   UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		   return deviceUuid.toString();
	}
	
}
