/*
 * Book entity that LiteOrm stores in the book table, keyed by an id the app assigns itself.
 */
package com.syvero.baby.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.io.Serializable;

@Table("book")
public class Book implements Serializable {
	/**
	 * BY_MYSELF means LiteOrm does not generate this key. The id must be set before saving, and
	 * two books with the same id collide on it.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int id;
	private String name;
	private long updateTime;
	/**
	 * The catalog is kept as one String column.
	 */
	private String catalog;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getCatalog() {
		return catalog;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
