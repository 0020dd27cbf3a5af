/*
 * Holds one Language row, a nullable id that LanguageDao sets on insert.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Language table. */
public class Language {

	private Long id;

	public Language() {
	}

	public Language(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
