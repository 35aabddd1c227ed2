package com.lib.linonesdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.lin.pojo.GeolocationBean;

import org.json.JSONObject;
import org.junit.Test;

/** Cell and Wi-Fi geolocation through the geolocation API. */
public class GeolocationTest extends SdkTestBase {

	private GeolocationBean bean;
	private String result;

	private void fetch() throws Exception {
		new GeolocationFetcher(app, (bean, result, country) -> {
			this.bean = bean;
			this.result = result;
		}).fetchGeoLocation();
		await(() -> result != null);
	}

	/** The JSON body of the last geolocation request. */
	private JSONObject sent() throws Exception {
		String request = server.requests.get(server.requests.size() - 1);
		assertTrue(request, request.startsWith("POST /geolocation/v1/geolocate?key=demo-geo-key "));
		return new JSONObject(request.substring(request.indexOf(' ', 5) + 1));
	}

	@Test
	public void gsmTowerGivesItsPosition() throws Exception {
		gsmPhone(4021);
		new LinOneBanner(app, "PUB2", true).setGelocationApiKey("demo-geo-key");
		fetch();

		assertEquals(40.7579, bean.getLocation().getLat(), 1e-9);
		assertEquals(-73.9857, bean.getLocation().getLng(), 1e-9);
		JSONObject sent = sent();
		assertEquals(310, sent.getInt("homeMobileCountryCode"));
		assertEquals(260, sent.getInt("homeMobileNetworkCode"));
		assertEquals("Harbour Mobile", sent.getString("carrier"));
		JSONObject tower = sent.getJSONArray("cellTowers").getJSONObject(0);
		assertEquals(4021, tower.getInt("cellId"));
		assertEquals(310, tower.getInt("locationAreaCode"));
	}

	@Test
	public void unknownTowerGivesAnError() throws Exception {
		gsmPhone(99);
		Constants.geoLocationApikey = "demo-geo-key";
		fetch();

		assertNull(bean);
		assertTrue(result, result.contains("404"));
	}

	@Test
	public void cdmaPhoneSendsBaseStationAndNetworkIds() throws Exception {
		gsmPhone(4021);
		Constants.geoLocationApikey = "demo-geo-key";
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		CdmaCellLocation cell = new CdmaCellLocation();
		cell.setCellLocationData(4321, 0, 0, 7, 55);
		shadowOf(tm).setCellLocation(cell);
		fetch();

		JSONObject tower = sent().getJSONArray("cellTowers").getJSONObject(0);
		assertEquals(4321, tower.getInt("cellId"));
		assertEquals(55, tower.getInt("locationAreaCode"));
	}

	@Test
	public void otherPhoneTypesGetANetworkError() throws Exception {
		gsmPhone(4021);
		shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_SIP);
		fetch();

		assertNull(bean);
		assertEquals("Error in Network", result);
		assertTrue(server.requests.isEmpty());
	}
}
