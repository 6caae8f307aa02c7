/*
 * Presentation model for a screen that either signs the logged-in user's first baby up for an
 * activity or edits an existing signup, depending on flag (0 adds, 1 edits). The constructor fills
 * the display fields from the first baby of the logged-in user and from the current time. The view
 * writes form input into parent_name, phone_num, code and date through the setters. commit_order
 * posts to the add or edit endpoint, cancel deletes the record held in myOrder, and get_code asks
 * the server to send a code to the entered phone. Edit and cancel read myOrder's id, so setMyOrder
 * must be called before them.
 */
package com.syvero.baby.pm.babycenter;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.MyAct;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robobinding.widget.view.ClickEvent;

public class CommitActPM extends BasePM {

	/**
	 * 第一次添加时填写的数据，后台存储
	 */
	private int activityId;
	/**
	 * Booking time sent as bookTime; it starts as construction time and is replaced through
	 * setDate.
	 */
	private Date date;
	private String baby_name;
	private String baby_sex;
	private String bir_date;
	private String parent_name;
	private String phone_num;
	private String order_date;
	private String code;


	/**
	 * Selects the branch in commit_order: 0 posts an add, 1 posts an edit, and any other value
	 * sends nothing.
	 */
	private int flag;
	private MyAct myOrder;
	private int shuru_visibility;
	private int get_code_visibility;
	private int cancel_visibility;
	private String background;
	private int return_img;

	public CommitActPM(BaseInterface iBase) {
		super("修改活动", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		shuru_visibility = View.INVISIBLE;
		get_code_visibility = View.INVISIBLE;
		cancel_visibility = View.INVISIBLE;
		// One yyyy-MM-dd formatter serves both order_date and the birth date text, giving strings
		// like four-digit year, month, day joined by dashes.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		this.order_date = simpleDateFormat.format(System.currentTimeMillis());
		// These reads all use index 0 of the baby list, so construction needs a logged-in user
		// with at least one baby.
		this.baby_name = MyApp.getInstance().getLoginUser().getBabys().get(0)
				.getName();
		this.baby_sex = MyApp.getInstance().getLoginUser().getBabys().get(0)
				.getGender() == 0 ? "女宝" : "男宝";
		this.bir_date = "出生日期：" + simpleDateFormat.format(MyApp.getInstance().getLoginUser().getBabys().get(0).getBirthTime());
		this.date = new Date(System.currentTimeMillis());
		flag = 0;
	}

	public void setMyOrder(MyAct myOrder) {
		this.myOrder = myOrder;
	}

	public void finishUI() {
		iBase.finishUI();
	}

	/**
	 * Forwards the clicked view's id to iBase.viewClick, so the hosting screen decides what the
	 * click does.
	 */
	public void order_date(ClickEvent clickEvent) {
		iBase.viewClick(clickEvent.getView().getId());
	}

	// 确认订单
	public void commit_order() {
		if (flag == 0) {
			RequestParams params = new RequestParams();
			params.put("bid", MyApp.getInstance().getLoginUser().getBabys().get(0).getBid());
			params.put("code", code);
			params.put("activityId", activityId);
			params.put("userName", parent_name);
			params.put("phone", phone_num);
			// Sent as epoch milliseconds from date, not from the order_date string.
			params.put("bookTime", date.getTime());
			params.put("babyName", baby_name);
			MyApp.getInstance().getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/activity/add", params, new HttpHandler() {

				@Override
				protected void onReqSuccess(String result) {
					iBase.showTaost("添加成功");
					// Runs only on success, so the phone reaches the stored profile only after the
					// server accepted the signup.
					savePhone();
					iBase.finishUI();
				}

				@Override
				protected void onReqFail(int statusCode, byte[] error) {
					// The error body is turned into text with the platform default charset and
					// shown as a toast.
					iBase.showTaost(new String(error));
				}
			});
		} else if (flag == 1) {
			// The edit request carries only id, userName and bookTime, so phone, code and baby
			// name are not sent again.
			shuru_visibility = View.INVISIBLE;
			get_code_visibility = View.INVISIBLE;
			RequestParams params = new RequestParams();
			params.put("id", myOrder.getId());
			params.put("userName", parent_name);
			params.put("bookTime", date.getTime());
			MyApp.getInstance().getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/activity/edit", params, new HttpHandler() {

				@Override
				protected void onReqSuccess(String result) {
					iBase.showTaost("修改成功");
					iBase.finishUI();
				}

				@Override
				protected void onReqFail(int statusCode, byte[] error) {
					iBase.showTaost(new String(error));
				}
			});

		}

	}

	// 取消报名
	public void cancel() {
		RequestParams params = new RequestParams();
		params.put("id", myOrder.getId());

		// Deletes by myOrder's id; success shows a toast and closes the screen like add and edit
		// do.
		MyApp.getInstance().getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/activity/del", params, new HttpHandler() {

			@Override
			protected void onReqSuccess(String result) {
				iBase.showTaost("取消成功");
				iBase.finishUI();
			}

			@Override
			protected void onReqFail(int statusCode, byte[] error) {
				iBase.showTaost(new String(error));

			}
		});

	}

	// 获取验证码
	public void get_code() {
		// A null or empty phone stops before any request, but a phone of only spaces still goes
		// through.
		if (getPhone_num() == null || getPhone_num().equals("")) {
			iBase.showTaost("请输入手机号");
		} else {
			RequestParams params = new RequestParams();
			params.put("phone", getPhone_num());

			MyApp.getInstance().getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/activity/makcode", params, new HttpHandler() {

				@Override
				protected void onReqSuccess(String result) {
					iBase.showTaost("验证码已发送");
				}

				@Override
				protected void onReqFail(int statusCode, byte[] error) {
					iBase.showTaost(new String(error));
				}
			});

		}
	}

	// save the number of phone to user profile
	public void savePhone() {
		// Writes the phone into the cached login user, then persists that whole user object
		// through MyApp.getDb().
		MyApp.getInstance().getLoginUser().getUser().setPhone(phone_num);
		MyApp.getDb().save(MyApp.getInstance().getLoginUser());
	}

	// getset
	public int getShuru_visibility() {
		return shuru_visibility;
	}

	public void setShuru_visibility(int shuru_visibility) {
		this.shuru_visibility = shuru_visibility;
	}

	public int getGet_code_visibility() {
		return get_code_visibility;
	}

	public int getCancel_visibility() {
		return cancel_visibility;
	}

	public void setCancel_visibility(int cancel_visibility) {
		this.cancel_visibility = cancel_visibility;
	}

	public void setGet_code_visibility(int get_code_visibility) {
		this.get_code_visibility = get_code_visibility;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public MyAct getMyOrder() {
		return myOrder;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBaby_sex() {
		return baby_sex;
	}

	public void setBaby_sex(String baby_sex) {
		this.baby_sex = baby_sex;
	}

	public String getBir_date() {
		return bir_date;
	}

	public void setBir_date(String bir_date) {
		this.bir_date = bir_date;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
