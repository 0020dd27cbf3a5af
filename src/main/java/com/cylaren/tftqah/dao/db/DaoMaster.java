/*
 * Builds the database schema and hands out sessions. The static createAllTables and dropAllTables
 * methods run the same ten DAO table methods, with create and drop mirroring each other.
 * OpenHelper creates the tables when the database is first made. DevOpenHelper rebuilds them on a
 * version change. The constructor registers each DAO class, and both newSession methods pass the
 * resulting config map to a new DaoSession.
 */
package com.cylaren.tftqah.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, greenDAO adds IF NOT EXISTS to each CREATE TABLE, so running this
		// on a database that already has the tables does not fail.
		AuthorDao.createTable(db, ifNotExists);
		LanguageDao.createTable(db, ifNotExists);
		BookDao.createTable(db, ifNotExists);
		Book_AuthorDao.createTable(db, ifNotExists);
		PriceDao.createTable(db, ifNotExists);
		ChapterDao.createTable(db, ifNotExists);
		Table_of_ContentDao.createTable(db, ifNotExists);
		ParagraphDao.createTable(db, ifNotExists);
		NotesDao.createTable(db, ifNotExists);
		ProductDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		// With ifExists true, dropping a table that is absent does not fail.
		AuthorDao.dropTable(db, ifExists);
		LanguageDao.dropTable(db, ifExists);
		BookDao.dropTable(db, ifExists);
		Book_AuthorDao.dropTable(db, ifExists);
		PriceDao.dropTable(db, ifExists);
		ChapterDao.dropTable(db, ifExists);
		Table_of_ContentDao.dropTable(db, ifExists);
		ParagraphDao.dropTable(db, ifExists);
		NotesDao.dropTable(db, ifExists);
		ProductDao.dropTable(db, ifExists);
	}
	/**
	 * One static flag is shared by every helper. It defaults to false and is only changed by a
	 * DevOpenHelper constructor, which means the last helper built decides what onCreate passes
	 * on.
	 */
	private static boolean ifNotExists;
	
	public static abstract class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name, CursorFactory factory) {
			// Passing SCHEMA_VERSION lets SQLiteOpenHelper call onUpgrade when a database stored
			// with a lower version is opened.
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, ifNotExists);
		}
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory, boolean ifNotExist) {
			super(context, name, factory);
			DaoMaster.ifNotExists = ifNotExist;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every table is dropped before onCreate rebuilds them, so all stored rows are lost on
			// any version change.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	/**
	 * Each registerDaoClass call fills daoConfigMap, and DaoSession looks up its configs in that
	 * map. A DAO class left out here would have no entry there.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(AuthorDao.class);
		registerDaoClass(LanguageDao.class);
		registerDaoClass(BookDao.class);
		registerDaoClass(Book_AuthorDao.class);
		registerDaoClass(PriceDao.class);
		registerDaoClass(ChapterDao.class);
		registerDaoClass(Table_of_ContentDao.class);
		registerDaoClass(ParagraphDao.class);
		registerDaoClass(NotesDao.class);
		registerDaoClass(ProductDao.class);
	}

	/**
	 * Uses a Session identity scope, so within one session, loading the same key again can return
	 * the same entity object.
	 */
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
