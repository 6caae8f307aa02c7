/*
 * Steps the user through pages of review tasks for one growth stage. The stage id comes from the
 * "curStageId" extra, or else from the server's current stage. getData then requests page `page`
 * and stores the reply in taskList. showFragment walks that list with index and puts a
 * StandardFragment or GradeFragment into review_container. When the list runs out, it clears it
 * and requests the next page. The fragments drive progress through the replace, standardFragment
 * and review callbacks, and an empty or failed page shows a dialog that closes the screen.
 */
package com.syvero.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.PushTask;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.Task;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.ReviewPM;
import com.syvero.baby.ui.fragment.GradeFragment;
import com.syvero.baby.ui.fragment.StandardFragment;
import com.syvero.baby.utils.MyLog;

import java.util.List;

public class ReviewActivity extends BaseFragmentActivity implements  StandardFragment.ReviewFragmentListener, GradeFragment
		.GradleFragmentListener{


	private ReviewPM pm;
	private int curStageId;
	/**
	 * Tasks of the current page; index is the next position to show, and pushTask is the task on
	 * screen, kept to compare with the next one.
	 */
	private List<PushTask> taskList;
	private PushTask pushTask;
	private int index = 0;
	/**
	 * Next page number to request; getData posts it and then increments it, so calls fetch pages
	 * 1, 2, 3 and so on.
	 */
	private int page = 1;
	private AlertDialog alertDialog;

	/**
	 * Passed to GradeFragment to tell image tasks from video tasks.
	 */
	public enum TaskType{
		IMAGE, VIDEO
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new ReviewPM(this);
		setContentView(R.layout.activity_review,pm);
		Bundle bundle = getIntent().getExtras();
		// With extras, the stage id comes from "curStageId" (Bundle.getInt yields 0 if the key is
		// absent); without extras, it is fetched from the server.
		if(bundle!=null){
			curStageId =bundle.getInt("curStageId");
			getData(curStageId);
		}else{
			getCurrentStageData();
		}
	}

	/**
	 * Needs a login and a baby. On success with a stage, it stores the id and loads the first
	 * page; failures are only logged.
	 */
	public void getCurrentStageData() {
		if(MyApp.getInstance().isLogin()) {
			final Baby baby = MyApp.getInstance().getBaby();
			if(baby !=null) {
				RequestParams params = new RequestParams();
				params.put("bid", baby.getBid());
				MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/grow/focus", params,
						new HttpHandler() {
							@Override
							protected void onReqSuccess(String data) {
								CurrentStage currentStage = JSON.parseObject(data, CurrentStage.class);
								Stage stage=currentStage.getCurrentStage();
								if(stage!=null){
									curStageId=stage.getStageId();
									getData(curStageId);
								}
							}
							@Override
							protected void onReqFail(int statusCode,
													 byte[] responseBody) {
								Log.d("StageActivty",
										"statusCode: " + statusCode);
							}
						});
			}
		}
	}

	@Override
	public void replace(){
		showFragment();
	}

	@Override
	public void standardFragment() {
		replaceFragment(false);
	}

	/**
	 * The first task, or a task whose card id differs from the previous one, gets
	 * StandardFragment; the same card id gets GradeFragment. For cards A, A, B the order is
	 * standard, grade, standard. Past the end, the list and index are reset and the next page is
	 * requested.
	 */
	private void  showFragment(){
		if(taskList==null||taskList.isEmpty())return;

		if(index<taskList.size()){
			PushTask curTask=taskList.get(index);
			if(pushTask==null){
				pushTask = curTask;
				replaceFragment(false);
			}
			else if(pushTask.getCard().getId()==curTask.getCard().getId()){
				pushTask = curTask;
				replaceFragment(true);
			}else {
				pushTask = curTask;
				replaceFragment(false);
			}
			index++;
		}else {
			taskList.clear();
			index=0;
			getData(curStageId);
		}
	}

	/**
	 * When true, builds a GradeFragment from the task's url and ids, mapping card type "img" to
	 * IMAGE and "video" to VIDEO; any other type returns without switching, so the current
	 * fragment stays. When false, shows a StandardFragment for the whole pushTask.
	 */
	private void replaceFragment(boolean flag){

		if(flag){
		   GradeFragment gradeFragment =new GradeFragment();
		   Task task=pushTask.getTask();
		   String cardType=pushTask.getCard().getTaskType();
		   if("img".equals(cardType)){
			   gradeFragment.setData(task.getUrl(),TaskType.IMAGE,task.getCardId(),task.getId());
		   }else if("video".equals(cardType)){
			   gradeFragment.setData(task.getUrl(),TaskType.VIDEO,task.getCardId(),task.getId());
		   }else {
			   return;
		   }
		   switchFragment(getSupportFragmentManager(),gradeFragment,R.id.review_container);
		}else {
			StandardFragment standardFragment =new StandardFragment();
			standardFragment.setData(pushTask);
			switchFragment(getSupportFragmentManager(),standardFragment,R.id.review_container);
		}
	}

	/**
	 * Fragment切换，用need_show替换容器中的内容。
	 */
	public void switchFragment(FragmentManager fragmentManager, Fragment need_show, int now_contain) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(now_contain,  need_show).commit();
	}

	/**
	 * Shows progress first. With no baby, it hides progress and shows a toast without any request.
	 * On success, the "tasks" array becomes taskList; on failure, the response body is shown as a
	 * toast and the page is treated as empty.
	 */
	public void getData(int curStageId) {
		showProgress("获取评审内容");
		final Baby baby = MyApp.getInstance().getBaby();
		if(baby ==null){
			hideProgress();
			showTaost("还没有添加小孩");
		}else{
			RequestParams params = new RequestParams();
			params.put("bid", baby.getBid());
			params.put("stageId", curStageId);
			params.put("page", page++);
			MyApp.getnet().postJsonParamsReq("http://api.example-service.example/baby-server/card/push", params,
					new HttpHandler() {
						@Override
						protected void onReqSuccess(String data) {
							hideProgress();
							//解析数据
							JSONArray arr = JSON.parseObject(data).getJSONArray("tasks");
							taskList = JSON.parseArray(arr.toString(), PushTask.class);
							handleReviewData(taskList);
						}
						@Override
						protected void onReqFail(int statusCode,
												 byte[] responseBody) {
							showTaost(new String(responseBody));
							hideProgress();
							handleReviewData(null);
							MyLog.d("review","onReqFail");
						}
					});
		}
	}

	private void handleReviewData(List<PushTask> list) {
		// A null or empty page shows the dialog; otherwise showing resumes at index, which is 0
		// for a new page.
		if(list==null||list.isEmpty()){
			showEmptyDataDialog("您已围观过所有萌宝，一会儿再来吧~");
			return;
		}
		showFragment();
	}

	@Override
	public void review() {
          replaceFragment(true);
	}

	/**
	 * The dialog is built once with the first title and then reused, so later titles are not
	 * applied; its OK button closes the screen.
	 */
	public void showEmptyDataDialog(String title){
		if (alertDialog==null){
			alertDialog=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			alertDialog.setMessage(title);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishUI();
				}
			});
		}
		alertDialog.show();
	}
}
