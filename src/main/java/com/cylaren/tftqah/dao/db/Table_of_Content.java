/*
 * Holds one table-of-contents row, which carries only a nullable id.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Table_of_Content table. */
public class Table_of_Content {

	private Long id;

	public Table_of_Content() {
	}

	public Table_of_Content(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
