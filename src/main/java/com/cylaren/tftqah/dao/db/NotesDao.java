/*
 * Maps Notes objects to a table named by Tables.NOTES with columns _id, NOTES_TEXT and CHAPTER_ID,
 * on top of greenDAO's AbstractDao. The static methods create and drop the table. bindValues and
 * the readEntity pair convert between a Notes and a statement or cursor row. attachEntity gives
 * each attached Notes this DAO's session, which Notes.getChapter uses to load the chapter named by
 * chapter_id. Column positions follow the Properties ordinals.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Notes entity. */
public class NotesDao extends AbstractDao<Notes, Long> {

	public static final String TABLENAME = Tables.NOTES;

	/**
	 * Properties of entity Notes.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Notes_text = new Property(1, String.class, "notes_text", false, "NOTES_TEXT");
		public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
	}

	/**
	 * This is set only by the two-argument constructor. With the one-argument constructor it stays
	 * null, and attached Notes then throw DaoException from getChapter.
	 */
	private DaoSession daoSession;

	public NotesDao(DaoConfig config) {
		super(config);
	}

	public NotesDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// CHAPTER_ID is a plain INTEGER column with no constraint. Its value is resolved only by
		// Notes.getChapter.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'NOTES_TEXT' TEXT," + // 1: notes_text
				"'CHAPTER_ID' INTEGER);"); // 2: chapter_id
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Notes entity) {
		// Clearing first means skipped null fields go in as NULL. A null id then lets SQLite
		// assign the row id.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String notes_text = entity.getNotes_text();
		if (notes_text != null) {
			stmt.bindString(2, notes_text);
		}

		Long chapter_id = entity.getChapter_id();
		if (chapter_id != null) {
			stmt.bindLong(3, chapter_id);
		}
	}

	@Override
	protected void attachEntity(Notes entity) {
		// The base class's attach step runs first. Then the session is injected, without which
		// getChapter cannot resolve the chapter.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Notes readEntity(Cursor cursor, int offset) {
		// Each index is offset plus the ordinal. With offset 0, the text comes from column 1 and
		// chapter_id from column 2, and NULL columns become null fields.
		return new Notes( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notes_text
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // chapter_id
		);
	}

	@Override
	public void readEntity(Cursor cursor, Notes entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setNotes_text(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(Notes entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Notes entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
