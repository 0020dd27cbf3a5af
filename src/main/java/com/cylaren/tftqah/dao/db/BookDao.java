/*
 * Maps Book objects to a table named by Tables.BOOK with two columns, _id and PAGE_NO, on top of
 * greenDAO's AbstractDao. The static methods create and drop the table. bindValues writes a Book
 * into an insert or update statement, and the readEntity pair and readKey build or refresh one
 * from a cursor row. After an insert the generated row id is copied into the entity. The
 * Properties ordinals fix the column order that every method relies on.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Book entity. */
public class BookDao extends AbstractDao<Book, Long> {

	public static final String TABLENAME = Tables.BOOK;

	/**
	 * Properties of entity Book.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Page_no = new Property(1, Integer.class, "page_no", false, "PAGE_NO");
	}

	public BookDao(DaoConfig config) {
		super(config);
	}

	public BookDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must match the Properties ordinals: _id is 0 and PAGE_NO is 1.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'PAGE_NO' INTEGER);"); // 1: page_no
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Book entity) {
		// Clearing first means any null field that is skipped below is written as NULL rather than
		// a stale value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer page_no = entity.getPage_no();
		if (page_no != null) {
			// Statement indexes are 1-based, so page_no, ordinal 1, binds at 2. The Integer is
			// widened for bindLong and read back with getInt, so stored values must fit in 32
			// bits.
			stmt.bindLong(2, page_no);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Book readEntity(Cursor cursor, int offset) {
		// Each column index is offset plus the ordinal. For example, with offset 3, page_no is
		// read from cursor column 4. A SQL NULL becomes a null field, not 0.
		return new Book( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // page_no
		);
	}

	@Override
	public void readEntity(Cursor cursor, Book entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setPage_no(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
	}

	@Override
	protected Long updateKeyAfterInsert(Book entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Book entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
