package com.lib.lin.interfaces;

import android.os.Bundle;

import java.util.List;

public interface CallBackListener {
	
	/**
	 * Hands back the request extras, the ad unit id to load and the geofence ids to target.
	 */
	public void notifyBack(Bundle bundle, String adUnitId, List<String> customTarget);
}
