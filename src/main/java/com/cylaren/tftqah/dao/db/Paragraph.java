/*
 * Holds one Paragraph row, its text and the id of its chapter, plus a lazily loaded link to that
 * Chapter. ParagraphDao passes its session in through __setDaoSession when attaching the entity.
 * getChapter throws DaoException on an entity that was never attached.
 */
package com.cylaren.tftqah.dao.db;

import de.greenrobot.dao.DaoException;

/** Entity mapped to the Paragraph table. */
public class Paragraph {

	private Long id;
	private String para_text;
	private Long chapter_id;

	/** Used to resolve relations. */
	private transient DaoSession daoSession;

	private Chapter chapter;
	private Long chapter__resolvedKey;

	public Paragraph() {
	}

	public Paragraph(Long id, String para_text, Long chapter_id) {
		this.id = id;
		this.para_text = para_text;
		this.chapter_id = chapter_id;
	}

	/** Called by the DAO when the entity is attached to a session. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPara_text() {
		return para_text;
	}

	public void setPara_text(String para_text) {
		this.para_text = para_text;
	}

	public Long getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(Long chapter_id) {
		this.chapter_id = chapter_id;
	}

	/** To-one relationship, resolved on first access through the entity's session. */
	public Chapter getChapter() {
		Long __key = this.chapter_id;
		// The chapter is reloaded only when chapter_id differs from the key it was loaded for. For
		// example, changing chapter_id from 5 to 7 makes the next call load chapter 7. A null
		// chapter_id leaves the cached key null, so each call queries again.
		if (chapter__resolvedKey == null || !chapter__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Chapter chapterNew = daoSession.getChapterDao().load(__key);
			// The chapter and key are assigned together inside the lock, so they always describe
			// the same load.
			synchronized (this) {
				chapter = chapterNew;
				chapter__resolvedKey = __key;
			}
		}
		return chapter;
	}

}
