/*
 * Tree node for a hierarchical list. Each node names its parent by parentId and records its depth
 * in level. It also carries mutable flags for expansion, child presence and highlighting.
 */
package com.syvero.baby.model;

import java.io.Serializable;

public class Calalog implements Serializable {
	private int id;
	/**
	 * Refers to another node's id; nothing here checks that such a node exists.
	 */
	private int parentId;
	private int level;
	private String name;
	private String url;
	/**
	 * These flags are stored, not derived from other nodes. Code that changes the tree must keep
	 * them in step, for example by clearing hasChildrens when the last child is removed.
	 */
	private boolean expanded;
	private boolean hasChildrens;
	private boolean highlight;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public boolean isHasChildrens() {
		return hasChildrens;
	}
	public void setHasChildrens(boolean hasChildrens) {
		this.hasChildrens = hasChildrens;
	}
	public boolean isHighlight() {
		return highlight;
	}
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}
}
