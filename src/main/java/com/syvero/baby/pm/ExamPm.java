/*
 * Backs an exam screen by exposing visibility flags, texts and a background for binding. Previous
 * and next clicks become page switches on iBase, which must also implement SwitchInterface, and
 * submit clicks are passed on by view id. getExams posts a card id to the server, parses the tasks
 * array of the reply into CompleteCard objects, and logs the result or the failing status code.
 */
package com.syvero.baby.pm;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.SwitchInterface;
import com.syvero.baby.model.CompleteCard;
import com.syvero.baby.net.HttpHandler;

import java.util.List;

import org.robobinding.widget.view.ClickEvent;

public class ExamPm extends BasePM {
	/**
	 * Tag for the log lines written by getExams.
	 */
	public final static String LOG_TAG = "ExamPm";
	
	private String summary_text;
	private String background;
	/**
	 * Navigation and summary controls start hidden; submit starts invisible, keeping its layout
	 * space.
	 */
	private int pre_visibility = View.GONE;
	private int next_visibility = View.GONE;
	private int summary_visibility = View.GONE;
	private int submit_visibility  = View.INVISIBLE;
	private String exam_title = "新生儿测试";
	
	public ExamPm(BaseInterface iBase) {
		super("", View.GONE, iBase);
		// Image URI built from the drawable id.
		background = "drawable://" + R.drawable.exam_bg;
	}

	@Override
	public void finishUI() {
		this.iBase.finishUI();
	}
	
	/**
	 * Both page moves cast iBase to SwitchInterface.
	 */
	public void pre(ClickEvent click){
		SwitchInterface si = (SwitchInterface)iBase;
		si.switchPage(SwitchInterface.Direction.PRE);
	}
	
	public void next(ClickEvent click){
		SwitchInterface si = (SwitchInterface)iBase;
		si.switchPage(SwitchInterface.Direction.NEXT);
	}
	
	public void submit(ClickEvent click){
		// The clicked view's id tells iBase which control was pressed.
		iBase.viewClick(click.getView().getId());
	}

	public int getPre_visibility() {
		return pre_visibility;
	}

	public void setPre_visibility(int pre_visibility) {
		this.pre_visibility = pre_visibility;
	}

	public int getNext_visibility() {
		return next_visibility;
	}

	public void setNext_visibility(int next_visibility) {
		this.next_visibility = next_visibility;
	}

	public int getSummary_visibility() {
		return summary_visibility;
	}

	public void setSummary_visibility(int summary_visibility) {
		this.summary_visibility = summary_visibility;
	}

	public String getSummary_text() {
		return summary_text;
	}

	public void setSummary_text(String summary_text) {
		this.summary_text = summary_text;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
	
	public String getExam_title() {
		return exam_title;
	}

	public void setExam_title(String exam_title) {
		this.exam_title = exam_title;
	}
	
	public int getSubmit_visibility() {
		return submit_visibility;
	}

	public void setSubmit_visibility(int submit_visibility) {
		this.submit_visibility = submit_visibility;
	}
	
	/**
	 * 获取题目接口
	 */
	public void getExams() {
		RequestParams params = new RequestParams();
		// The card id sent is fixed in the request.
		params.put("cardId", 1);
		MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/card/completetask", params, new HttpHandler() {

			@Override
			protected void onReqSuccess(String data) {
				JSONObject obj = JSON.parseObject(data);
				// Each task element maps onto a CompleteCard by field names.
				JSONArray array = obj.getJSONArray("tasks");
				List<CompleteCard> list = JSON.parseArray(array.toString(), CompleteCard.class);
				// The parsed list is only logged here, not stored on this model.
				Log.i(ExamPm.LOG_TAG, "getExams() Result: " + list.toString());
			}

			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				// Failures are only logged with the status code; the response body is ignored.
				Log.i(ExamPm.LOG_TAG, "getExams() errorCode: " + statusCode);
			}
			
		});
	}
}
