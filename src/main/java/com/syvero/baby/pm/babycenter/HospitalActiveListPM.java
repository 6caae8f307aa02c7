/*
 * Holds the display state for one orderable activity and turns a tap into an order request.
 * setData copies an Orderable into bindable string properties, several of which gain a Chinese
 * label in their setters, and keeps the Orderable so commit can later put its time and id into a
 * Bundle for the host's order method. commit therefore needs setData or setOrderable to have run
 * first.
 */
package com.syvero.baby.pm.babycenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.OrderExperienceInterface;
import com.syvero.baby.model.babycenter.Orderable;
import com.syvero.baby.pm.BasePM;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class HospitalActiveListPM extends BasePM {
	private Orderable orderable;

	public HospitalActiveListPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		img = "drawable://" + R.drawable.img_moren;
	}

	public Orderable getOrderable() {
		return orderable;
	}

	public void setOrderable(Orderable orderable) {
		this.orderable = orderable;
	}

	public void finishUI(ClickEvent event) {
		iBase.finishUI();
	}

	// 报名操作
	public void commit(ClickEvent event) {
		// The cast throws ClassCastException when the host behind iBase does not implement
		// OrderExperienceInterface, and a null orderable makes getTime below throw.
		OrderExperienceInterface oei = (OrderExperienceInterface) iBase;
		Bundle bundle = new Bundle();
		bundle.putLong("time", orderable.getTime());
		bundle.putInt("activityId", orderable.getId());
		bundle.putInt("flag", 0);
		oei.order(bundle);
	}

	public void setData(Orderable orderable) {
		this.orderable = orderable;
		this.setAddress(orderable.getAddress());
		this.setName(orderable.getName());
		this.setImg(orderable.getImg());
		long order_time = orderable.getTime();
		// new Date takes epoch milliseconds and the format uses the device's default time zone, so
		// 0 shows 1970-01-01 in UTC but 1969-12-31 west of UTC.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		this.setTime(simpleDate.format((new Date(order_time))));
		this.setMonthage(orderable.getMonthage());
		this.setPhone(orderable.getPhone());
		this.setAddress(orderable.getAddress());
		Log.i("HospitalActiveListPM", "MonthAge value:"+orderable.getMonthage());

	}

	public String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int return_img;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	public String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
	public String time;
	public String getTime() {
		return time;
	}

	/**
	 * Every call adds the label, so passing a getTime result back in labels it twice; the same
	 * holds for monthage, phone and address.
	 */
	public void setTime(String time) {
		this.time = "活动时间："+time;
	}
	public String monthage;
	public String getMonthage() {
		return monthage;
	}

	public void setMonthage(String monthage) {
		this.monthage = "适合月龄："+monthage;
	}
	public String phone;
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone ="联系电话："+phone;
	}
	public String address;
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = "活动地址："+address;
	}

}
