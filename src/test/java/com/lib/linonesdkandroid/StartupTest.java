/*
 * Checks what constructing LinOneBanner starts in the background: the weekly publisher validation,
 * the partner ad-unit download and, on a GSM phone, the campaign list. Each result is read from
 * the LinOne preferences file, LinOnePref or ParametersJson, and the backend's request log shows
 * which calls were made. Tests start the work, await the stored result, then assert. The last test
 * runs the geofence matcher directly on hand-written JSON to pin down which unit and fences it
 * picks.
 */
package com.lib.linonesdkandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.location.Location;

import com.lin.pojo.GeoCampaignUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** What constructing a LinOneBanner sets up. */
public class StartupTest extends SdkTestBase {

	/**
	 * The SDK's own preferences file, opened in private mode 0, where validation keeps action,
	 * encode and curTime.
	 */
	private SharedPreferences linOne() {
		return app.getSharedPreferences("LinOne", 0);
	}

	@Test
	public void validationStoresTheServersReply() throws Exception {
		new LinOneBanner(app, "PUB1");
		await(() -> !ParametersJson.getServerVersion(app).isEmpty());

		// Requests are URL-encoded, so they are decoded before the JSON pcode field is searched
		// for.
		assertTrue(URLDecoder.decode(server.requests.toString(), "UTF-8").contains("\"pcode\":\"PUB1\""));
		assertEquals("continue", linOne().getString("action", null));
		assertEquals("base64", linOne().getString("encode", null));
		assertEquals("PUB1", ParametersJson.getPubCode(app));
		assertEquals("Harbour Daily News", ParametersJson.getPubName(app));
		assertEquals("2.4", ParametersJson.getServerVersion(app));
		assertEquals(ParametersJson.getAppLable(app), ParametersJson.getAppName(app));
	}

	@Test
	public void validationRunsOnlyAfterSevenDays() throws Exception {
		// With curTime six days back, the first banner does not validate. Twelve days back is past
		// seven, so the second banner validates, and curTime reads 0 right after its constructor,
		// before any looper work. The third, built while curTime is 0, adds no call, so the server
		// sees exactly one.
		long sixDays = 6L * 24 * 60 * 60 * 1000;
		linOne().edit().putLong("curTime", System.currentTimeMillis() - sixDays).commit();
		new LinOneBanner(app, "PUB1");
		linOne().edit().putLong("curTime", System.currentTimeMillis() - sixDays * 2).commit();
		new LinOneBanner(app, "PUB1");
		assertEquals(0, linOne().getLong("curTime", -1));
		new LinOneBanner(app, "PUB1");
		await(() -> !ParametersJson.getPubName(app).isEmpty());

		assertEquals(1, server.count("/sdkValidation.lin"));
	}

	@Test
	public void partnerAdUnitsAreStored() throws Exception {
		new LinOneBanner(app, "PUB1");
		LinOnePref pref = new LinOnePref(app);
		await(() -> !pref.getAdUnitPref().isEmpty());

		assertTrue(pref.getAdUnitPref().contains("\"linAdUnit\":\"/6499/lin/harbour-geo\""));
		assertTrue(server.requests.toString().contains("/getPartnersAdUnit.lin?pubCode=PUB1"));
	}

	@Test
	public void campaignsSyncAtMostEveryFourHours() throws Exception {
		gsmPhone(4021);
		new LinOneBanner(app, "PUB1");
		LinOnePref pref = new LinOnePref(app);
		await(() -> !pref.getCampaignDataPref().isEmpty());
		new LinOneBanner(app, "PUB1");
		// A condition that is never true waits the full five seconds, which gives the second
		// banner time to send a second campaign request if it were going to.
		await(() -> false);

		assertTrue(pref.getCampaignDataPref().contains("\"customParam\":\"times_square\""));
		assertTrue(pref.getLastTime() > 0);
		assertEquals(1, server.count("/getMyCampaignList.lin"));
		assertTrue(server.requests.toString().contains("&pubcode=PUB1&deviceType=android"));
	}

	@Test
	public void campaignsNeedThePhoneStatePermission() throws Exception {
		new LinOneBanner(app, "PUB1");
		LinOnePref pref = new LinOnePref(app);
		// Waits on the ad units because, without gsmPhone, no campaign list is ever stored to wait
		// on.
		await(() -> !pref.getAdUnitPref().isEmpty());

		assertEquals(0, server.count("/getMyCampaignList.lin"));
		assertEquals("", pref.getCampaignDataPref());
	}

	@Test
	public void unknownPublisherStoresNothing() throws Exception {
		gsmPhone(4021);
		new LinOneBanner(app, "NOBODY");
		// The other tests show the three calls are validation, partner units and the campaign
		// list; none of them stores data for NOBODY.
		await(() -> server.requests.size() == 3);

		assertEquals("", ParametersJson.getPubName(app));
		assertNull(linOne().getString("action", null));
		assertEquals("", new LinOnePref(app).getAdUnitPref());
		assertEquals("", new LinOnePref(app).getCampaignDataPref());
		assertEquals(0, new LinOnePref(app).getLastTime());
	}

	@Test
	public void disabledSdkSetsNothingUp() throws Exception {
		// With true as the third argument, nothing reaches the server, neither showAd adds a view,
		// and no publisher id is stored, even after the full five-second wait.
		LinOneBanner banner = new LinOneBanner(app, "PUB1", true);
		banner.setAdUnitId(app, "/6499/example/banner");
		banner.showAd(com.google.android.gms.ads.AdSize.BANNER);
		banner.showAd(LinOneBanner.AD_SIZES.BANNER_SIZE);
		banner.resume();
		banner.pause();
		await(() -> false);

		assertTrue(server.requests.isEmpty());
		assertTrue(adLoads().isEmpty());
		assertEquals(0, banner.getChildCount());
		assertEquals("", new LinOnePref(app).getPublisherID());
	}

	@Test
	public void geofenceMatcherSkipsExpiredCampaignsAndPicksThePublishersPartner() throws Exception {
		LinOnePref pref = new LinOnePref(app);
		pref.setAdUnitPref("{\"partners\":[{\"partnerAdUnit\":\"default\",\"linAdUnit\":\"/lin/default\"},"
				+ "{\"partnerAdUnit\":\"/pub/a\",\"linAdUnit\":\"/lin/a\"},{\"partnerAdUnit\":\"/pub/b\",\"linAdUnit\":\"/lin/b\"}]}");
		// Only the third campaign counts: the first ended in 2001, and the second offers only
		// 728x90, not the requested 320x50. Its fence "near" lies 0.005 degrees of latitude, about
		// 556 m, from the device and matches; "far", a full degree (about 111 km) off, does not.
		String campaigns = "{\"campaigns\":["
				+ "{\"endDate\":\"2001-01-01T00:00:00\",\"adSizes\":\"320x50\",\"geoFencedLocations\":[{\"radius\":\"900\",\"lat\":\"10\",\"lng\":\"20\",\"customParam\":\"expired\"}]},"
				+ "{\"endDate\":\"2099-01-01T00:00:00\",\"adSizes\":\"728x90\",\"geoFencedLocations\":[{\"radius\":\"900\",\"lat\":\"10\",\"lng\":\"20\",\"customParam\":\"other_size\"}]},"
				+ "{\"endDate\":\"2099-01-01T00:00:00\",\"adSizes\":\"300x250,320x50\",\"geoFencedLocations\":[{\"radius\":\"900\",\"lat\":\"10.005\",\"lng\":\"20\",\"customParam\":\"near\"},"
				+ "{\"radius\":\"900\",\"lat\":\"11\",\"lng\":\"20\",\"customParam\":\"far\"}]}]}";
		Location here = new Location("test");
		here.setLatitude(10);
		here.setLongitude(20);

		// /pub/b maps to /lin/b, and a unit with no partner entry takes the "default" entry's
		// unit. At latitude -10 no fence matches, so the publisher's unit comes back unchanged
		// with an empty list.
		assertArrayEquals(new String[] { "/lin/b", "[near]" }, match("/pub/b", campaigns, here));
		assertArrayEquals(new String[] { "/lin/default", "[near]" }, match("/pub/unknown", campaigns, here));
		here.setLatitude(-10);
		assertArrayEquals(new String[] { "/pub/b", "[]" }, match("/pub/b", campaigns, here));
	}

	/**
	 * The matcher reports through its callback rather than a return value, so the result is
	 * awaited; the last argument is the list of requested sizes, here only 320x50.
	 */
	private String[] match(String publisherUnit, String campaigns, Location here) throws Exception {
		String[] result = new String[2];
		// result[1] is written before result[0] because await polls result[0]; the other order
		// could let the list be read before it is set.
		new GeoCampaignUtil(app).new FindAndCompareGeofence(null, (bundle, unit, list) -> {
			result[1] = list.toString();
			result[0] = unit;
		}, new ArrayList<String>(), here, publisherUnit, campaigns, Arrays.asList("320x50")).execute();
		await(() -> result[0] != null);
		return result;
	}
}
