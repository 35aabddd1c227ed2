/*
 * Authentication data read from and sent to the backend as JSON through Gson, with every value
 * kept as a string. It is also Serializable, so it can travel as Java-serialized bytes, and
 * DeviceParam nests it under "authParams".
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthParamServer implements Serializable{
	
	/**
	 * A fixed version id keeps earlier serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	@SerializedName("server_version")
	private String server_version;
	/**
	 * The Java field pub_code maps to the JSON key "pubCode". Renaming the field leaves the wire
	 * name unchanged, but editing the annotation changes it.
	 */
	@SerializedName("pubCode")
	private String pub_code;
	@SerializedName("action")
	private String action;
	@SerializedName("publisherName")
	private String publisherName;
	@SerializedName("appName")
	private String appName;
	@SerializedName("encode")
	private String encode;
	@SerializedName("status")
	private String status;
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getServer_version() {
		return server_version;
	}
	public void setServer_version(String server_version) {
		this.server_version = server_version;
	}
	public String getPub_code() {
		return pub_code;
	}
	public void setPub_code(String pub_code) {
		this.pub_code = pub_code;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getPublisherName() {
		return publisherName;
	}
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	


}
