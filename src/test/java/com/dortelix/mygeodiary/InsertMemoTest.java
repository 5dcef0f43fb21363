/*
 * Fills in the insertMemo form and checks what it stores through dbHelper. The title, note and
 * address are typed in, and the position comes from the device fix or from a picked place. The
 * picture comes from the camera or the gallery. Each test builds a fresh form, and camera, gallery
 * and place results are fed back through Host.answer.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InsertMemoTest {

	private insertMemo form;

	@Before
	public void open() {
		form = Robolectric.buildActivity(insertMemo.class).setup().get();
	}

	private void type(int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private String shown(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Reads through a new dbHelper, so each check sees what the form committed to the database.
	 */
	private ArrayList<String[]> stored() {
		return new dbHelper(Host.app()).getAllMemo();
	}

	@Test
	public void addStoresTheMemoAtTheDevicePosition() {
		Host.fix(45.5, 9.25);
		type(R.id.insertMemoFormNoteTitle_txt, "Milk");
		type(R.id.insertMemoFormInsertNote_txt, "Buy milk");
		type(R.id.insertMemoAddress, "Via Roma 1");

		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		// The stored row is id, title, note, latitude, longitude, date, "false", picture (null
		// without one) and address; the position is the fix, 45.5 and 9.25.
		assertArrayEquals(new String[] { "1", "Milk", "Buy milk", "45.5", "9.25",
				new dateHelper().getActualDate(), "false", null, "Via Roma 1" }, stored().get(0));
		// Result code 1 is the value MainActivityTest passes to onActivityResult to make the list
		// reload.
		assertEquals(1, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		assertEquals(form.getResources().getColor(R.color.blue), form.getWindow().getStatusBarColor());
	}

	@Test
	public void withoutAFixOrOnBackNothingIsStored() {
		type(R.id.insertMemoFormNoteTitle_txt, "Milk");
		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		assertEquals(form.getString(R.string.alertPosTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(form.isFinishing());

		// Back cancels the form and drops the typed title.
		form.findViewById(R.id.backButton).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void photoIsSavedUnderGdAndStoredWithTheMemo() {
		// Registers an activity for ACTION_IMAGE_CAPTURE so that the capture request resolves.
		Host.installCamera();
		Host.fix(45.5, 9.25);

		form.findViewById(R.id.imagePreview).performClick();
		// Host.answer replies with an 8 × 8 bitmap under "data" and returns the request, whose
		// action is checked here.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Host.answer(form, Host.photo()).getAction());
		assertTrue(((ImageView) form.findViewById(R.id.imagePreview)).getDrawable() instanceof BitmapDrawable);
		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		File picture = new File(stored().get(0)[dbConstants.arrayPic]);
		// The photo is written as a file in the GD folder of external storage, and the memo keeps
		// that file's path.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "GD"), picture.getParentFile());
		assertTrue(picture.length() > 0);
	}

	@Test
	public void aPhotoThatCannotBeWrittenLeavesTheMemoWithoutAPicture() throws Exception {
		Host.installCamera();
		Host.fix(45.5, 9.25);
		// A plain file named GD blocks the folder from being made, so writing the photo fails.
		new File(Environment.getExternalStorageDirectory(), "GD").createNewFile();	// a file where the picture folder goes

		form.findViewById(R.id.imagePreview).performClick();
		Host.answer(form, Host.photo());
		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		// The memo is still stored, only with a null picture.
		assertEquals(null, stored().get(0)[dbConstants.arrayPic]);
	}

	@Test
	public void galleryPictureIsStoredByItsFilePath() {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "lake.jpg");
		// Robolectric's content resolver adds a row to the images table and returns its URI, as a
		// gallery pick would.
		Uri picked = Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Host.fix(45.5, 9.25);

		form.findViewById(R.id.insertmemoGallery).performClick();
		assertEquals(Intent.ACTION_PICK, Host.answer(form, new Intent().setData(picked)).getAction());
		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		Cursor media = Host.app().getContentResolver().query(picked, null, null, null, null);
		media.moveToFirst();
		// The form resolves the picked URI to its DATA column, and the memo stores that file path
		// rather than the URI.
		assertEquals(media.getString(media.getColumnIndex(MediaStore.Images.Media.DATA)),
				stored().get(0)[dbConstants.arrayPic]);
	}

	@Test
	public void pickedPlaceFillsTheFormAndGivesThePosition() {
		Host.fix(45.5, 9.25);
		form.findViewById(R.id.placePick).performClick();
		// These are the extras that PlacePicker.getPlace reads back into a Place.
		Host.answer(form, new Intent().putExtra("name", "Duomo").putExtra("address", "Piazza del Duomo")
				.putExtra("latitude", 45.46).putExtra("longitude", 9.19));

		assertEquals("Duomo", shown(R.id.insertMemoFormNoteTitle_txt));
		assertEquals("Piazza del Duomo", shown(R.id.insertMemoAddress));
		form.findViewById(R.id.insertMemoFormAddNote_btn).performClick();

		String[] memo = stored().get(0);
		// The picked place's 45.46, 9.19 is stored instead of the device fix of 45.5, 9.25.
		assertEquals("45.46", memo[dbConstants.arrayLat]);
		assertEquals("9.19", memo[dbConstants.arrayLong]);
	}
}
