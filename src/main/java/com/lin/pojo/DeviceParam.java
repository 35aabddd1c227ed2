/*
 * Request body describing the device, filled through setters and written as JSON by Gson. The
 * nested location, network, user, auth and VAST objects become sub-objects under the keys named in
 * each annotation. Every scalar, multiSim included, is a string, so callers format numbers and
 * flags before setting them.
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

public class DeviceParam 
{
	@SerializedName("os")
	private String os;
	@SerializedName("osVersion")
	private String osVersion;
	@SerializedName("imei")
	private String imei;
	@SerializedName("meid")
	private String meid;
	@SerializedName("serialId")
	private String serialId;
	@SerializedName("multiSim")
	private String multiSim;
	@SerializedName("locationParams")
	private LocationParam locationParams;
	/**
	 * The JSON key, not the field name, is what the server sees; networkParam is written as
	 * "networkParams".
	 */
	@SerializedName("networkParams")
	private NetworkParam networkParam;
	/**
	 * A default Gson instance omits null fields, so any nested section left unset does not appear
	 * in the output.
	 */
	@SerializedName("userParams")
	private UserParams userParams; 
	@SerializedName("sdkVersion")
	private String sdkVersion;
	/**
	 * Reuses the type parsed from the auth response, so that object can be attached here
	 * unchanged.
	 */
	@SerializedName("authParams")
	private AuthParamServer authParamServer;
	@SerializedName("vastParams")
	private VastParam vastParam;
	
	
  public LocationParam getLocationParams() {
		return locationParams;
	}
	public void setLocationParams(LocationParam locationParams) {
		this.locationParams = locationParams;
	}
public VastParam getVastParam() {
		return vastParam;
	}
	public void setVastParam(VastParam vastParam) {
		this.vastParam = vastParam;
	}
public AuthParamServer getAuthParamServer() {
		return authParamServer;
	}
	public void setAuthParamServer(AuthParamServer authParamServer) {
		this.authParamServer = authParamServer;
	}
public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
public NetworkParam getNetworkParam() {
		return networkParam;
	}
	public void setNetworkParam(NetworkParam networkParam) {
		this.networkParam = networkParam;
	}
public UserParams getUserParams() {
		return userParams;
	}
	public void setUserParams(UserParams userParams) {
		this.userParams = userParams;
	}
public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getMeid() {
		return meid;
	}
	public void setMeid(String meid) {
		this.meid = meid;
	}
	public String getSerialId() {
		return serialId;
	}
	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}
	public String getMultiSim() {
		return multiSim;
	}
	public void setMultiSim(String multiSim) {
		this.multiSim = multiSim;
	}
	
	
}
