/*
 * Holds a category's gc_id, gc_name and gc_images strings; no code in this class assigns them.
 */
package com.drarivel.bookstore.bean;

/**
 * 分类（由Gson读取）
 */
public class NewFenleiBean {
	private String gc_id;
	private String gc_name;
	private String gc_images;

	public String getGc_id() {
		return gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public String getGc_images() {
		return gc_images;
	}
}
