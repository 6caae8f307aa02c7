/*
 * Backs a detail screen that has share and camera buttons, a rating, a file path, a review
 * reminder and a countdown label. The constructor hides the reminder, the share button and the
 * countdown layout with View.INVISIBLE and sets a default camera icon. Clicks are passed to the
 * owner given to the constructor: share casts it to ShareInterface, and camera casts it to
 * CameraInterface after a scale pulse. replaceHighCard posts a fixed card-replace request and only
 * logs what comes back.
 */
package com.syvero.baby.pm.fragment;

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
import com.syvero.baby.interfaces.CameraInterface;
import com.syvero.baby.interfaces.ShareInterface;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import org.robobinding.presentationmodel.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class TwoPM extends BasePM{

	/**
	 * Tag used by both log lines in replaceHighCard.
	 */
	public static final String LOG_TAG = "TwoPM";
	
	private int review_num_visibility;		//复习提醒信息，默认View.INVISIBLE
	/**
	 * Starts at 0.0f and filePath starts null, since the constructor sets neither.
	 */
	private float rating;
	private String filePath;
	private int share_visibility;			//分享按钮，默认View.INVISIBLE
	private String count_down_time;			//倒计时时间
	private int count_down_layout_visible;	//倒计时layout, 默认View.INVISIBLE
	/**
	 * Drawable resource id for the camera icon, preset to R.drawable.detail_camera.
	 */
	private int camera_view;				//相机图标

	public TwoPM(BaseInterface iBase) {
		super("", View.GONE, iBase);	
		
		review_num_visibility = View.INVISIBLE;
		share_visibility = View.INVISIBLE;
		count_down_layout_visible = View.INVISIBLE;
		camera_view = R.drawable.detail_camera;
	}
	
	public void share(ClickEvent event){
		ShareInterface si = (ShareInterface) iBase;
		// Always passes the constant 1, whatever the click event holds.
		si.share(1);
	}
	
	public void camera(ClickEvent event){
		//图片交替缩放效果
		PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1f);
	    PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1f);

	    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(event.getView(), propertyValuesHolder1, propertyValuesHolder2);
	    // The animation runs on its own, so takeMedia below is called at once, without waiting for
	    // the 500 ms pulse to end.
	    objectAnimator.setDuration(500).start();
	    
		// The owner must implement CameraInterface, or the cast throws.
		CameraInterface ci = (CameraInterface) iBase;
		ci.takeMedia();
	}
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public float getRating() {
		return rating;
	}
	public void setRating(float rating) {
		this.rating = rating;
	}
	
	public int getReview_num_visibility() {
		return review_num_visibility;
	}
	public void setReview_num_visibility(int review_num_visibility) {
		this.review_num_visibility = review_num_visibility;
	}
	
	public int getShare_visibility() {
		return share_visibility;
	}
	public void setShare_visibility(int share_visibility) {
		this.share_visibility = share_visibility;
	}
	
	public String getCount_down_time() {
		return count_down_time;
	}
	public void setCount_down_time(String count_down_time) {
		this.count_down_time = count_down_time;
	}
	public int getCount_down_layout_visible() {
		return count_down_layout_visible;
	}
	public void setCount_down_layout_visible(int count_down_layout_visible) {
		this.count_down_layout_visible = count_down_layout_visible;
	}
	
	public int getCamera_view() {
		return camera_view;
	}
	public void setCamera_view(int camera_view) {
		this.camera_view = camera_view;
	}
	
	/**
	 * Sends the hard-coded values bid=2, stageId=1 and cardId=3, so every call asks for the same
	 * replacement no matter what this model holds. The request runs through the app-wide network
	 * helper from MyApp.getnet(), and the result comes back in the handler callbacks.
	 */
	public void replaceHighCard() { 
		RequestParams params = new RequestParams();
		params.put("bid", 2);
		params.put("stageId", 1);
		params.put("cardId", 3);
        //请求网络
        MyApp.getnet().postJsonParamsReq("http://api.service.example/baby-server/card/replace", params, new HttpHandler() {
            @Override
            protected void onReqSuccess(String response) {
            	// The reply is parsed only to be logged: no field of this model changes on
            	// success.
            	JSONObject result = JSON.parseObject(response);
            	Log.i(LOG_TAG, "replaceHighCard() Result: "+ result.toString());
            }
            @Override
            protected void onReqFail(int errorCode, byte[] errorInfo) {
            	// Only the numeric code is logged; the errorInfo bytes are ignored, and the
            	// failure is not passed on to the owner.
            	Log.i(LOG_TAG, "replaceHighCard() errorCode: "+ errorCode);
            }
        });
	}
}
