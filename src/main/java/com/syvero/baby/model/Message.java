/*
 * Message entry whose identity is its id alone. equals and hashCode ignore the text, type, URL,
 * time and readed flag. A set or a list lookup therefore treats two copies with the same id as one
 * message, even when only one is marked read.
 */
package com.syvero.baby.model;

public class Message {
	private int id;
	private String msg;
	private String msgtype;
	private String msgUrl;
	private long createTime;
	private boolean readed;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getMsgUrl() {
		return msgUrl;
	}
	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isReaded() {
		return readed;
	}
	public void setReaded(boolean readed) {
		this.readed = readed;
	}
	/**
	 * Null and objects that are not Messages are unequal; instanceof also accepts subclasses.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Message && ((Message) o).id == id;
	}
	/**
	 * Returns the id itself, so id 42 hashes to 42. This stays consistent with equals, since equal
	 * messages share an id.
	 */
	@Override
	public int hashCode() {
		return id;
	}
}
