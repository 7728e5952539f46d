/*
 * Stores a spec's ID and name, each set through its own setter.
 */
package com.drarivel.bookstore.bean;

/** 规格值 */
public class Spec {
	private String specID;
	private String specName;

	public void setSpecID(String specID) {
		this.specID = specID;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}
}
