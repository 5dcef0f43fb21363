// Stand-in for Google's map renderer (Play services Maps): where a camera move points it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
