/*
 * Drives a phone-binding screen: the user enters a number, requests a verification code, then
 * submits the number and the code. getverfcode checks the number, starts a 60-second countdown
 * that relabels and disables the code button, and posts the phone; on failure it stops the
 * countdown and restores the button. bindPhone checks both fields and posts them behind a progress
 * indicator. On success it stores the phone on the logged-in user, saves that user and closes the
 * screen. cancelTimer must be called when the screen goes.
 */
package com.syvero.baby.pm.me;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.utils.Util;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class BindingPhonePM extends BasePM {
	public BindingPhonePM(String title, int is_title_icon_visibility,
			BaseInterface baseinterface) {
		super(title, is_title_icon_visibility, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		// This is the starting label of the code button; the failure handler and onFinish write
		// the same text back.
		verftext = "获取验证码";
		// The code button starts enabled. It is turned off only while a countdown runs.
		enable = true;
	}

	@Override
	public void finishUI() {
		iBase.finishUI();
	}

	public void getverfcode(ClickEvent event) {
		if (TextUtils.isEmpty(phone)) {
			iBase.showTaost("手机号不能为空");
			return;
		}
		if (!Util.isMobile(phone)) {
			iBase.showTaost("手机号格式不正确");
			return;
		}
		// The countdown starts and the button is disabled before the request is sent. The success
		// handler is empty, so after a successful send the button stays off until onFinish, 60
		// seconds later.
		timer.start();
		setEnable(false);
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		MyApp.getnet().postJsonParamsReq(
				"http://api.service.example/baby-server/baby/makbindphonecode", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String t) {

					}

					@Override
					protected void onReqFail(int status, byte[] responseBody) {
						// CountDownTimer.cancel does not call onFinish, so the label and the
						// enable flag are reset here by hand.
						timer.cancel();
						setVerftext("获取验证码");
						setEnable(true);
						// The server's error body, if there is one, becomes the toast text,
						// decoded with the default charset; otherwise a fixed message is shown.
						if (responseBody != null)
							iBase.showTaost(new String(responseBody));
						else
							iBase.showTaost("获取验证码失败");

					}
				});
	}

	public void save(ClickEvent event) {
		bindPhone();
	}

	public void bindPhone() {
		if (TextUtils.isEmpty(phone)) {
			iBase.showTaost("手机号不能为空");
			return;
		}
		if (TextUtils.isEmpty(verfCode)) {
			iBase.showTaost("验证码不能为空");
			return;
		}
		// The format check comes after both emptiness checks, so an empty code is reported before
		// a badly formed number.
		if (!Util.isMobile(phone)) {
			iBase.showTaost("手机号格式不正确");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", verfCode);
		iBase.showProgress("正在绑定手机");
		MyApp.getnet().postJsonParamsReq(
				"http://api.service.example/baby-server/baby/bindphone", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String t) {
						// The new phone is set on the cached user and saved, with the login user that
						// holds it, before the screen closes, so other screens see it.
						MyApp.getInstance().getLoginUser().getUser()
								.setPhone(phone);
						MyApp.getDb().save(
								MyApp.getInstance().getLoginUser());
						iBase.hideProgress();
						iBase.finishUI();
					}

					@Override
					protected void onReqFail(int status, byte[] responseBody) {
						// On failure the screen stays open with the entered values kept, so the
						// user can retry.
						iBase.showTaost("绑定失败");
						iBase.hideProgress();
					}
				});
	}

	/** Stops the countdown when the screen goes. */
	public void cancelTimer() {
		timer.cancel();
	}

	// 60-second countdown before a new verification code may be requested
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		// The timer ticks every 1000 ms over 60000 ms. With 45500 ms left, integer division makes
		// the label read 45.
		public void onTick(long millisUntilFinished) {
			setVerftext(millisUntilFinished / 1000 + "秒后可重发");
		}

		public void onFinish() {
			setVerftext("获取验证码");
			setEnable(true);
		}
	};

	private String verftext;

	public String getVerftext() {
		return verftext;
	}

	public void setVerftext(String verftext) {
		this.verftext = verftext;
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

	/**
	 * Holds the code the user typed; only bindPhone reads it.
	 */
	private String verfCode;

	public String getVerfCode() {
		return verfCode;
	}

	public void setVerfCode(String verfCode) {
		this.verfCode = verfCode;
	}

	private boolean enable;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
