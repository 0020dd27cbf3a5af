/*
 * Maps Paragraph objects to a table named by Tables.PARAGRAPH with columns _id, PARA_TEXT and
 * CHAPTER_ID, on top of greenDAO's AbstractDao. The static methods create and drop the table.
 * bindValues, readKey and the readEntity pair convert between a Paragraph and a statement or
 * cursor row. attachEntity hands each attached Paragraph this DAO's session so that
 * Paragraph.getChapter can load its chapter through ChapterDao. Column positions follow the
 * Properties ordinals.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Paragraph entity. */
public class ParagraphDao extends AbstractDao<Paragraph, Long> {

	public static final String TABLENAME = Tables.PARAGRAPH;

	/**
	 * Properties of entity Paragraph.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Para_text = new Property(1, String.class, "para_text", false, "PARA_TEXT");
		public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
	}

	/**
	 * Only the two-argument constructor sets this. Otherwise it stays null, and attached
	 * paragraphs then throw DaoException from getChapter.
	 */
	private DaoSession daoSession;

	public ParagraphDao(DaoConfig config) {
		super(config);
	}

	public ParagraphDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order must match the ordinals: _id 0, PARA_TEXT 1, CHAPTER_ID 2.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'PARA_TEXT' TEXT," + // 1: para_text
				"'CHAPTER_ID' INTEGER);"); // 2: chapter_id
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Paragraph entity) {
		// Skipped null fields stay as NULL after clearing, instead of keeping the previous
		// paragraph's values.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String para_text = entity.getPara_text();
		if (para_text != null) {
			stmt.bindString(2, para_text);
		}

		Long chapter_id = entity.getChapter_id();
		if (chapter_id != null) {
			stmt.bindLong(3, chapter_id);
		}
	}

	@Override
	protected void attachEntity(Paragraph entity) {
		super.attachEntity(entity);
		// The session is set after the base attach, so every paragraph returned from a load or
		// insert can resolve getChapter.
		entity.__setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Paragraph readEntity(Cursor cursor, int offset) {
		// Each index is offset plus ordinal. With offset 0, para_text is column 1 and chapter_id
		// is column 2, and a NULL column yields null.
		return new Paragraph( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // para_text
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // chapter_id
		);
	}

	@Override
	public void readEntity(Cursor cursor, Paragraph entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setPara_text(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(Paragraph entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Paragraph entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
