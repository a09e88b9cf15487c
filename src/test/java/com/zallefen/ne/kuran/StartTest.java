/*
 * Launches the app through its launcher activity while an update service serves a given database.
 * Each test checks that the main menu opens and which data the local database then holds. The
 * first surah's English name together with the version tells the shipped database (The Opening v1)
 * from the newer one (Updated name v2).
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;

import Model.AjetDS;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import updates.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private UpdateService service;

	@After
	public void stopService() {
		// Each test assigns service, so the one started for it is stopped here.
		service.stop();
	}

	private static void assertMainMenu(Intent opened) {
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	/** The local database's version and the first surah's name in English, read after the version. */
	private static String localData() {
		AjetDS ds = new AjetDS(RuntimeEnvironment.getApplication()).open();
		String version = " v" + ds.getDbVersion();
		String data = ds.MerrEmratESureve("en").get(0) + version;
		ds.close();
		return data;
	}

	private static File newerDatabase() throws Exception {
		File file = Launch.shippedDatabase();
		// Edits a copy of the shipped file: it raises the version to 2, so the check finds a newer
		// database, and renames surah 1, so a completed download shows in the data.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update tbl_db_version set version = 2");
		db.execSQL("update tblsuretnekuran_en set suret = 'Updated name' where _id = 1");
		db.close();
		return file;
	}

	@Test
	public void opensTheMainMenuWhenTheServiceHasNothingNewer() throws Exception {
		service = new UpdateService(Launch.shippedDatabase());

		assertMainMenu(new Launch().opened());
		assertEquals("01: The Opening v1", localData());
	}

	@Test
	public void replacesTheDatabaseWithTheNewerOneAndOpensTheMainMenu() throws Exception {
		service = new UpdateService(newerDatabase());

		assertMainMenu(new Launch().opened());
		assertEquals("01: Updated name v2", localData());
	}

	@Test
	public void keepsTheOldDatabaseWhenTheServiceOrTheDownloadFails() throws Exception {
		service = new UpdateService(newerDatabase());
		Launch launch = new Launch();
		// One step lets the version check finish against the running service; once it is stopped,
		// the download fails and version 1 stays.
		launch.step(); // the check finds version 2
		service.stop(); // and the download finds no service
		assertMainMenu(launch.opened());
		assertEquals("01: The Opening v1", localData());

		// With the service down from the start, the check fails too, and the main menu still opens
		// on version 1.
		assertMainMenu(new Launch().opened()); // nor does the check
		assertEquals("01: The Opening v1", localData());
	}
}
