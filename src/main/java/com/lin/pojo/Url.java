/*
 * Endpoint constants. The campaign and ad-unit entries end in an open query parameter, so callers
 * append the value directly, for example the device id after "id=".
 */
package com.lin.pojo;

public class Url {

	
	public static String GEOLOCATION_API_URL = "https://www.googleapis.com/geolocation/v1/geolocate?key=";
	
	public static String prod_validation_url = "https://sdk-backend.example/sdkValidation.lin";
	public static String prod_uploaddata_url = "https://sdk-backend.example/uploadSdkData.lin";
	public static String prod_getcampaigndata_url = "https://sdk-backend.example/getMyCampaignList.lin?id=";
	public static String prod_adunit_url = "https://sdk-backend.example/getPartnersAdUnit.lin?pubCode=";
	
}
