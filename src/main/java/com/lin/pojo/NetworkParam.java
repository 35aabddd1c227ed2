package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under "networkParams" in DeviceParam.
 */
public class NetworkParam {

	@SerializedName("ip")
	private String ip;
	@SerializedName("connectionType")
	private String connectionType;
	@SerializedName("mcc")
	private String mcc;
	@SerializedName("mnc")
	private String mnc;
	@SerializedName("carrier")
	private String carrier;

	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
