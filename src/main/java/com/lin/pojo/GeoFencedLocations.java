package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One fence of a campaign. Radius (meters), lat and lng arrive as strings.
 */
public class GeoFencedLocations {

	@SerializedName("radius")
	private String radius;
	@SerializedName("lat")
	private String lat;
	@SerializedName("lng")
	private String lng;
	@SerializedName("customParam")
	private String customParam;

	public String getRadius() {
		return radius;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getCustomParam() {
		return customParam;
	}
}
