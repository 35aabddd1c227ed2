package com.lib.linonesdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.Location;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background refresh and the device data upload. */
public class LinSdkServiceTest extends SdkTestBase {

	private void startService(String source) {
		Intent intent = new Intent(app, LinSdkService.class).putExtra("callAdSource", source);
		Robolectric.buildService(LinSdkService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void recordIsQueuedAndUploaded() throws Exception {
		gsmPhone(4021);
		Constants.geoLocationApikey = "demo-geo-key";
		new LinOneBanner(app, "PUB1");
		await(() -> !ParametersJson.getServerVersion(app).isEmpty());
		LinOnePref pref = new LinOnePref(app);
		pref.setUserEmail("ana@example.org");
		pref.setUserName("Ana");
		pref.setUserPhotoUrl("http://127.0.0.1/ana.png");
		startService("ad_call");
		await(() -> !server.uploads.isEmpty() && pref.getDataBQSize() == 0);

		JsonObject record = server.uploads.get(0).get(0).getAsJsonObject();
		assertEquals("ad_call", record.get("callAdSource").getAsString());
		JsonObject device = record.getAsJsonObject("deviceParams");
		assertEquals("android", device.get("os").getAsString());
		assertEquals("356938035643809", device.get("imei").getAsString());
		assertEquals("{\"email\":\"ana@example.org\",\"userName\":\"Ana\",\"photoUrl\":\"http://127.0.0.1/ana.png\"}",
				device.get("userParams").toString());
		assertEquals("Harbour Daily News", device.getAsJsonObject("authParams").get("publisherName").getAsString());
		assertEquals("PUB1", device.getAsJsonObject("authParams").get("pubCode").getAsString());
		JsonObject network = device.getAsJsonObject("networkParams");
		assertEquals("310", network.get("mcc").getAsString());
		assertEquals("Harbour Mobile", network.get("carrier").getAsString());
		assertEquals("com.lib.linonesdkandroid", device.getAsJsonObject("vastParams").get("bundleId").getAsString());
		assertTrue(pref.getBQLastTime() > 0);
		// the cell tower's position found by the service is kept for the next ad
		await(() -> pref.getUserLocationGps().getLatitude() != 0);
		assertEquals(40.7579, pref.getUserLocationGps().getLatitude(), 1e-9);
	}

	@Test
	public void queueWaitsForTenRecordsOrAnHour() throws Exception {
		LinOnePref pref = new LinOnePref(app);
		pref.setBQLastTime();
		for (int i = 1; i < 10; i++) {
			startService("system");
		}
		await(() -> false);
		assertEquals(9, pref.getDataBQSize());
		assertTrue(server.uploads.isEmpty());

		startService("system");
		await(() -> pref.getDataBQSize() == 0);
		assertEquals(10, server.uploads.get(0).size());
	}

	@Test
	public void failedUploadKeepsTheQueue() throws Exception {
		server.stop();
		startService("system");
		await(() -> false);

		LinOnePref pref = new LinOnePref(app);
		assertEquals(1, pref.getDataBQSize());
		assertEquals(0, pref.getBQLastTime());
	}

	@Test
	public void resumeArmsTheRefreshAndPauseCancelsIt() throws Exception {
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		app.getApplicationInfo().targetSdkVersion = 34;
		LinOneBanner banner = new LinOneBanner(app, "PUB2");
		banner.resume();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(2000, alarm.getTriggerAtMs());

		app.sendBroadcast(new Intent(LinOneBanner.keyLinSdkReciever));
		await(() -> false);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LinSdkService.class.getName(), started.getComponent().getClassName());
		assertEquals("system", started.getStringExtra("callAdSource"));
		long next = alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(next > 590000 && next <= 600000);

		banner.pause();
		assertNull(alarms.getNextScheduledAlarm());
		app.sendBroadcast(new Intent(LinOneBanner.keyLinSdkReciever));
		await(() -> false);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
