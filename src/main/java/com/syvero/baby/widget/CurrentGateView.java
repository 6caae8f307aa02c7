/*
 * Shows the current baby's name, age label and round head picture in an inflated layout.
 * onFinishInflate binds the three child views, and it must run before updateView. updateView takes
 * the head image from the baby's photo, then from the login user's photo, then from a packaged
 * drawable. It loads the image with memory and disk caching and a circle displayer. The point
 * field is only stored and returned.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.utils.DateUtil;
import com.syvero.baby.widget.circle.CircleBitmapDisplayer;

public class CurrentGateView extends LinearLayout {

	private TextView cur_gate_nick_name;
	private TextView cur_gate_age;
	private ImageView headImage;
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Point point;
	
	public CurrentGateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	public Point getPoint() {
		return point;
	}



	public void setPoint(Point point) {
		this.point = point;
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cur_gate_nick_name = (TextView) findViewById(R.id.cur_gate_nick_name);
		cur_gate_age = (TextView) findViewById(R.id.cur_gate_age);
		headImage = (ImageView) findViewById(R.id.cur_gate_child_head);
	}
	
	/**
	 * 更新宝贝信息
	 * @param baby
	 */
	public void updateView(Baby baby) {
		// A null baby leaves every view unchanged.
		if (null != baby) {
			cur_gate_nick_name.setText(baby.getName());
			cur_gate_age.setText(DateUtil.formatBritTime(baby.getBirthTime()));
			String headUrl = baby.getPhoto();
			if (TextUtils.isEmpty(headUrl)) {
				LoginUser guanjiaUser = MyApp.getInstance().getLoginUser();
				headUrl = guanjiaUser.getUser().getPhoto();
			}
			if (TextUtils.isEmpty(headUrl)) {
				// The last fallback is the packaged placeholder head.
				headUrl = "drawable://" + R.drawable.child_176_176;
			}
			imageLoader.displayImage(headUrl, headImage, options);
			cur_gate_nick_name.setText(baby.getName());
			cur_gate_age.setText(DateUtil.formatBritTime(baby.getBirthTime()));
		}
	}
	
}
