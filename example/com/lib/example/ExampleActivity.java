package com.lib.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.lib.linonesdkandroid.LinOneAdBanner;
import com.lib.linonesdkandroid.LinOneBanner;

/** A publisher's screen with a LinOne banner and an AdMob banner. */
public class ExampleActivity extends Activity {

	/** The attributes of the AdMob banner's layout element; a layout inflater hands these in. */
	static AttributeSet adMobAttrs;

	private LinOneBanner banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		banner = new LinOneBanner(this, "PUB1");
		banner.setGelocationApiKey("demo-geo-key");
		banner.setAdUnitId(this, "/6499/example/banner");
		banner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				System.out.println("app: banner ad loaded, unit " + banner.getAdUnitId());
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("app: banner ad failed, code " + errorCode);
			}
		});
		layout.addView(banner);
		banner.showAd(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);

		layout.addView(new LinOneAdBanner(this, adMobAttrs));
	}

	@Override
	protected void onResume() {
		super.onResume();
		banner.resume();
	}

	@Override
	protected void onPause() {
		banner.pause();
		super.onPause();
	}
}
