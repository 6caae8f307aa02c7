/*
 * Drives a RoboBinding form for booking a baby body examination. It fills the baby's name, sex and
 * birth date from the logged-in user's first baby, and takes the parent name, phone, verification
 * code and chosen date through bound setters. commit_order either creates a booking or edits
 * myOrder, depending on flag. get_code requests the verification code that creation sends, and
 * cancel deletes myOrder. Every request finishes the screen through iBase on success, or shows the
 * response body as a toast on failure.
 */
package com.syvero.baby.pm.card;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.babycenter.order.MyOrder;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.utils.MyLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class CommitOrderPM extends BasePM {
	
	/**
	 * Holds a URI-style string made by prefixing the drawable resource id, not the bare id that
	 * return_img holds.
	 */
	private String background; 
	
	private int return_img;//返回图标
	
	private int shuru_visibility;//输入验证码框visibility
	
	private int get_code_visibility;//获取验证码visibility
	
	private int cancel_visibility;//取消visibility
	
	private String baby_name;
	
	private String baby_sex;
	
	private String bir_date;
	
	private String parent_name;
	
	private String phone_num;
	
	private String code;//验证码
	
	private MyOrder myOrder;
	
	private int flag;//0 提交预约，1 修改预约
	
	private String order_date;//预约时间
	
	/**
	 * Only date, never order_date, reaches the server as bookTime. commit_order reads
	 * date.getTime() in both branches, so setDate must run before it.
	 */
	private Date date;//转换后格式
	
	/**
	 * Sent only when a booking is created (flag 0).
	 */
	private int examinationId;
	

	/**
	 * Every baby field reads index 0 of the login user's baby list, so that list must hold at
	 * least one entry. Gender 0 maps to 女宝 and any other value to 男宝. flag starts at 0, so the
	 * form begins in create mode.
	 */
	public CommitOrderPM(BaseInterface iBase) {
		super("提交预约", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		cancel_visibility = View.INVISIBLE;
		shuru_visibility = View.INVISIBLE;
		get_code_visibility = View.INVISIBLE;
		// Formats the current time as year-month-day, so the displayed date starts at today while
		// date itself stays unset.
		order_date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		baby_name = MyApp.getInstance().getLoginUser().getBabys().get(0).getName();
		baby_sex = MyApp.getInstance().getLoginUser().getBabys().get(0).getGender() == 0 ? "女宝" : "男宝";
		bir_date = "出生日期：" + new SimpleDateFormat("yyyy-MM-dd").format(MyApp.getInstance().getLoginUser().getBabys().get(0).getBirthTime());
		flag = 0;
	}

	/**
	 * Hands the clicked view's id to iBase; this method changes neither order_date nor date.
	 */
	public void order_date(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}
	
	/**
	 * 提交预约
	 */
	public void commit_order() {
		// Create path: bid comes from the first baby, and code is whatever the user entered after
		// get_code.
		if(flag==0){
			RequestParams params = new RequestParams();
			params.put("bid", MyApp.getInstance().getLoginUser().getBabys().get(0).getBid());
			params.put("code", code);
			params.put("examinationId", examinationId);
			params.put("babyName", baby_name);
			params.put("userName", parent_name);
			params.put("phone", phone_num);
			// bookTime is sent as epoch milliseconds.
			params.put("bookTime", date.getTime());
			MyApp.getnet().postJsonParamsReq("http://api.sample.example/baby-server/bodyExam/add", params, new HttpHandler() {
				
				@Override
				protected void onReqSuccess(String json) {
					// The phone is stored locally only after the server accepts the booking, and
					// before the screen closes.
					savePhone();
					iBase.finishUI();
				}
				
				@Override
				protected void onReqFail(int errorNo, byte[] data) {
					// The failure body is turned into text with the platform default charset and
					// shown as is.
					iBase.showTaost(new String(data));
				}
			});
		}else if(flag==1){
			 // Sets the code input and code button fields to INVISIBLE, since editing needs no
			 // verification code.
			 shuru_visibility = View.INVISIBLE;
		     get_code_visibility = View.INVISIBLE;
			RequestParams params = new RequestParams();
			params.put("id", myOrder.getId());
			params.put("userName", parent_name);
			params.put("bookTime", date.getTime());
			MyApp.getnet().postJsonParamsReq("http://api.sample.example/baby-server/bodyExam/edit", params, new HttpHandler() {
				
				@Override
				protected void onReqSuccess(String json) {
					iBase.finishUI();
				}
				
				@Override
				protected void onReqFail(int errorNo, byte[] data) {
					iBase.showTaost(new String(data));
				}
			});
		}
	}
	
	/**
	 * 取消订单
	 */
	public void cancel(){
		// Requires myOrder to be set, since its id names the booking to delete.
		RequestParams params = new RequestParams();
		params.put("id", myOrder.getId());
		MyLog.d("id:"+myOrder.getId());
		MyApp.getnet().postJsonParamsReq("http://api.sample.example/baby-server/bodyExam/del", params, new HttpHandler() {
			
			@Override
			protected void onReqSuccess(String json) {
				iBase.finishUI();
			}
			
			@Override
			protected void onReqFail(int errorNo, byte[] data) {
				iBase.showTaost(new String(data));
			}
		});
	}
	
	/**
	 * 验证码
	 */
	public void get_code(){
		// Rejects a null or empty phone before any request is made; a phone made only of spaces
		// still passes.
		if(getPhone_num()==null||getPhone_num().equals("")){
			iBase.showTaost("请输入手机号");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", getPhone_num());
		MyApp.getnet().postJsonParamsReq("http://api.sample.example/baby-server/bodyExam/makcode", params, new HttpHandler() {
			
			@Override
			protected void onReqSuccess(String json) {
				iBase.showTaost("验证码已发送");
			}
			
			@Override
			protected void onReqFail(int errorNo, byte[] data) {
				iBase.showTaost(new String(data));
			}
		});
	}
	
	
	
	/**
	 * 存储电话号码
	 */
	public void savePhone(){
		// Writes the phone into the cached login user, then saves that whole login user object
		// through the app database.
		MyApp.getInstance().getLoginUser().getUser().setPhone(phone_num);
		MyApp.getDb().save(MyApp.getInstance().getLoginUser());
	}


	/**
	 * Lets the bound view close the screen through the same iBase call the request handlers use.
	 */
	public void finishUI() {
		iBase.finishUI();
	}


	public int getCancel_visibility() {
		return cancel_visibility;
	}

	public void setCancel_visibility(int cancel_visibility) {
		this.cancel_visibility = cancel_visibility;
	}

	public int getShuru_visibility() {
		return shuru_visibility;
	}

	public void setShuru_visibility(int shuru_visibility) {
		this.shuru_visibility = shuru_visibility;
	}

	public int getGet_code_visibility() {
		return get_code_visibility;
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

	public int getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(int examinationId) {
		this.examinationId = examinationId;
	}

	public MyOrder getMyOrder() {
		return myOrder;
	}

	public void setMyOrder(MyOrder myOrder) {
		this.myOrder = myOrder;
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
