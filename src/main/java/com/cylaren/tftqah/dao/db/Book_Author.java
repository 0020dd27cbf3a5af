/*
 * Holds one Book_Author row, a nullable id that Book_AuthorDao sets on insert.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Book_Author table. */
public class Book_Author {

	private Long id;

	public Book_Author() {
	}

	public Book_Author(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
