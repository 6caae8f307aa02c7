/*
 * Presentation model for a WeChat login screen that keeps an invitation code and hands it to the
 * view's shared preferences under the key "cid". A click on login plays a press animation on the
 * button, then asks the view either to start WeChat authorization or to guide the user to install
 * WeChat. getAccessToken exchanges the returned authorization code for a LoginUser, stores it in
 * the database, the app and the network client, and then starts three follow-up requests: profile
 * photo, current baby stage, and reporting the stored cid. Every success or failure report goes
 * through iBase cast to WXInterface, so the view must implement it.
 */
package com.syvero.baby.pm.wx;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.SharedPreferencesInterface;
import com.syvero.baby.interfaces.WXInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.utils.DbUtil;
import com.syvero.baby.utils.MyLog;

import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class WXPM extends BasePM {
	private String background;
	private int return_img;
	SharedPreferencesInterface iShare;
	
	public WXPM(BaseInterface iBase, SharedPreferencesInterface iShare) {
		// Only this constructor sets iShare, which finishUI, login and getAccessToken all read.
		super("微信登陆", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg1;
		return_img = R.drawable.icon_return;
		this.iShare = iShare;
	}
	
	private String invitation_code;
	public WXPM(BaseInterface iBase) {
		super("授权登录", View.VISIBLE, iBase);
		background = "drawable://" + R.drawable.bg1;
		return_img = R.drawable.icon_return;
	}
	
	public String getInvitation_code() {
		return invitation_code;
	}
	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}
	
	public void gomain(){
		// The cast throws ClassCastException unless the view implements WXInterface.
		WXInterface wxi = (WXInterface) iBase;
		wxi.success();
	}
	
	public void finishUI() {
		// Saving the code under "cid" before closing lets a later getAccessToken report it.
		iShare.putSharedPreferences("cid", invitation_code);
		iBase.finishUI();
	}
	public void hide_input(ClickEvent event){
		iBase.viewClick(event.getView().getId());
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
	
	
	public void login(ClickEvent event){
		iShare.putSharedPreferences("cid", invitation_code);
		// Scales the clicked view from full to half size and back over 500 ms, as press feedback.
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f,1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f,1f);
		ObjectAnimator
		.ofPropertyValuesHolder(event.getView(), pvhX,pvhY).setDuration(500)
		.start();
		WXInterface wxi = (WXInterface) iBase;
		if(wxi.isWXAppInstalled()){
			LoginUser loginUser = DbUtil.getUserByDB();
			// Authorization is requested only when no user is cached in the database; with a
			// cached user this click does nothing further.
			if(loginUser == null){
				wxi.authReq();
			}
		}
		else{
			wxi.guideInstallWX();
		}
	}
	
	public void getAccessToken(String url,String code){
		// The progress dialog opened here is closed by getUserInfo's callbacks or by this
		// request's failure.
		iBase.showProgress("正在登录");
		RequestParams params = new RequestParams();
		params.put("code", code);
		MyApp.getnet().postJsonParamsReq(url, params, new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				LoginUser loginUser = JSON.parseObject(data, LoginUser.class);
				MyApp.getDb().save(loginUser);
				MyApp.getInstance().setLoginUser(loginUser);
				// Puts the token on the shared network client before the follow-up requests below
				// are issued.
				MyApp.getnet().setToken(loginUser.getToken());
				
				WXInterface wxi = (WXInterface)(iBase);
				wxi.add_app_token(MyApp.getInstance().getLoginUser().getUser().getUserId());
				
				// getUserInfo and getCurrentStage run asynchronously; only getUserInfo's reply
				// reports success and hides progress.
				getUserInfo(loginUser.getAccess_token(), loginUser.getOpenId());
				
				// 登录成功，检查当前宝宝阶段
				getCurrentStage();	
				
				//发送登录时所填的cid
				final String cid = iShare.getSharedPreferences("cid");
				MyLog.d("paramscid", cid);
				// A null or empty cid skips the promotion report.
				if(cid!=null && !cid.equals("")){
					long userId = loginUser.getUser().getUserId();
					RequestParams params = new RequestParams();
					params.put("userid", userId);
					params.put("cid", cid);
					MyLog.d("params:userId+cid", userId+"  "+cid);
					MyApp.getnet().postJsonParamsReq("https://monitor.service.example/monitor/face/promotion", params, new HttpHandler() {
						@Override
						protected void onReqSuccess(String data) {
							// The cid is cleared only on success, so after a failed report it
							// stays stored and is sent again at the next login.
							iShare.putSharedPreferences("cid", null);
						}
						
						@Override
						protected void onReqFail(int statusCode, byte[] responseBody) {
						}
					});
				}
			}
			
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				iBase.hideProgress();
				WXInterface wxi = (WXInterface)(iBase);
				wxi.failed(new String(responseBody));
			}
		});
	}
	
	
	public void getCurrentStage() {
		Baby baby = MyApp.getInstance().getBaby();
		// Without a cached baby there is no bid, so the stage refresh is skipped.
		if (baby == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("bid", baby.getBid());
		MyApp.getnet().postJsonParamsReq("https://api.service.example/baby-server/grow/focus", params, new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				CurrentStage currentStage = JSON.parseObject(data, CurrentStage.class);
				// All CurrentStage rows are deleted first, so only the newest stage remains
				// stored.
				MyApp.getDb().delete(CurrentStage.class);
				MyApp.getDb().save(currentStage);
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				Log.d("StageActivty", "statusCode: " + statusCode);
			}
		});
	}
		
	public void getUserInfo(String access_token, String openid){
		iBase.showProgress("获取用户信息");
		// %1$s takes the access token and %2$s the openid.
		String userInfoUrl = String.format(
				"https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s",
				access_token, openid);
		MyApp.getnet().getReq(userInfoUrl, new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				JSONObject result = JSON.parseObject(data);
				String path = result.getString("headimgurl");
				// The photo URL is set on the in-memory user, and that same object is then saved
				// again.
				MyApp.getInstance().getLoginUser().getUser().setPhoto(path);
				MyApp.getDb().save(MyApp.getInstance().getLoginUser());
				WXInterface wxi = (WXInterface)(iBase);
				wxi.success();
				iBase.hideProgress();
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				iBase.hideProgress();
				WXInterface wxi = (WXInterface)(iBase);
				wxi.failed(new String(responseBody));
			}
		});
		
	}
}
