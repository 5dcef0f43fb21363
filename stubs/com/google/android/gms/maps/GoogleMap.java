// Stand-in for Google's map renderer (Play services Maps): draws nothing, but keeps the markers
// added and where the camera was moved, so the screen's result can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public LatLng cameraTarget;

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
	}
}
