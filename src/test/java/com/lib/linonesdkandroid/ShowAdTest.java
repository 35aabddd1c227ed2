package com.lib.linonesdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.OnCustomRenderedAdLoadedListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Showing ads through LinOneBanner and LinOneAdBanner. */
public class ShowAdTest extends SdkTestBase {

	private static Location at(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}

	private LinOneBanner banner(String pubId, String adUnit) throws Exception {
		LinOneBanner banner = new LinOneBanner(app, pubId);
		// Both values are filled by background work after construction: the extras assert reads
		// ParametersJson.adInfo, and the geofence swap needs the partner units.
		await(() -> ParametersJson.adInfo != null && !new LinOnePref(app).getAdUnitPref().isEmpty());
		banner.setAdUnitId(app, adUnit);
		return banner;
	}

	private String lastLoad() throws Exception {
		// Waits for any load at all and then returns the newest, so a test that needs one
		// particular load checks the count itself.
		await(() -> !adLoads().isEmpty());
		return adLoads().get(adLoads().size() - 1);
	}

	@Test
	public void bannerWithGpsOffCarriesTheExtrasAndStoredLocation() throws Exception {
		new LinOnePref(app).setUserLocationGps(at(51.5, -0.12));
		LinOneBanner banner = banner("PUB2", "/6499/example/banner");
		Bundle extra = new Bundle();
		extra.putString("section", "sport");
		banner.showAd(extra, AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);

		// The stored fix goes both into the request's location (51.5,-0.12) and into the extras as
		// URL_ENCODED_LAT and URL_ENCODED_LNG. The publisher's own key, section=sport, rides in
		// the same extras bundle, and custom targeting stays empty outside a fence.
		String load = lastLoad();
		assertTrue(load, load.startsWith("loadAd unit=/6499/example/banner sizes=[320x50_as, 300x250_as] location=51.5,-0.12 targeting=Bundle[{}]"));
		for (String key : new String[] { "section=sport", "GoogleAdId=" + ParametersJson.adInfo, "DO_NOT_TRACK=0",
				"URL_ENCODED_IP_ADDRESS=", "URL_ENCODED_APP_NAME=", "APP_BUNDLE_ID=com.lib.linonesdkandroid",
				"URL_ENCODED_APP_STORE_URL=https://play.google.com/store/apps/details?id=com.lib.linonesdkandroid",
				"URL_ENCODED_APP_VERSION=", "URL_ENCODED_CONNECTION_TYPE=", "URL_ENCODED_TIMEZONE=", "URL_ENCODED_MCC=",
				"URL_ENCODED_MNC=", "URL_ENCODED_LAT=51.5", "URL_ENCODED_LNG=-0.12" }) {
			assertTrue(key, load.contains(key));
		}
		assertTrue(banner.getChildAt(0) instanceof PublisherAdView);
		// getNextStartedService returns the earliest started service not yet read, so this checks
		// that the first service started in the test is LinSdkService, started for an ad call.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LinSdkService.class.getName(), service.getComponent().getClassName());
		assertEquals("ad_call", service.getStringExtra("callAdSource"));
	}

	@Test
	public void storedLatitudeOfZeroSendsNoLocation() throws Exception {
		// Nothing is stored here, so the stored latitude is 0, which the SDK treats as no
		// location: the request gets no location and the extras get no LAT key.
		banner("PUB2", "/6499/example/banner").showAd(AdSize.BANNER);

		String load = lastLoad();
		assertTrue(load, load.contains("location=none"));
		assertFalse(load.contains("URL_ENCODED_LAT"));
	}

	@Test
	public void geofenceTargetingSwapsTheAdUnitInsideAFence() throws Exception {
		gsmPhone(4021);
		new LinOnePref(app).setUserLocationGps(at(40.7585, -73.9850));
		LinOneBanner banner = banner("PUB1", "/6499/example/banner");
		// Campaigns are stored by background work; without this wait showAd could run before any
		// fence is known.
		await(() -> !new LinOnePref(app).getCampaignDataPref().isEmpty());
		banner.showAd(AdSize.BANNER);

		// Inside the fence, the publisher's unit is swapped for the linAdUnit named by its partner
		// entry, /6499/lin/harbour-geo. The fence's customParam goes into custom targeting under
		// geofence_id.
		String load = lastLoad();
		assertTrue(load, load.startsWith("loadAd unit=/6499/lin/harbour-geo sizes=[320x50_as]"));
		assertTrue(load, load.contains("targeting=Bundle[{geofence_id=[times_square]}]"));
	}

	@Test
	public void outsideEveryFenceThePublishersUnitIsUsed() throws Exception {
		gsmPhone(4021);
		// 48.85, 2.35 lies outside every served fence, so the unit and the empty targeting stay
		// the publisher's own.
		new LinOnePref(app).setUserLocationGps(at(48.85, 2.35));
		LinOneBanner banner = banner("PUB1", "/6499/example/banner");
		await(() -> !new LinOnePref(app).getCampaignDataPref().isEmpty());
		banner.showAd(AdSize.BANNER);

		String load = lastLoad();
		assertTrue(load, load.startsWith("loadAd unit=/6499/example/banner sizes=[320x50_as] location=48.85,2.35 targeting=Bundle[{}]"));
	}

	@Test
	public void withGpsOnTheAdWaitsForTheFusedLocation() throws Exception {
		LocationManager manager = app.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(at(35.68, 139.76));
		LinOneBanner banner = new LinOneBanner(app, "PUB2");
		banner.setAdUnitId(app, "/6499/example/banner");
		banner.showAd(AdSize.BANNER);
		LinOneBanner deprecated = new LinOneBanner(app, "PUB2");
		deprecated.setAdUnitId(app, "/6499/example/banner");
		deprecated.showAd(LinOneBanner.AD_SIZES.RECTANGLE, new Bundle());
		assertTrue(adLoads().isEmpty());

		await(() -> adLoads().size() == 2);
		assertTrue(adLoads().get(1), adLoads().get(1).contains("sizes=[300x250_as] location=35.68,139.76"));
		// The location is known by now, so these calls load at once; the count reaches 4 without
		// another await, and every load carries the simulated fix.
		banner.showAd(AdSize.MEDIUM_RECTANGLE);
		deprecated.showAd(LinOneBanner.AD_SIZES.BANNER_SIZE);
		assertEquals(4, adLoads().size());
		for (String load : adLoads()) {
			assertTrue(load, load.contains("location=35.68,139.76"));
		}
	}

	@Test
	public void aNullSizeListFallsBackToTheBanner() throws Exception {
		// The cast picks the AdSize varargs overload; a null array would make setAdSizes throw, so
		// the SDK has to substitute the 320x50 banner.
		banner("PUB2", "/6499/example/banner").showAd((AdSize[]) null);

		assertTrue(lastLoad(), lastLoad().startsWith("loadAd unit=/6499/example/banner sizes=[320x50_as]"));
	}

	@Test
	public void bannerFromXmlShowsPausesAndResumes() throws Exception {
		LinOneBanner[] banners = { new LinOneBanner(app, Robolectric.buildAttributeSet().build()),
				new LinOneBanner(app, Robolectric.buildAttributeSet().build(), 0) };
		for (LinOneBanner banner : banners) {
			banner.setAdUnitId(app, "/6499/example/xml");
			banner.resume();
			banner.showAd(AdSize.BANNER);
			banner.pause();
			banner.destroy();
		}

		// There is one load per banner, because resume, pause and destroy write no log lines.
		assertEquals(2, adLoads().size());
		assertTrue(adLoads().get(1), adLoads().get(1).startsWith("loadAd unit=/6499/example/xml sizes=[320x50_as]"));
	}

	@Test
	public void deprecatedSizesLoadTheirFixedSize() throws Exception {
		LinOneBanner banner = banner("PUB2", "/6499/example/banner");
		banner.showAd(LinOneBanner.AD_SIZES.RECTANGLE);
		banner.showAd(LinOneBanner.AD_SIZES.BANNER_SIZE, new Bundle());
		banner.showAd(LinOneBanner.AD_SIZES.BANNER_SIZE_300x50);
		banner.showAd(LinOneBanner.AD_SIZES.CUSTOM_BANNER, 728, 90);

		assertEquals(4, adLoads().size());
		String[] sizes = { "[300x250_as]", "[320x50_as]", "[300x50_as]", "[728x90_as]" };
		for (int i = 0; i < sizes.length; i++) {
			assertTrue(adLoads().get(i), adLoads().get(i).startsWith("loadAd unit=/6499/example/banner sizes=" + sizes[i]));
		}
	}

	@Test
	public void newAdAndInterstitialAreRequested() throws Exception {
		LinOneBanner banner = banner("PUB2", "/6499/example/banner");
		banner.requestNewInterstitial();
		assertTrue(adLoads().isEmpty());
		banner.showAd(AdSize.BANNER);
		Bundle extra = new Bundle();
		extra.putString("refresh", "yes");
		banner.requestNewAd(extra);
		banner.setInterstitialAd("/6499/example/interstitial");
		banner.requestNewInterstitial();

		// The three lines are showAd, then requestNewAd with refresh=yes in its extras, then the
		// interstitial; the first requestNewInterstitial, called before any unit was set, loaded
		// nothing.
		assertEquals(3, adLoads().size());
		assertTrue(adLoads().get(1).contains("refresh=yes"));
		assertTrue(adLoads().get(2).startsWith("interstitial loadAd unit=/6499/example/interstitial"));
	}

	@Test
	public void publisherListenersReachTheAdView() throws Exception {
		LinOneBanner banner = banner("PUB2", "/6499/example/banner");
		boolean[] loaded = { false };
		AdListener listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				loaded[0] = true;
			}
		};
		AppEventListener events = (name, info) -> {
		};
		OnCustomRenderedAdLoadedListener rendered = new OnCustomRenderedAdLoadedListener() {
		};
		banner.setAdListener(listener);
		banner.setAppEventListener(events);
		banner.setOnCustomRenderedAdLoadedListener(rendered);
		banner.showAd(AdSize.MEDIUM_RECTANGLE);
		await(() -> loaded[0]);
		banner.recordManualImpression();

		assertTrue(loaded[0]);
		assertSame(listener, banner.getAdListener());
		assertSame(events, banner.getAppEventListener());
		assertSame(rendered, banner.getOnCustomRenderedAdLoadedListener());
		assertSame(AdSize.MEDIUM_RECTANGLE, banner.getAdSize());
		assertEquals(1, banner.getAdSizes().length);
		assertEquals("/6499/example/banner", banner.getAdUnitId());
		assertNull(banner.getMediationAdapterClassName());
		assertTrue(adLoads().contains("recordManualImpression unit=/6499/example/banner"));
		banner.destroy();
		assertEquals("3.1", banner.getBuildVersion());
	}

	@Test
	public void invalidAdUnitIsLoggedAndNothingCrashes() throws Exception {
		for (String unit : new String[] { "", "null" }) {
			LinOneBanner banner = banner("PUB2", unit);
			banner.showAd(AdSize.BANNER);
			banner.showAd(LinOneBanner.AD_SIZES.RECTANGLE);
		}

		assertTrue(adLoads().isEmpty());
		long warnings = ShadowLog.getLogsForTag("SDK Banner").stream()
				.filter(item -> item.msg.equals("Please set valid adunitId")).count();
		// Both the empty unit and the text "null" are rejected; each of the two showAd overloads
		// logs the warning instead of loading, so 2 units times 2 calls give 4.
		assertEquals(4, warnings);
	}

	@Test
	public void adMobBannerFromXmlAndInCode() throws Exception {
		LinOneAdBanner fromXml = new LinOneAdBanner(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.adUnitId, "/6499/admob/xml").build());
		assertTrue(fromXml.getChildAt(0) instanceof AdView);
		// The XML constructor reads adUnitId and loads a 320x50 banner at once, without any showAd
		// call.
		assertEquals("loadAd unit=/6499/admob/xml sizes=[320x50_as]", lastLoad());
		fromXml.showAd(LinOneAdBanner.AD_SIZES_ADMOB.RECTANGLE);
		assertEquals(2, adLoads().size());
		fromXml.setAdUnitId(app, "/6499/admob/new");
		fromXml.showAd(LinOneAdBanner.AD_SIZES_ADMOB.RECTANGLE);
		assertEquals("loadAd unit=/6499/admob/new sizes=[300x250_as]", lastLoad());
		assertEquals(1, fromXml.getChildCount());

		// Indexed by enum ordinal: the first AD_SIZES_ADMOB value gives 300x250, the second 320x50
		// and the third 300x50, so reordering the enum breaks this test.
		String[] sizes = { "[300x250_as]", "[320x50_as]", "[300x50_as]" };
		for (LinOneAdBanner.AD_SIZES_ADMOB size : LinOneAdBanner.AD_SIZES_ADMOB.values()) {
			LinOneAdBanner banner = new LinOneAdBanner(app, "device");
			banner.setAdUnitId(app, "/6499/admob/code");
			banner.showAd(size);
			assertEquals("loadAd unit=/6499/admob/code sizes=" + sizes[size.ordinal()], lastLoad());
			assertEquals(1, banner.getChildCount());
		}
		assertEquals(ParametersJson.getAppLable(app), fromXml.getAppLable(app));
	}

	@Test
	public void adMobFailuresShowTheirToast() throws Exception {
		LinOneAdBanner banner = new LinOneAdBanner(app, "device");
		banner.setAdUnitId(app, "/6499/admob/code");
		banner.showAd(LinOneAdBanner.AD_SIZES_ADMOB.BANNER_SIZE);
		AdListener listener = ((AdView) banner.getChildAt(0)).getAdListener();
		String[] toasts = { "Internal Error Occured", "Invalid Request", "Network Error Ocuured" };
		for (int code = 0; code < toasts.length; code++) {
			// Codes 0, 1 and 2 are AdRequest's internal, invalid-request and network errors, each
			// with its own toast; code 3, no fill, adds none, so three toasts are shown in all.
			listener.onAdFailedToLoad(code);
			assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
		}
		listener.onAdFailedToLoad(3);
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
