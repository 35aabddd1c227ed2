package com.lib.linonesdkandroid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.RuntimeEnvironment;

import com.lib.lin.AsynTask.GetAdUnitDataFromServerAsync;
import com.lin.stubs.BackendServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the replacement backend and resets the SDK's process-wide state before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected Application app;
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = BackendServer.start();
		setStatic(LinOneBanner.class, "locationManager", null);
		setStatic(GetAdUnitDataFromServerAsync.class, "isCalled", false);
		Constants.geoLocationApikey = null;
		// GPS starts off so that the SDK uses the location stored in LinOnePref; the one test that
		// needs the fused location turns GPS on itself.
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * getDeclaredField finds only fields declared on that class itself, not inherited ones, and
	 * throws NoSuchFieldException on a wrong name; setAccessible lets private fields be written.
	 */
	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds or about five seconds pass. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 25 ms make the five seconds. The method never fails on timeout, so
		// await(() -> false) is a plain five-second wait, and a condition that never came true
		// shows up only in the caller's asserts.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void grant(String... permissions) {
		shadowOf(app).grantPermissions(permissions);
	}

	/** A GSM phone on operator 310260 in the cell 4021 of area 310, a tower of the data file. */
	protected void gsmPhone(int cellId) {
		grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setNetworkOperator("310260");
		shadowOf(tm).setNetworkOperatorName("Harbour Mobile");
		shadowOf(tm).setDeviceId("356938035643809");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(310, cellId);
		shadowOf(tm).setCellLocation(cell);
	}

	/** What the stand-in ad views were asked to load, one line a request. */
	protected static List<String> adLoads() {
		List<String> loads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsStandIn")) {
			loads.add(item.msg);
		}
		return loads;
	}
}
