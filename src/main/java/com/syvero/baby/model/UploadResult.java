/*
 * Carries the fields of one upload result: idoo, url, ok as a string, and size as a long.
 */
package com.syvero.baby.model;

public class UploadResult {
	/**
	 * Leaves every string null and size at zero until the setters run.
	 */
	public UploadResult(){}
	private String idoo;
	private String url;
	private String ok;
	private long size;
	public String getIdoo() {
		return idoo;
	}
	public void setIdoo(String idoo) {
		this.idoo = idoo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getOk() {
		return ok;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	
}
