package com.cylaren.tftqah.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton that, on creation, overwrites the app database file with the bundled asset, then opens
 * that file directly by path.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "DTech.sqlite";
	private static SQLiteDatabase dbObject = null;
	private static File dbFile;
	private Context context;

	private String TAG = "DatabaseHelper";
	private static DatabaseOpenHelper dbInstance = null;
	private static int DATABASE_VERSION = 1;

	private DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Opening through SQLiteOpenHelper first creates the databases directory and an empty
		// file, so the FileOutputStream below has a target. onCreate adds nothing, so the copy
		// replaces it completely.
		getWritableDatabase();
		// Static and set only here. getDatabaseInstance relies on the constructor having run
		// before it opens dbFile.
		dbFile = context.getDatabasePath(DATABASE_NAME);
		try {
			
			// Failures are only printed, so getDatabaseInstance still goes on to open whatever
			// file is at dbFile.
			copyDataBaseFromAsserts();
			open();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static SQLiteDatabase  getDatabaseInstance(Context context)
	{
		if(dbInstance==null)
		{
			dbInstance=new DatabaseOpenHelper(context);
		}
		if (dbObject == null) {

			dbObject = SQLiteDatabase.openDatabase(dbFile.getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);

		}
		return dbObject;
	}
	
	public void copyDataBaseFromAsserts() throws IOException {

		// Open your local db as the input stream, and the just created empty db as the output.
		// Both are closed, also when the copy fails.
		try (InputStream input = context.getAssets().open(DATABASE_NAME);
				OutputStream output = new FileOutputStream(dbFile.getPath())) {
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			output.flush();
		}

	}


	public synchronized void open() {
		try {

			Log.e(TAG, "open() Called");
			// Reopens when the shared connection was never opened or has since been closed.
			if (dbObject == null || !dbObject.isOpen()) {
				Log.e(TAG, "open() inside if Called");
				dbObject = SQLiteDatabase.openDatabase(dbFile.getPath(),
						null, SQLiteDatabase.OPEN_READWRITE);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "onCreate() Called");
	}

	

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		Log.e(TAG, "onUpgrade() Called");

	}

	@Override
	public synchronized void close() {
		// This helper is dbInstance itself, so super.close() closes it. dbObject is cleared so
		// that getDatabaseInstance opens the file again.
		if (dbObject != null && dbObject.isOpen())
			dbObject.close();
		dbObject = null;

		super.close();

	}

	
}
