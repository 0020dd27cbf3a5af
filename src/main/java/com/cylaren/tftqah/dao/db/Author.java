/*
 * Holds one Author row, a nullable id that AuthorDao fills in with the row id on insert.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Author table. */
public class Author {

	private Long id;

	public Author() {
	}

	public Author(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
