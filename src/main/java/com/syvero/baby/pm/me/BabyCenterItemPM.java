/*
 * Item presentation model for one row of a BabyCenter list. RoboBinding calls updateData with each
 * entry, which copies the entry's name, picture, office, occupation and description into the bound
 * properties. A blank picture falls back to the default doctor drawable.
 */
package com.syvero.baby.pm.me;

import android.text.TextUtils;

import com.syvero.baby.R;
import com.syvero.baby.model.BabyCenter;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.itempresentationmodel.ItemPresentationModel;

@PresentationModel
public class BabyCenterItemPM implements ItemPresentationModel<BabyCenter> {

	/** 姓名 */
	private String name;

	/** 头像 */
	private String titlePic;

	/** 隶属于哪家机构 */
	private String office;

	/** 职业 */
	private String occupation;

	/** 描述 */
	private String describe;

	public BabyCenterItemPM() {
		// The default picture shows before the first updateData call fills this item.
		this.titlePic = "drawable://" + R.drawable.moren_doctor;
	}

	@Override
	public void updateData(int index, BabyCenter baby) {
		// Text fields are copied as they come, nulls included.
		setName(baby.getName());
		String headUrl = baby.getTitlePic();
		// TextUtils.isEmpty is true for both null and "". The else branch also overwrites any
		// picture left over from an earlier updateData call on this object.
		if (!TextUtils.isEmpty(headUrl)) {
			setTitlePic(baby.getTitlePic());
		} else {
			setTitlePic("drawable://" + R.drawable.moren_doctor);
		}
		setOffice(baby.getOffice());
		setOccupation(baby.getOccupation());
		setDescribe(baby.getDescribe());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitlePic() {
		return titlePic;
	}

	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
