package com.lib.linonesdkandroid;

public class Constants {

	/**
	 * Key of the Google geolocation API, set by LinOneBanner.setGelocationApiKey.
	 */
	public static String geoLocationApikey;
}
