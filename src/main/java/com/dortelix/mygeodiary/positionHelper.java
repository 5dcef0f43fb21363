package com.dortelix.mygeodiary;

import android.content.Context;
import android.location.LocationManager;

/**
 * Gives the device's last known network location, as geoService reads it. With no fix
 * getLastKnownLocation returns null, so the getters throw.
 */
public class positionHelper {

	private LocationManager mLocationManager;

	public positionHelper(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public double getLatitude() {
		return mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude();
	}

	public double getLongitude() {
		return mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude();
	}
}
