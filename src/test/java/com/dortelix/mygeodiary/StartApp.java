/*
 * Runs the app's launch as a program: main runs the one JUnit test here under Robolectric, prints
 * any failure traces and exits with 0 or 1. The test starts the licence server and opens
 * MainActivity. It then prints the listed memos and reports what the create button shows after the
 * licence answer.
 */
package com.dortelix.mygeodiary;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CheckExpirationServer;

/**
 * Starts the app as a user does: MainActivity, the launcher, in its host Robolectric, with
 * geoService bound as Android binds it and the licence stand-in running, then prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void open() throws Exception {
		CheckExpirationServer.start();
		MainActivity main = Host.openMainActivity().get();
		ListView list = main.findViewById(R.id.todoList);
		System.out.println("MainActivity is open; its list holds " + list.getAdapter().getCount() + " memos");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String[] memo = (String[]) list.getAdapter().getItem(i);
			// Fields 1, 2, 5 and 8 are title, note, date and address, as InsertMemoTest's stored
			// row shows.
			System.out.println("  " + memo[1] + " | " + memo[2] + " | " + memo[5] + " | " + memo[8]);
		}
		// Waits for the licence answer before the click, so the printed outcome reflects it.
		Host.awaitLicenceAnswer(main);
		main.findViewById(R.id.createNote).performClick();
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		System.out.println("Licence expired: " + main.mAuthMan.isExpired() + "; the create button shows: "
				+ (alert == null ? "the new memo form" : alert.getTitle() + ": " + alert.getMessage()));
	}
}
