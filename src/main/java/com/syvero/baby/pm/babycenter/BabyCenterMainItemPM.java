/*
 * Holds the display values for one row of a BabyCenterMain list. The binding library calls
 * updateData with each row's model, and updateData copies that model's fields into this object so
 * the row layout can read them through the getters. Some setters are private, so city, province,
 * describes, describepic and hid change only through updateData.
 */
package com.syvero.baby.pm.babycenter;

import android.text.TextUtils;

import com.syvero.baby.R;
import com.syvero.baby.model.BabyCenterMain;

import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

/**
 * The binding library reuses one instance across rows, so every field is set on each updateData
 * call rather than built up.
 */
public class BabyCenterMainItemPM implements ItemPresentationModel<BabyCenterMain>, PresentationModelMixin {
	private String titlepic; // 头图片
	private String name; // 名称
	private int hid; // Id
	private String phone;// 电话
	private String address; // 地址
	private String city;
	private String province;
	private String describepic;
	private String describes;

	public String getDescribes() {
		return describes;
	}

	private void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getDescribepic() {
		return describepic;
	}

	private void setDescribepic(String describepic) {
		this.describepic = describepic;
	}

	public String getCity() {
		return city;
	}

	private void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	private void setProvince(String province) {
		this.province = province;
	}

	private void setHid(int hid) {
		this.hid = hid;
	}

	private String child_head = "drawable://" + R.drawable.child_176_176;

	public BabyCenterMainItemPM() {

	}

	/**
	 * position is not used, so the row's content depends only on the model that is passed in.
	 */
	@Override
	public void updateData(int position, BabyCenterMain model) {

		try {
			String headUrl = model.getTitlepic();
			if (!TextUtils.isEmpty(headUrl)) {
				setTitlepic("https://www.baidu.com/img/bd_logo1.png");
			}
			// These steps run one after another from one model, and no null checks are made on the
			// values, so a null field in the model reaches the getter as null.
			setHid(model.getHid());
			setName(model.getName());
			setPhone(model.getPhone());
			setProvince(model.getProvince());
			setCity(model.getCity());
			setAddress(model.getAddress());
			setTitlepic(model.getTitlepic());
			setDescribepic(model.getDescribepic());
			setDescribes(model.getDescribes());
		} finally {

		}
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
