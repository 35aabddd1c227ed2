/*
 * Gson-mapped entry of the partner ad-unit list. Each instance pairs a publisher's own ad unit
 * (partnerAdUnit) with the ad unit to use in its place (linAdUnit), plus an id, an owner id and
 * two timestamps, all kept as raw strings.
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

public class AdUnitIdBean {
	/**
	 * The value "default" here marks the fallback entry, and GeoCampaignUtil compares this field
	 * case-insensitively.
	 */
	@SerializedName("partnerAdUnit")
	private String partnerAdUnit;
	@SerializedName("id")
	private String id;
	@SerializedName("createdOn")
	private String createdOn;
	/**
	 * The JSON key uses an underscore, so the Java field, getter and setter keep that form.
	 */
	@SerializedName("partner_id")
	private String partner_id;
	@SerializedName("modifiedOn")
	private String modifiedOn;
	@SerializedName("linAdUnit")
	private String linAdUnit;
	public String getPartnerAdUnit() {
		return partnerAdUnit;
	}
	public void setPartnerAdUnit(String partnerAdUnit) {
		this.partnerAdUnit = partnerAdUnit;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getModifiedOn() {
		return modifiedOn;
	}
	public void setModifiedOn(String modifiedOn) {
		this.modifiedOn = modifiedOn;
	}
	public String getLinAdUnit() {
		return linAdUnit;
	}
	public void setLinAdUnit(String linAdUnit) {
		this.linAdUnit = linAdUnit;
	}
	
	

}
