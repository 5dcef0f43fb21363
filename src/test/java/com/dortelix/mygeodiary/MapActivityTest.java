/*
 * Checks the marker and the camera target that mapActivity puts on its map once the map is ready.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void mapHasTheSydneyMarkerWithTheCameraThere() {
		mapActivity screen = Robolectric.buildActivity(mapActivity.class).setup().get();
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
				.getMapAsync(ready -> map[0] = ready);

		MarkerOptions marker = map[0].markers.get(0);
		assertEquals("Marker in Sydney", marker.title);
		assertEquals(-34, marker.position.latitude, 0);
		assertEquals(151, marker.position.longitude, 0);
		// LatLng has no equals, so this holds only if the camera was given the very LatLng object
		// the marker holds.
		assertEquals(marker.position, map[0].cameraTarget);
	}
}
