// Stand-in for Google's map renderer (Play services Maps): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target);
	}
}
