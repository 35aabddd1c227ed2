package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under "locationParams" in DeviceParam.
 */
public class LocationParam {

	@SerializedName("lat")
	private String lat;
	@SerializedName("lng")
	private String lng;

	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
}
