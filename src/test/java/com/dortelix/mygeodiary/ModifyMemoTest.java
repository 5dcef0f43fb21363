/*
 * Opens modifyMemo on a stored memo, passing its id as the "ID" extra. It checks that save writes
 * the edited title and note, and that a new photo replaces the picture only on save. It also
 * checks that delete removes the memo from both the database and MainActivity's list. The memos'
 * pictures are real JPEG files in a temporary folder.
 */
package com.dortelix.mygeodiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ModifyMemoTest {

	/**
	 * Gives each test a fresh folder for its picture files, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final dbHelper db = new dbHelper(Host.app());

	/**
	 * Writes an 8 × 8 JPEG so the screen has a real file to decode, stores a memo pointing at it
	 * and returns the path.
	 */
	private String addMemoWithPicture(String title) throws IOException {
		File picture = folder.newFile(title + ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		db.insertMemo(title, "text of " + title, "", 45.0, 9.0, picture.getPath());
		return picture.getPath();
	}

	private static ActivityController<modifyMemo> open(String id) {
		Intent intent = new Intent(Host.app(), modifyMemo.class).putExtra("ID", id);
		return Robolectric.buildActivity(modifyMemo.class, intent).setup();
	}

	private static TextView view(modifyMemo screen, int id) {
		return screen.findViewById(id);
	}

	private static boolean showsAPicture(modifyMemo screen) {
		return ((ImageView) screen.findViewById(R.id.modifymemoPicture)).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void showsTheMemoAndSaveWritesTheEdit() throws IOException {
		String picture = addMemoWithPicture("Milk");
		// Memo 1 is the only one stored, so it has id "1".
		ActivityController<modifyMemo> controller = open("1");
		modifyMemo screen = controller.get();

		assertEquals("Milk", view(screen, R.id.modifymemoModifyTitle_txt).getText().toString());
		assertEquals("text of Milk", view(screen, R.id.modifymemoModifyNote_txt).getText().toString());
		assertTrue(showsAPicture(screen));
		assertEquals(screen.getResources().getColor(R.color.blue), screen.getWindow().getStatusBarColor());

		view(screen, R.id.modifymemoModifyTitle_txt).setText("Bread");
		view(screen, R.id.modifymemoModifyNote_txt).setText("Buy bread");
		// Leaving for another app and coming back must not reload the memo over the unsaved edits.
		controller.pause().stop().restart().start().resume();	// to another app and back
		view(screen, R.id.modifyMemoSave).performClick();

		String[] memo = db.getMemo("1");
		assertEquals("Bread", memo[dbConstants.arrayTitle]);
		assertEquals("Buy bread", memo[dbConstants.arrayNote]);
		// Without a new photo, the picture path stays as it was.
		assertEquals(picture, memo[dbConstants.arrayPic]);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void photoReplacesThePictureOnSaveOnlyAndNeverLeaksToTheNextMemo() throws IOException {
		Host.installCamera();
		String first = addMemoWithPicture("Milk");
		String second = addMemoWithPicture("Post");

		modifyMemo screen = open("1").get();
		screen.findViewById(R.id.modifymemoPicture).performClick();
		Host.answer(screen, Host.photo());
		view(screen, R.id.modifymemoModifyTitle_txt).setText("Changed");
		// Back discards both the new photo and the changed title.
		view(screen, R.id.modifymemoBack).performClick();
		assertEquals("Milk", db.getMemo("1")[dbConstants.arrayTitle]);
		assertEquals(first, db.getMemo("1")[dbConstants.arrayPic]);

		screen = open("2").get();
		// Memo 2 must show its own picture, and saving it must keep its own path, not the photo
		// taken for memo 1.
		assertTrue(showsAPicture(screen));
		view(screen, R.id.modifyMemoSave).performClick();
		assertEquals(second, db.getMemo("2")[dbConstants.arrayPic]);

		screen = open("1").get();
		screen.findViewById(R.id.modifymemoPicture).performClick();
		Host.answer(screen, Host.photo());
		view(screen, R.id.modifyMemoSave).performClick();
		String photo = db.getMemo("1")[dbConstants.arrayPic];
		// Saving after a photo stores a new, non-empty file in place of the first.
		assertNotEquals(first, photo);
		assertTrue(new File(photo).length() > 0);
	}

	@Test
	public void deleteRemovesTheMemoAndMainActivityNoLongerListsIt() {
		db.insertMemo("Milk", "Buy milk", "", 45.0, 9.0, (String) null);
		ActivityController<MainActivity> main = Host.openMainActivity();
		// MainActivity stays stopped in the background while memo 1 is deleted.
		main.pause().stop();

		modifyMemo screen = open("1").get();
		screen.findViewById(R.id.modifymemoDelete_btn).performClick();
		// Coming back must reload the list, which leaves its adapter empty.
		main.restart().start().resume();
		Host.idle();

		assertTrue(db.getAllMemo().isEmpty());
		assertTrue(screen.isFinishing());
		assertEquals(0, ((ListView) main.get().findViewById(R.id.todoList)).getAdapter().getCount());
	}
}
