package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One queued upload record: a DeviceParam with the source that caused it and its time.
 */
public class ParentJson {

	@SerializedName("callAdSource")
	private String callAdSource;
	@SerializedName("time")
	private long time;
	@SerializedName("deviceParams")
	private DeviceParam deviceParam;

	public void setCallAdSource(String callAdSource) {
		this.callAdSource = callAdSource;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setDeviceParam(DeviceParam deviceParam) {
		this.deviceParam = deviceParam;
	}
}
