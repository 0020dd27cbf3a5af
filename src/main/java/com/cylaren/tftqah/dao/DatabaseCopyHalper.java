package com.cylaren.tftqah.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylaren.tftqah.dao.db.DaoMaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled asset database to the app database path from the constructor, but only when
 * no file exists there yet.
 */
public class DatabaseCopyHalper extends DaoMaster.OpenHelper {
	/**
	 * Static and reassigned by every constructor, so all instances use the path from the latest
	 * one.
	 */
	private static String DB_PATH;
	private static String DATABASE_NAME = "DTech.sqlite";
	private SQLiteDatabase sqliteDatabase;
	private Context context;

	public DatabaseCopyHalper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DATABASE_NAME, factory);
		this.context=context;
		DB_PATH=context.getDatabasePath(DATABASE_NAME).getPath();
		try {
			createDataBase();

		} catch (Exception e) {

			// A failed copy ends here, after copyDataBase removed any partial file.
			throw new Error("Unable to create database");

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Opens a connection separate from the one the parent helper manages. close() closes both.
	 */
	public void openDatabase() {
		sqliteDatabase = SQLiteDatabase
				.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {

		if (sqliteDatabase != null && sqliteDatabase.isOpen())
			sqliteDatabase.close();

		super.close();
	}

	public SQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

	public void createDataBase() {

		// An existing file is never replaced, so a changed asset reaches only installs without a
		// database file.
		if (!databaseExists()) {
			copyDataBase();
		}

	}

	private boolean databaseExists() {
		File dbFile = new File(DB_PATH);
		return dbFile.exists();
	}

	/**
	 * Copies the bundled database from the assets folder to DB_PATH.
	 */
	public void copyDataBase() {
		byte[] buffer = new byte[1024];

		// Open your local db as the input stream and copy db to the new db file; both streams are
		// closed on every way out
		try (InputStream databaseInputFile = context.getAssets().open(DATABASE_NAME);
				OutputStream databaseOutputFile = new FileOutputStream(DB_PATH)) {
			// transfer bytes from the inputfile to the outputfile
			int length;

			while ((length = databaseInputFile.read(buffer)) > 0) {
				databaseOutputFile.write(buffer, 0, length);
				databaseOutputFile.flush();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file would count as an existing database, so it is removed.
			new File(DB_PATH).delete();
			throw new IllegalStateException(e);
		}
	}

	

}
