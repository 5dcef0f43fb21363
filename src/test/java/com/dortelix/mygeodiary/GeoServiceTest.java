/*
 * Drives geoService under Robolectric: its distance check and notifications, its bound calls for
 * memos and the last fix, and the stopping of its search timer. Positions go in through Host.fix,
 * and results are read from the shadows of the location and notification managers.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GeoServiceTest {

	@Test
	public void notifiesOnceForEachMemoWithin1000m() throws Exception {
		dbHelper db = new dbHelper(Host.app());
		// 0.008° of latitude × about 111.2 km per degree ≈ 890 m, inside the 1000 m radius.
		db.insertMemo("Milk", "Buy milk", "", 45.008, 9.0, (String) null);	// about 890 m away
		// 0.014° of longitude × 111.2 km × cos 45° (0.707) ≈ 1100 m, just outside the radius.
		db.insertMemo("Lake", "Swim", "", 45.0, 9.014, (String) null);		// about 1100 m away
		geoService service = Robolectric.buildService(geoService.class).create().startCommand(0, 1).get();
		ShadowLocationManager locations = shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
		// Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time, until
		// the service has asked for network updates.
		for (int i = 0; i < 100 && locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty(); i++) {
			Thread.sleep(50);
			Host.idle();
		}
		// A further tick with still no fix must not add a second request; the count of 1 below
		// checks this.
		service.new gpsSearchTimer().run();	// the next tick, still without a fix
		Host.idle();
		assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

		Location here = Host.fix(45.0, 9.0);
		Host.idle();

		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(1);
		assertEquals("Milk", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Buy milk", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Checking the same place again after clearing must post nothing: a memo already notified
		// is not notified again.
		manager.cancelAll();
		service.checkLocation(here);
		assertEquals(0, notifications.size());
	}

	@Test
	public void aBoundServiceStoresAMemoAndReadsTheLastFix() {
		geoService service = Robolectric.buildService(geoService.class).create().get();
		service.insertMemo("Milk", "Buy milk", 45.0, 9.0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertEquals("Milk", service.getMemo("1")[dbConstants.arrayTitle]);
		assertTrue(service.getMemoPic("1").length > 0);

		// No idle is needed: getLastLatitude sees the simulated fix at once.
		Host.fix(45.5, 9.25);
		assertEquals(45.5, service.getLastLatitude(), 0);
	}

	@Test
	public void aNewStartOrTheStopLeavesNoSearchTimerRunning() throws Exception {
		// Only a rise counts, since Timer threads from earlier tests in this JVM may still be
		// alive.
		long before = timerThreads();
		Robolectric.buildService(geoService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		// A cancelled Timer's thread ends shortly after the cancel, so this waits up to about 5 s
		// for the count to fall back.
		for (int i = 0; i < 100 && timerThreads() > before; i++) {
			Thread.sleep(50);
		}
		assertTrue(timerThreads() <= before);
	}

	/**
	 * java.util.Timer names its unnamed threads "Timer-" plus a number, so this counts every such
	 * thread in the JVM.
	 */
	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}
}
