/*
 * Presentation model for a hospital description screen, holding a background image string, a
 * return icon id, five description strings and a list of strings bound row by row through
 * HospitaDescItemPm. Only describes4 and describes5 gain a label prefix in their setters; the
 * other three are stored as given, so a caller must supply any label for those itself.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class HospitalDescPM extends BasePM {
	public HospitalDescPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
		background = "drawable://" + R.drawable.booklist;
		return_img = R.drawable.icon_return;
	}

	public void finishUI() {
		iBase.finishUI();
	}

	private String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private int return_img;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	private String describes1;

	public String getDescribes1() {
		return describes1;
	}

	private List<String> datasource;

	/**
	 * Each string in datasource becomes one list row, and the annotation names HospitaDescItemPm
	 * as the model for those rows.
	 */
	@ItemPresentationModel(HospitaDescItemPm.class)
	public List<String> getDatasource() {
		return datasource;
	}

	public void setDatasource(List<String> datasource) {
		this.datasource = datasource;
	}

	public void setDescribes1(String describes1) {
		this.describes1 = describes1;
	}

	private String describes2;

	public String getDescribes2() {
		return describes2;
	}

	public void setDescribes2(String describes2) {
		this.describes2 = describes2;
	}

	private String describes3;

	public void setDescribes3(String describes3) {
		this.describes3 = describes3;
	}

	public String getDescribes3() {
		return describes3;
	}

	private String describes4;

	public String getDescribes4() {
		return describes4;
	}

	public void setDescribes4(String describes4) {
		// The getter returns the labeled text, so feeding it back into this setter labels it
		// twice.
		this.describes4 = "联系电话："+describes4;
	}

	private String describes5;

	public String getDescribes5() {
		return describes5;
	}

	public void setDescribes5(String describes5) {
		this.describes5 = "活动地址:"+describes5;
	}

}
