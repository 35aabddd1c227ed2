/* Stand-in for Google Mobile Ads (an ad service that cannot be had here): only the members this SDK calls. Not shipped. */
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
	void onAppEvent(String name, String info);
}
