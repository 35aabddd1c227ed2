package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the campaign list JSON: the "campaigns" array.
 */
public class Campaign {
	
	@SerializedName("campaigns")
	private GeoFenceCampaign[] campaigns;

	public GeoFenceCampaign[] getCampaigns() {
		return campaigns;
	}

	public void setCampaigns(GeoFenceCampaign[] campaigns) {
		this.campaigns = campaigns;
	}
}
