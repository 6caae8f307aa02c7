/*
 * Serializable center record whose identity is its hid. equals and hashCode ignore the name,
 * address, phone, pictures, URL and descriptions. Centers with the same hid therefore collapse
 * into one in sets and list lookups.
 */
package com.syvero.baby.model.babycenter;

import java.io.Serializable;
import java.util.List;

public class Center implements Serializable {
	private long hid;
	private String name;
	private String address;
	private String phone;
	private String titlepic;
	private String onlineUrl;
	/**
	 * A list of string lists; this class gives the inner grouping no meaning.
	 */
	private List<List<String>> describes;
	public long getHid() {
		return hid;
	}
	public void setHid(long hid) {
		this.hid = hid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public String getOnlineUrl() {
		return onlineUrl;
	}
	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl = onlineUrl;
	}
	public List<List<String>> getDescribes() {
		return describes;
	}
	public void setDescribes(List<List<String>> describes) {
		this.describes = describes;
	}
	/**
	 * Null and objects that are not Centers are unequal. Two centers with the same hid are equal
	 * whatever else differs.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Center && ((Center) o).hid == hid;
	}
	/**
	 * Casting the long hid keeps only its low 32 bits, so hid 4294967297 hashes to 1, the same as
	 * hid 1. Such collisions are allowed, because equals still tells the two apart.
	 */
	@Override
	public int hashCode() {
		return (int) hid;
	}
}
