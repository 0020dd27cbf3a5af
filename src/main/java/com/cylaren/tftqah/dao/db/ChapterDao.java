/*
 * Maps Chapter objects to a seven-column table named by Tables.CHAPTER, on top of greenDAO's
 * AbstractDao. createTable and dropTable emit the schema. bindValues copies each field into a
 * statement, and readKey and the two readEntity methods rebuild or refresh a Chapter from a cursor
 * row. updateKeyAfterInsert copies the new row id into the entity. Every method uses the positions
 * fixed in Properties: statement index is ordinal + 1, and cursor column is offset + ordinal.
 * ChapterListActivity queries through this DAO ordered by Chapter_id.
 */
package com.cylaren.tftqah.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cylaren.tftqah.util.Tables;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for the Chapter entity. */
public class ChapterDao extends AbstractDao<Chapter, Long> {

	public static final String TABLENAME = Tables.CHAPTER;

	/**
	 * Properties of entity Chapter.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * These ordinals define the column order used by createTable, bindValues and readEntity.
		 * Reordering one entry means changing all four places together.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Is_read = new Property(1, Integer.class, "is_read", false, "IS_READ");
		public final static Property Page_no = new Property(2, Integer.class, "page_no", false, "PAGE_NO");
		public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
		public final static Property Chapter_id = new Property(4, Integer.class, "chapter_id", false, "CHAPTER_ID");
		public final static Property Offset = new Property(5, Integer.class, "offset", false, "OFFSET");
		public final static Property Image_name = new Property(6, String.class, "image_name", false, "IMAGE_NAME");
	}

	public ChapterDao(DaoConfig config) {
		super(config);
	}

	public ChapterDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order must match the Properties ordinals 0 to 6. Each key column is quoted, and
		// the table name comes from Tables.CHAPTER.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'IS_READ' INTEGER," + // 1: is_read
				"'PAGE_NO' INTEGER," + // 2: page_no
				"'TITLE' TEXT," + // 3: title
				"'CHAPTER_ID' INTEGER," + // 4: chapter_id
				"'OFFSET' INTEGER," + // 5: offset
				"'IMAGE_NAME' TEXT);"); // 6: image_name
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Chapter entity) {
		// Bindings are cleared so that every null field skipped below is written as NULL, not left
		// over from the previous Chapter.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer is_read = entity.getIs_read();
		if (is_read != null) {
			stmt.bindLong(2, is_read);
		}

		Integer page_no = entity.getPage_no();
		if (page_no != null) {
			stmt.bindLong(3, page_no);
		}

		String title = entity.getTitle();
		if (title != null) {
			// Title, ordinal 3, binds at index 4. Strings use bindString, and integer fields use
			// bindLong.
			stmt.bindString(4, title);
		}

		Integer chapter_id = entity.getChapter_id();
		if (chapter_id != null) {
			stmt.bindLong(5, chapter_id);
		}

		Integer offset = entity.getOffset();
		if (offset != null) {
			// This binds the entity's own offset field at index 6, the OFFSET column. It is
			// unrelated to the cursor offset parameter of the read methods.
			stmt.bindLong(6, offset);
		}

		String image_name = entity.getImage_name();
		if (image_name != null) {
			stmt.bindString(7, image_name);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Chapter readEntity(Cursor cursor, int offset) {
		// The arguments follow the constructor's positional order. With offset 0, title comes from
		// column 3 and chapter_id from column 4, and a NULL column yields a null field.
		return new Chapter( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // is_read
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // page_no
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // chapter_id
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // offset
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // image_name
		);
	}

	@Override
	public void readEntity(Cursor cursor, Chapter entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setIs_read(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setPage_no(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setChapter_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		// The parameter offset only shifts the cursor index. The value read from column offset + 5
		// goes into the entity's offset field.
		entity.setOffset(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setImage_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
	}

	@Override
	protected Long updateKeyAfterInsert(Chapter entity, long rowId) {
		// Copies the row id SQLite assigned into the entity, so later updates and deletes by key
		// find that row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Chapter entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
