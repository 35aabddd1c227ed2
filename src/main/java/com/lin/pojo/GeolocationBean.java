package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the geolocation API: a position and its accuracy in meters.
 */
public class GeolocationBean {

	@SerializedName("location")
	private LatLng location;
	@SerializedName("accuracy")
	private double accuracy;

	public LatLng getLocation() {
		return location;
	}

	public static class LatLng {
		@SerializedName("lat")
		private double lat;
		@SerializedName("lng")
		private double lng;

		public double getLat() {
			return lat;
		}
		public double getLng() {
			return lng;
		}
	}
}
