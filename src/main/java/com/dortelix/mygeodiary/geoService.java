package com.dortelix.mygeodiary;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs as a sticky service. It asks for a network location every 30 seconds and notifies once for
 * each note within 1000 m.
 */
public class geoService extends Service {

	private static final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

	protected static double posLatitude;
	protected static double posLongitude;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * The helper only keeps the context, and the database opens on the first query, after the
	 * service is attached.
	 */
	private dbHelper mDbHelper = new dbHelper(this);
	private static LocationManager mLocationManager;

	//array lista delle note già notificate
	private static ArrayList<String> notifiedId = new ArrayList<String>();
	/**
	 * Both lists are static, so they outlive one service instance but are lost when the process
	 * ends. After that, notes can be notified again.
	 */
	private static ArrayList<String[]> noteCoords = new ArrayList<String[]>();

	// The one search timer and the one listener of this service
	private Timer mSearchTimer;
	private final mLocationListener mListener = new mLocationListener();

	//local binder
	public class LocalBinder extends Binder {
		geoService getService() {
            // Return this instance of geoService so clients can call public methods
            return geoService.this;
        }
    }

	@Override
	public String getSystemServiceName(Class<?> serviceClass) {
			return super.getSystemServiceName(serviceClass);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Create a timer task that searches for a location fix every 30 seconds
		// A new start command replaces the earlier timer, and onDestroy cancels it.
		if (mSearchTimer != null)
			mSearchTimer.cancel();
		mSearchTimer = new Timer();
		mSearchTimer.schedule(new gpsSearchTimer(), 0, 30 * 1000);

		//location manager
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		noteCoords = mDbHelper.getAllMemo();

	    super.onStartCommand(intent, flags, startId);
	    return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mSearchTimer != null)
			mSearchTimer.cancel();
		super.onDestroy();
	}

	public int _start(Intent intent, int flags, int startId) {
	    return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	public ArrayList<String> getAllID() {
		return mDbHelper.getNoteId();
	}

	public ArrayList<String[]> getAllMemo() {
		return mDbHelper.getAllMemo() ;
	}

	public void insertMemo(final String TITOLO, final String NOTE, final Double LATITUDE,
			final Double LONGITUDE, final Bitmap IMG) {
		byte[] imgBytes = null;
		if(IMG !=null) {
			//compress the image to JPEG
			imgBytes = mDbHelper.toByteArray(IMG);
		}
		mDbHelper.insertMemo(TITOLO, NOTE, null, LATITUDE, LONGITUDE, imgBytes);

		noteCoords = mDbHelper.getAllMemo();
	}

	public void deleteMemo(String id) {
		mDbHelper.deleteMemo(id);
	}

	public String[] getMemo(String ID) {
		return mDbHelper.getMemo(ID);
	}

	public byte[] getMemoPic(String ID) {
		return mDbHelper.getMemoPic(ID);
	}

	public String getMemoPicPath(String id) {
		return mDbHelper.getMemoPicPath(id);
	}

	public double getLastLatitude() {
		return new positionHelper(this).getLatitude();
	}

	public double getLastLongitude() {
		return new positionHelper(this).getLongitude();
	}

	/*****************************************************************************
	 * Check location and notify user
	 ****************************************************************************/
	//location search every 30 seconds
	public class gpsSearchTimer extends TimerTask {
		/**
		 * Built in onStartCommand on the main thread, so it posts to the main looper.
		 * requestLocationUpdates needs a looper thread, and the Timer thread has none.
		 */
		Handler myHandler = new Handler();

		@Override
		public void run() {
			// post a runnable to the handler
			myHandler.post(new LocationRequester());
		}

		class LocationRequester implements Runnable {
			@Override
			public void run() {
				// Each tick registers the service's one listener again, which replaces its earlier
				// request; it removes itself after its first fix.
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mListener);
			}
		}
	}

	//gps location listener
	private class mLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			//ricarica tutte le note
			noteCoords = mDbHelper.getAllMemo();

			//check the location
			checkLocation(location);
			//*** REMOVE THE LISTENER ***///
			mLocationManager.removeUpdates(this);
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}

	private void notifyPlace(String title, String desc, int key) {
		Context ctx = getApplicationContext();

		Intent notifyIntent = new Intent(ctx, MainActivity.class);

		PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, 
				notifyIntent, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.geoicon)
		.setContentTitle(title)
		.setContentText(desc)
		.setContentIntent(intent)
		.setSound(soundUri);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Using the note ID as the key gives each note its own notification slot.
		nm.notify(key, notification.build());
	}

	/*
	 * Get all coordinates then check
	 */
	public void checkLocation(Location myLoc) {
		if(noteCoords.size() !=0 ){
			for(int i=0; i<=noteCoords.size()-1; i++){

				String[] pos = noteCoords.get(i);

				double loclatitude = Double.valueOf(pos[dbConstants.arrayLat]);
				double loclongitude = Double.valueOf(pos[dbConstants.arrayLong]);

				Location notePos = new Location("note_location");
				notePos.setLatitude(loclatitude);
				notePos.setLongitude(loclongitude);

				float distance = myLoc.distanceTo(notePos);

				// distanceTo returns metres. For example, 0.009° of latitude is about 1000 m, the
				// edge of the radius.
				if (distance <= 1000  && !notifiedId.contains(pos[dbConstants.arrayID])) {
					//prevent firing the notification again for this note
					notifiedId.add( pos[dbConstants.arrayID]);
					// The ID comes from an INTEGER AUTOINCREMENT column, so it parses as an int.
					notifyPlace(pos[dbConstants.arrayTitle], pos[dbConstants.arrayNote], Integer.valueOf(pos[dbConstants.arrayID]));
				}
			}
		}
	}

}
