package com.dortelix.mygeodiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The parts that Android and the device play and Robolectric leaves to the caller. */
class Host {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates geoService, hands its binder to bindService and opens MainActivity. */
	static ActivityController<MainActivity> openMainActivity() {
		geoService service = Robolectric.buildService(geoService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), geoService.class), service.onBind(null));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	/** Waits up to 10 s for MainActivity's ExpirationChecker to read a refusal. */
	static void awaitLicenceAnswer(MainActivity main) throws InterruptedException {
		for (int i = 0; i < 200 && (main.mAuthMan == null || !main.mAuthMan.isExpired()); i++) {
			Thread.sleep(50);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's network location. */
	static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		return location;
	}

	static void installCamera() {
		ComponentName camera = new ComponentName("camera", "camera.Capture");
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
	}

	/** Answers the screen's last request with RESULT_OK and returns the request. */
	static Intent answer(Activity screen, Intent result) {
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
		return request;
	}

	/** The camera's answer: a small photo under "data". */
	static Intent photo() {
		return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}
}
