/*
 * Holds one Book row, a nullable id and a nullable page_no, both mapped by BookDao. A null field
 * is stored as SQL NULL.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Book table. */
public class Book {

	private Long id;
	private Integer page_no;

	public Book() {
	}

	public Book(Long id, Integer page_no) {
		this.id = id;
		this.page_no = page_no;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getPage_no() {
		return page_no;
	}

	public void setPage_no(Integer page_no) {
		this.page_no = page_no;
	}

}
