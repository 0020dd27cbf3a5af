/*
 * Plain data holder for one chapter row, with an id, a read flag, page and offset numbers, a
 * title, a chapter number and an image name. It is read and written through the DAO layer and
 * shown by ChapterAdapter.
 */
package com.cylaren.tftqah.dao.db;

public class Chapter {

	/**
	 * The id is a Long so that it can be null, which leaves the key unset for a new row.
	 */
	private Long id;
	/**
	 * ChapterAdapter flips this between 0 and 1 and compares it with 0 and 1.
	 */
	private Integer is_read;
	private Integer page_no;
	private String title;
	private Integer chapter_id;
	private Integer offset;
	private String image_name;

	public Chapter() {
	}

	/**
	 * Sets only the key and leaves every other field null.
	 */
	public Chapter(Long id) {
		this.id = id;
	}

	public Chapter(Long id, Integer is_read, Integer page_no, String title,
			Integer chapter_id, Integer offset, String image_name) {
		this.id = id;
		this.is_read = is_read;
		this.page_no = page_no;
		this.title = title;
		this.chapter_id = chapter_id;
		this.offset = offset;
		this.image_name = image_name;
	}

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIs_read() {
		return is_read;
	}

	public void setIs_read(Integer is_read) {
		this.is_read = is_read;
	}

	public Integer getPage_no() {
		return page_no;
	}

	public void setPage_no(Integer page_no) {
		this.page_no = page_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(Integer chapter_id) {
		this.chapter_id = chapter_id;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

}
