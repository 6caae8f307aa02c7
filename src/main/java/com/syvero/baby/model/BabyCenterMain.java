/*
 * Plain holder for a center's contact, location, picture and description strings. Unlike Center,
 * it is not Serializable and does not override equals. Two instances with the same hid therefore
 * stay distinct in sets and in list lookups.
 */
package com.syvero.baby.model;

public class BabyCenterMain {
	/**
	 * hid is an int here, while Center and User keep it as a long. Copying a value between these
	 * types needs a narrowing cast, and a cast from long can change large values.
	 */
	private int hid;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String address;
	private String titlepic;
	private String describepic;
	private String describes;
	public int getHid() {
		return hid;
	}
	public void setHid(int hid) {
		this.hid = hid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public String getDescribepic() {
		return describepic;
	}
	public void setDescribepic(String describepic) {
		this.describepic = describepic;
	}
	public String getDescribes() {
		return describes;
	}
	public void setDescribes(String describes) {
		this.describes = describes;
	}
}
