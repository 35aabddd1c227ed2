/*
 * One campaign from the campaign list JSON, parsed by Gson, holding its end time, the ad sizes it
 * serves and the fenced places where it applies.
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

public class GeoFenceCampaign {

	@SerializedName("campaignId")
	private String campaignId;
	/**
	 * Must be in the form yyyy-MM-dd'T'HH:mm:ss in UTC, which is the only form isEndDateValid
	 * parses.
	 */
	@SerializedName("endDate")
	private String endDate;
	@SerializedName("placementId")
	private String placementId;
	/**
	 * A single comma-separated string, not a JSON array, split into tokens during geofence
	 * matching.
	 */
	@SerializedName("adSizes")
	private String adSizes;
	@SerializedName("geoFencedLocations")
	private GeoFencedLocations[] geoFencedLocations;
	
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public GeoFencedLocations[] getGeoFencedLocations() {
		return geoFencedLocations;
	}
	public void setGeoFencedLocations(GeoFencedLocations[] geoFencedLocations) {
		this.geoFencedLocations = geoFencedLocations;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPlacementId() {
		return placementId;
	}
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}
	public String getAdSizes() {
		return adSizes;
	}
	public void setAdSizes(String adSizes) {
		this.adSizes = adSizes;
	}
	
	

}
