// Stand-in for the place picker of Google Play services. build gives the Intent that opens the
// picker; getPlace reads the picked place from the Intent that the picker returns, as extras
// "name", "address", "latitude" and "longitude".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

	public static class IntentBuilder {

		public Intent build(Activity activity) {
			return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
		}
	}

	public static Place getPlace(Intent intent, Context context) {
		return new Place(intent.getStringExtra("name"), intent.getStringExtra("address"),
				new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
	}
}
