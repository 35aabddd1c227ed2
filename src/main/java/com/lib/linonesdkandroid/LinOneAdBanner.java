package com.lib.linonesdkandroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A vertical layout that holds a single AdView.
 */
public class LinOneAdBanner extends LinearLayout {

	public static final String LOG_TAG = "DfpBannerSample";

	AdRequest adRequest;
	

	AdView adView;
	private Context context;
	
	public enum AD_SIZES_ADMOB{
		RECTANGLE,
		BANNER_SIZE,
		BANNER_SIZE1
		
	}

	/**
	 * adView stays null here until setAdUnitId is called, so showAd must come after setAdUnitId.
	 */
	public LinOneAdBanner(Context context, String DUID) {
		super(context);

		this.context = context;


	}

	public LinOneAdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.AdMobAdView, 0, 0);
		// The adUnitId attribute is required. getText returns null when it is missing, and
		// toString would then throw.
		String adUnitId = typedArray.getText(R.styleable.AdMobAdView_adUnitId)
				.toString();

		typedArray.recycle();

		

		adView = new AdView(context);
		
		 AdRequest adRequest = new AdRequest.Builder().build();
		 
		 adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(adUnitId);
			addView(adView);
			
			adView.loadAd(adRequest);
		
		
		
		 
	}

	@SuppressLint("NewApi")
	public LinOneAdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each call creates a fresh AdView. A view already added to the layout stays there until
	 * the next showAd replaces it.
	 */
	public void setAdUnitId(Context mContext, String adUnitId) {
		context = mContext;
		adView = new AdView(context);
		adView.setAdUnitId(adUnitId);

	}

	public void showAd(AD_SIZES_ADMOB adSizes) {

		adRequest = new AdRequest.Builder().build();

		// An AdView takes its size only once, so a view that already has one keeps it.
		if (adView.getAdSize() == null) {
			switch (adSizes) {

			case RECTANGLE:
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				break;

			case BANNER_SIZE:
				adView.setAdSize(AdSize.BANNER);
				break;
				
			case BANNER_SIZE1:
				// A custom size of 300x50 dp, narrower than AdSize.BANNER at 320x50.
				adView.setAdSize(new AdSize(300, 50));
				break;

			default:
				adView.setAdSize(AdSize.BANNER);
				break;
			}
		}

		// addView throws if adView already has a parent, and the layout holds a single AdView, so
		// any earlier view, this one or one that setAdUnitId replaced, is removed first.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		addView(adView);

		adView.loadAd(adRequest);

		// The listener is attached after loadAd. Only three error codes show a toast, and all
		// other failures are silent.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
					Toast.makeText(context, "Internal Error Occured",
							Toast.LENGTH_SHORT).show();
				} else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
					Toast.makeText(context, "Invalid Request", Toast.LENGTH_SHORT)
							.show();
				} else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
					Toast.makeText(context, "Network Error Ocuured",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * Returns the app label, or "Unknown" if the package lookup fails.
	 */
	public String getAppLable(Context pContext) {
		final PackageManager lPackageManager = pContext.getPackageManager();
		ApplicationInfo lApplicationInfo = null;
		try {
			lApplicationInfo = lPackageManager.getApplicationInfo(
					pContext.getApplicationInfo().packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) (lApplicationInfo != null ? lPackageManager
				.getApplicationLabel(lApplicationInfo) : "Unknown");
	}

	
}
