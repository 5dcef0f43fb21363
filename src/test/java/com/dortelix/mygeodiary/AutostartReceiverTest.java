/*
 * Checks the boot broadcast: once Android reports boot completed, the app's receiver starts
 * geoService and shows a toast saying so.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutostartReceiverTest {

	@Test
	public void bootStartsGeoService() {
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so the receiver runs only once the looper
		// is idled.
		Host.idle();

		assertEquals(geoService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		assertEquals("starting geoservice", ShadowToast.getTextOfLatestToast());
	}
}
