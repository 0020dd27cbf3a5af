/*
 * Maps Product rows, an _id key and a nullable STATUS integer, to entities for greenDAO's
 * AbstractDao. createTable and dropTable manage the table itself. bindValues writes an entity into
 * a prepared statement by column position, and readKey and the readEntity methods read a cursor
 * row back from a given column offset. Both sides must keep the same column order, the one the
 * Property ordinals give.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Product entity. */
public class ProductDao extends AbstractDao<Product, Long> {

	public static final String TABLENAME = "Product";

	/**
	 * Properties of entity Product.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each ordinal is a column position: bindValues binds ordinal n at statement index n + 1,
		 * and the read methods take it from offset + n. The true flag marks _id as the key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
	}

	public ProductDao(DaoConfig config) {
		super(config);
	}

	public ProductDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'STATUS' INTEGER);"); // 1: status
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Product entity) {
		// Clearing first means a null field stays unbound and goes in as SQL NULL rather than a
		// value left from the previous entity; a null id lets SQLite choose the row id, since _id
		// is INTEGER PRIMARY KEY.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(2, status);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset lets these columns sit anywhere in a wider row; column 0 is _id, and a NULL there
		// gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Product readEntity(Cursor cursor, int offset) {
		return new Product( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // status
		);
	}

	@Override
	public void readEntity(Cursor cursor, Product entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
	}

	@Override
	protected Long updateKeyAfterInsert(Product entity, long rowId) {
		// _id is INTEGER PRIMARY KEY and so is the rowid, so the row id SQLite returns after an
		// insert becomes the entity's id.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Product entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
