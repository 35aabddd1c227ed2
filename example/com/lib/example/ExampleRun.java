package com.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.lib.linonesdkandroid.LinOnePref;
import com.lib.linonesdkandroid.LinSdkService;
import com.lib.linonesdkandroid.R;
import com.lin.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs ExampleActivity twice on a Robolectric device (a GSM phone near Times Square, GPS on)
 * against the replacement servers of stubs/, and prints what the app and the servers saw.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	private Application app;
	private BackendServer server;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = BackendServer.start();
		System.out.println("replacement servers at " + server.baseUrl());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setNetworkOperator("310260");
		shadowOf(tm).setNetworkOperatorName("Harbour Mobile");
		shadowOf(tm).setDeviceId("356938035643809");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(310, 4021);
		shadowOf(tm).setCellLocation(cell);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.7582);
		here.setLongitude(-73.9852);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
		ExampleActivity.adMobAttrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.adUnitId, "/6499/example/admob").build();

		System.out.println("\n== first launch: the SDK validates and syncs ==");
		launch();
		LinOnePref pref = new LinOnePref(app);
		System.out.println("stored validation reply: " + app.getSharedPreferences("LinOne", 0).getAll());
		System.out.println("stored partner list: " + pref.getAdUnitPref().trim());
		System.out.println("stored campaigns: " + pref.getCampaignDataPref().trim());

		System.out.println("\n== second launch: geofence targeting with the synced campaigns ==");
		launch();
		System.out.println("stored cell/Wi-Fi position: " + pref.getUserLocationGps());

		System.out.println("\n== what the servers received ==");
		for (String request : server.requests) {
			System.out.println(request.length() > 160 ? request.substring(0, 160) + "..." : request);
		}
		System.out.println("uploaded records: " + server.uploads);
		server.stop();
	}

	/** Starts the activity, lets the SDK's work finish, runs the services it started, and stops it. */
	private void launch() throws Exception {
		ShadowLog.clear();
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		idle();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			System.out.println("service started: " + intent.getComponent().getShortClassName()
					+ " callAdSource=" + intent.getStringExtra("callAdSource"));
			Robolectric.buildService(LinSdkService.class, intent).create().startCommand(0, 1);
			idle();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsStandIn")) {
			System.out.println("ad view asked: " + item.msg);
		}
		controller.pause().stop().destroy();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}
}
