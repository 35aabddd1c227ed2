/*
 * Gson-mapped VAST request details nested in the device request under "vastParams", with every
 * value stored as a string.
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

public class VastParam {
	/**
	 * The Java field uses an underscore while the JSON key is camel case, so only the annotation
	 * decides the wire name.
	 */
	@SerializedName("doNotTrack")
	private String do_not_track;
	@SerializedName("bundleId")
	private String bundleId;
	@SerializedName("appStoreUrl")
	private String appStoreUrl ;
	@SerializedName("appVersion")
	private String appVersion;
	@SerializedName("timezone")
	private String timezone;

	
	public String getDo_not_track() {
		return do_not_track;
	}

	public void setDo_not_track(String do_not_track) {
		this.do_not_track = do_not_track;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	

}
