package com.lib.lin.interfaces;

import android.os.Bundle;

import java.util.List;

public interface CallBackListener {
	
	/**
	 * Delivers a named event together with a Bundle and a list of strings.
	 */
	public void notifyBack(Bundle bundle, String eventCallBackName, List<String> list);
}
