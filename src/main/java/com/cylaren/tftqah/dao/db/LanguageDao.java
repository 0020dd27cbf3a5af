/*
 * Maps Language objects to a one-column table named by Tables.LANGUAGE, on top of greenDAO's
 * AbstractDao. createTable and dropTable build the schema SQL. The instance methods move the id
 * between entity, statement and cursor, and copy the row id back after an insert. All positions
 * follow Properties.Id: ordinal 0, column _id.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Language entity. */
public class LanguageDao extends AbstractDao<Language, Long> {

	public static final String TABLENAME = Tables.LANGUAGE;

	/**
	 * Properties of entity Language.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	}

	public LanguageDao(DaoConfig config) {
		super(config);
	}

	public LanguageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// With ifNotExists false the statement fails when the table is already present. _id as
		// INTEGER PRIMARY KEY takes the row id when NULL is inserted.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY );"); // 0: id
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Language entity) {
		// Clearing first keeps a skipped null id as NULL, so SQLite picks a new row id.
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
	public Language readEntity(Cursor cursor, int offset) {
		return new Language( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
		);
	}

	@Override
	public void readEntity(Cursor cursor, Language entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	@Override
	protected Long updateKeyAfterInsert(Language entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Language entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
