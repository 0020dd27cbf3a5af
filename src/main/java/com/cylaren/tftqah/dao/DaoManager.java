/*
 * Copies the bundled DTech.sqlite from assets into the app's database path on first use and opens
 * it. The helper, connection and DaoMaster are kept in static fields that every caller in the
 * process shares. A private preferences key records a finished copy. getSession checks that key,
 * builds the shared objects lazily and returns a new session on each call.
 */
package com.cylaren.tftqah.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.cylaren.tftqah.dao.db.DaoMaster;
import com.cylaren.tftqah.dao.db.DaoSession;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DaoManager {
	private static DaoMaster.DevOpenHelper devOpenHelper = null;
	public static SQLiteDatabase db = null;
	private static DaoMaster daomaster = null;
	private static final String DT_PREFRENCES = "DTechPrefrences";
	private static final String DATABASE_NAME = "DTech.sqlite";
	private static final String KEY = "copyDbKey";

	public static DaoSession getSession(Activity act) {
		// The copy runs before the helper opens the file, so no open connection sees it replaced.
		// The key is written only after a complete copy. A copy that throws leaves the key unset,
		// so it is tried again on the next call.
		if (!checkPreferencesExists(act)) {
			copyDataBase(act);
		}

		if (devOpenHelper == null) {
			// The fourth argument is whether the copy key is now set.
			devOpenHelper = new DaoMaster.DevOpenHelper(act, DATABASE_NAME,
					null, checkPreferencesExists(act));
		}

		if (db == null) {

			db = devOpenHelper.getWritableDatabase();
		}

		if (daomaster == null) {

			daomaster = new DaoMaster(db);
		}
		// Runs on every call, against the shared connection.
		DaoMaster.createAllTables(db, true);
		return daomaster.newSession();
	}

	public static void copyDataBase(Context context) {
		byte[] buffer = new byte[1024];

		// FileOutputStream replaces any earlier file at the database path.
		try (InputStream databaseInputFile = context.getAssets().open(
				DATABASE_NAME);
				OutputStream databaseOutputFile = new FileOutputStream(context
						.getDatabasePath(DATABASE_NAME))) {

			int length;
			// Copies in 1024-byte chunks until read returns no more data.
			while ((length = databaseInputFile.read(buffer)) > 0) {
				databaseOutputFile.write(buffer, 0, length);
				databaseOutputFile.flush();
			}
			setPreferences(context, 1);
		} catch (FileNotFoundException e) {
			// Errors are printed, not thrown, so getSession still goes on to open the database.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean checkPreferencesExists(Context context) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES,
				Context.MODE_PRIVATE);
		// Only the key's presence is checked, and the stored value is never read.
		return sPrefs.contains(KEY);
	}

	public static void setPreferences(Context context, int val) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sPrefs.edit();
		prefsEditor.putInt(KEY, val);
		// commit writes synchronously, so the key is stored before copyDataBase returns.
		prefsEditor.commit();
	}
}
