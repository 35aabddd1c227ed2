package com.lib.lin.interfaces;

import com.lin.pojo.AuthParamServer;

public interface NotifyListener {

	/**
	 * Called from GetDataFromServerAsync.onPostExecute, and the argument may be null.
	 */
	public void getAuthParam(AuthParamServer authParamServer);
	public void getCampaignData(String campaignData);
}
