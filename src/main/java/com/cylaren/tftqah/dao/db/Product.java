/*
 * Holds one Product row, a nullable id and a nullable Integer status. Either field may be null.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Product table. */
public class Product {

	private Long id;
	private Integer status;

	public Product() {
	}

	public Product(Long id, Integer status) {
		this.id = id;
		this.status = status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
