/*
 * Maps Book_Author objects to a one-column table named by Tables.BOOK_AUTHOR, on top of greenDAO's
 * AbstractDao. The static methods build CREATE and DROP statements. The instance methods move the
 * id between the entity and a statement or cursor, and write the row id back after an insert. All
 * positions follow Properties.Id: ordinal 0, column _id.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Book_Author entity. */
public class Book_AuthorDao extends AbstractDao<Book_Author, Long> {

	public static final String TABLENAME = Tables.BOOK_AUTHOR;

	/**
	 * Properties of entity Book_Author.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	}

	public Book_AuthorDao(DaoConfig config) {
		super(config);
	}

	public Book_AuthorDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is INTEGER PRIMARY KEY, so a NULL on insert makes SQLite assign the next row id.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY );"); // 0: id
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Book_Author entity) {
		// Clearing first keeps a skipped null id as NULL instead of the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Book_Author readEntity(Cursor cursor, int offset) {
		return new Book_Author( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
		);
	}

	@Override
	public void readEntity(Cursor cursor, Book_Author entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	@Override
	protected Long updateKeyAfterInsert(Book_Author entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Book_Author entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
