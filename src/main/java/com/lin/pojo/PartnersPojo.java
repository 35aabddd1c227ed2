/*
 * Root of the partner list JSON, the "partners" array, read to remap a publisher's ad unit.
 */
package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

public class PartnersPojo {
	
	@SerializedName("partners") 
	private AdUnitIdBean[] adUnitIdBeans;

	public AdUnitIdBean[] getAdUnitIdBeans() {
		return adUnitIdBeans;
	}

	public void setAdUnitIdBean(AdUnitIdBean[] adUnitIdBeans) {
		this.adUnitIdBeans = adUnitIdBeans;
	}
	
	
	

}
