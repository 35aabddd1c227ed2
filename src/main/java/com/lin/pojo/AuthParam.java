/*
 * Plain holder for app name, SDK version and pcode; it has no Gson annotations, so any JSON it
 * produces uses the Java field names.
 */
package com.lin.pojo;

public class AuthParam{
	
	private String appname;
	private String sdkversion;
	private String pcode;
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getSdkversion() {
		return sdkversion;
	}
	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}
