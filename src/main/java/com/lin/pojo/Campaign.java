package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the campaign list JSON. getLocations returns the "campaigns" array, not geofence points.
 */
public class Campaign {
	
	@SerializedName("campaigns")
	private GeoFenceCampaign[] campaigns;

	public GeoFenceCampaign[] getLocations() {
		return campaigns;
	}

	public void setLocations(GeoFenceCampaign[] positon) {
		this.campaigns = positon;
	}
}
