// Stand-in for Google's map renderer (Play services Maps): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
