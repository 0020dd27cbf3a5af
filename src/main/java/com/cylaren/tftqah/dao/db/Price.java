/*
 * Holds one Price row, a nullable id that PriceDao sets on insert.
 */
package com.cylaren.tftqah.dao.db;

/** Entity mapped to the Price table. */
public class Price {

	private Long id;

	public Price() {
	}

	public Price(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
