/*
 * Opens MainActivity with geoService bound through Host and checks its memo list and its reload
 * after a new memo. It also checks the buy alert once the licence is refused, and that the screen
 * unbinds only once. The licence answer comes from the local server started for the class.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CheckExpirationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void licenceServer() throws Exception {
		// The server answers 0 to every request and points this JVM's HTTP proxy at itself, so the
		// licence check reads a refusal.
		CheckExpirationServer.start();
	}

	private static ListView list(MainActivity main) {
		ListView list = main.findViewById(R.id.todoList);
		// Makes the ListView create its rows from the adapter, so that getChildCount and
		// getChildAt have rows to read.
		shadowOf(list).populateItems();
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAndListsEveryMemo() {
		new dbHelper(Host.app()).insertMemo("Milk", "Buy milk", "Via Roma 1", 45.0, 9.0, (String) null);
		String picture = new pictureHelper().savePic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		new dbHelper(Host.app()).insertMemo("Post", "Send the parcel", "Via Po 2", 45.1, 9.1, picture);

		MainActivity main = Host.openMainActivity().get();

		assertEquals(geoService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		ListView list = list(main);
		assertEquals(2, list.getChildCount());
		// Rows follow insertion order, so row 1 is Post, the memo with a picture.
		View row = list.getChildAt(1);
		assertEquals("Post", text(row, R.id.titleText));
		assertEquals("Send the parcel", text(row, R.id.noteText));
		assertEquals(new dateHelper().getActualDate(), text(row, R.id.listrowDate_txt));
		assertEquals("Via Po 2", text(row, R.id.listrowAddress));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.listrowImageView)).getDrawable();
		// The row's image is decoded from the saved file's path, which the shadow bitmap records.
		assertEquals(picture, shadowOf(shown.getBitmap()).getCreatedFromPath());
	}

	@Test
	public void refusedLicenceShowsTheBuyAlertInsteadOfAScreen() throws Exception {
		// Resets the static flag, which another test in this JVM may have left set.
		authManager.expired = false;
		new dbHelper(Host.app()).insertMemo("Milk", "Buy milk", "Via Roma 1", 45.0, 9.0, (String) null);
		MainActivity main = Host.openMainActivity().get();
		// Waits until the refusal has been read, for about 10 s at most.
		Host.awaitLicenceAnswer(main);

		main.findViewById(R.id.createNote).performClick();
		list(main).getChildAt(0).performClick();

		// The two clicks give two dialogs, the last being the buy alert, and neither opens a
		// screen.
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(main.getString(R.string.alertBuyTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void reloadsItsListWhenAMemoWasAdded() {
		MainActivity main = Host.openMainActivity().get();
		new dbHelper(Host.app()).insertMemo("Milk", "Buy milk", "Via Roma 1", 45.0, 9.0, (String) null);

		// Result 1 is what insertMemo sets after storing; the list must be reread from the
		// database to show the memo inserted after opening.
		main.onActivityResult(1, 1, null);

		assertEquals(1, list(main).getChildCount());
	}

	@Test
	public void unbindsOnceWhenPausedTwiceThenStopped() {
		Host.openMainActivity().pause().resume().pause().stop();

		// Two pauses must still lead to one unbind.
		assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
	}
}
