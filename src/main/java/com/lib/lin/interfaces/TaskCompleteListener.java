package com.lib.lin.interfaces;

import com.lin.pojo.GeolocationBean;

public interface TaskCompleteListener {
	/**
	 * GeolocationFetcher passes a null bean and country, with an error text in result.
	 */
	public void onTaskCompleted(GeolocationBean googleLocationResponse,
			String result, String country);

}
