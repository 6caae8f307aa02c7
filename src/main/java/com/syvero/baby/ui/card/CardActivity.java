/*
 * Shows the cards of one growth stage, marks the ones the baby has completed and shows progress.
 * The stage comes from the intent extras or, without extras, from a server call. That call caches
 * it in the database and then loads the cards. loadData reads the stage's cards from the local
 * database and falls back to the server, saving what it gets. Either path then calls
 * getCompleteCard, which fetches the completed tasks, attaches them to matching cards and updates
 * the progress bar. A card tap opens the exam page for test and mind cards and the card detail
 * page otherwise.
 */
package com.syvero.baby.ui.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.GridViewItemClickInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.CompleteCard;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.Stage;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.card.CardPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.ExamActivity;
import com.syvero.baby.ui.StageActivity;
import com.syvero.baby.utils.IntentUtil;
import com.syvero.baby.utils.MyLog;

import java.io.Serializable;
import java.util.List;

public class CardActivity extends BaseActivity implements
		GridViewItemClickInterface {
	private static final String LOG_TAG = "CardActivity";
	private int stageId;// 阶段id
	private String stageName;// 阶段名称
	private String showName;// 阶段显示名
	private CardPM pm;// presenter
	private List<Card> list;//当前阶段的卡片集合
	/**
	 * Stays -1 unless the extras carry "sort" or the current stage is fetched. It is passed on
	 * with every card tap.
	 */
	private int sort = -1;//当前阶段编排按钮跳页面时用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new CardPM(this);
		setContentView(R.layout.activity_card, pm);
		Bundle	bundle = getIntent().getExtras();
		// With extras, stageId is set here, so the first onResume loads the cards. Without extras,
		// stageId stays 0 until the server reply arrives, and that reply calls loadData itself.
		if(bundle != null){//如果Intent有内容（阶段数据中有传递当前阶段信息01）否则（阶段数据中为跳转当前阶段，后台获取数据）。
			stageId = bundle.getInt("stageId");
			stageName = bundle.getString("stageName");
			showName = bundle.getString("showName");//获取阶段名
			String stage_name = showName + ":" + stageName;
			pm.setStage_name(stage_name);//设置阶段名
			if(bundle.containsKey("sort")){
				sort = bundle.getInt("sort");
			}
		}else{
			getCurrentStageData();//获取当前阶段数据，取名
		}
	}

	/*
	 * 获取后台当前阶段数据
	 */
	public void getCurrentStageData(){
		// Nothing is requested unless the user is logged in and a baby is stored. In that case the
		// page stays empty.
		if(MyApp.getInstance().isLogin()){//如果已经登陆
			Baby baby = MyApp.getInstance().getBaby();//取宝宝信息
			if(baby != null){//如果宝宝信息存在
				RequestParams params = new RequestParams();
				params.put("bid", baby.getBid());
				MyApp.getnet().postJsonParamsReq("http://api.baby-app.example/baby-server/grow/focus", params, new HttpHandler(){
					@Override
					protected void onReqSuccess(String data) {
						CurrentStage currentStage = JSON.parseObject(data, CurrentStage.class);
						// All stored CurrentStage rows are deleted before saving, so this code
						// keeps a single current-stage row.
						MyApp.getDb().delete(CurrentStage.class);
						MyApp.getDb().save(currentStage);//把当前阶段情况存入数据库
						Stage stage = currentStage.getCurrentStage();
						sort = stage.getSort();//给跳转变量赋值
						stageName = stage.getName();//设置阶段名
						showName = stage.getShowName();
						String stage_name = showName + ":" + stageName;//设置显示
						pm.setStage_name(stage_name);
						stageId = stage.getStageId();//获取当前阶段id
						loadData(stageId);//根据当前阶段id获取卡片信息
					}
					
					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
						Log.d("StageActivty", "statusCode: "+statusCode);
					}
				});
			}
		}
	}
	
	public void onResume() {
		super.onResume();
		// The cards are reloaded on every return to the page, so completions made on the detail or
		// exam pages show up. The guard skips the load while stageId is still 0.
		if(stageId > 0)
			loadData(stageId);
	}
	
	
	/*
	 * 按阶段获取卡片数据
	 */
	public void loadData(final int stageId){
		QueryBuilder qb = new QueryBuilder();//查数据库（某阶段卡片）
		qb.queryWho(Card.class);
		qb.whereEquals("stageId", stageId);
		// The local database is tried first. The server is only asked when this stage has no
		// stored cards.
		list = MyApp.getDb().query(qb);
		if(null != list && !list.isEmpty()){//如果查出内容返回，并符值到PM及getCompleteCard方法中。
			pm.setDatasource(list);
			getCompleteCard(stageId);//获取阶段中完成卡片卡片列表
		}else{
			RequestParams paramsCard = new RequestParams();//根据阶段ID获取卡片信息
			paramsCard.put("stageId", stageId);
			MyApp.getnet().postJsonParamsReq("http://api.baby-app.example/baby-server/card/cards",
					paramsCard, new HttpHandler() {
						@Override
						protected void onReqSuccess(String data) {
							JSONObject jobj = JSON.parseObject(data);
							// The reply is expected to hold the card list under the "cards" key.
							JSONArray arr = jobj.getJSONArray("cards");// 提取卡片数据
							list = JSON.parseArray(arr.toString(),
									Card.class);
							if (null != list && !list.isEmpty()) {//生成卡片后
								pm.setDatasource(list);
								// Once the cards are saved, later loadData calls for this stage
								// take the database branch and skip the request.
								MyApp.getDb().save(list);//把卡片数据存入数据库
								getCompleteCard(stageId);
							}
						}

						@Override
						protected void onReqFail(int statusCode,
								byte[] responseBody) {
							Log.i(LOG_TAG, "loadData() ErrorCode: "
									+ statusCode);
						}
					});//结束根据 获取卡片信息方法
		}//结束加载卡片结果逻辑
	}//结果loadData		
	
	/**
	 * 获取已完成的卡片数据
	 */
	public void getCompleteCard(int stageId){
		// No request is made without a stored baby, so the progress bar stays in its initial
		// state.
		Baby baby = MyApp.getInstance().getBaby();//查询宝宝信息
		if(baby != null){
			RequestParams p = new RequestParams();
			p.put("bid", baby.getBid());
			p.put("stageId", stageId);//设置Param参数
			MyApp.getnet().postJsonParamsReq("http://api.baby-app.example/baby-server/card/completetask", p, new HttpHandler(){
					
				@Override
				protected void onReqSuccess(String data) {
					JSONObject jobj = JSON.parseObject(data);
					JSONArray array = jobj.getJSONArray("tasks");
					List<CompleteCard> comList = JSON.parseArray(array
							.toString(), CompleteCard.class);//生成完成卡片List
					//--------------------------设置进度条(1)---------------------------
					pm.setCompleted_pro_visibility(View.VISIBLE);//进度条显示
					// The maximum is the card count of the stage. For example, 8 cards and 3
					// completed tasks give progress 3 and the text "3/8".
					pm.setComplete_progress_max(list.size());//最大进度为卡片个数
					if(null != comList && !comList.isEmpty()){//标记已完成的卡片
						pm.setComplete_progress(comList.size());//当前进度为完成任务个数
						pm.setComplete_description(comList.size()+"/"+list.size());//设置进度条文字
						// Each completed task is matched to the card with the same id, and the
						// search stops at the first match. Tasks with no matching card are
						// skipped.
						for(CompleteCard cc:comList){//在阶段任务集合中增加完成任务。
							int cardId = cc.getCardId();
							for(Card c: list){
								int cId = c.getId();
								if(cId == cardId){//赋值成功
									c.setCompleteCard(cc);//设置当前卡片的完成任务
									String ccUrl = cc.getUrl();
									// A .jpg result replaces the card image, and a .mp4 result
									// uses the task's cover image. Any other URL leaves the card
									// image unchanged.
									if(!TextUtils.isEmpty(ccUrl)){//显示内容为图片，
										if(ccUrl.endsWith(".jpg")){//显示图片
											c.setImg(ccUrl);
										}else if(ccUrl.endsWith(".mp4")){//视频时显示其封面图片
											c.setImg(cc.getImg());
										}
									}
									break;
								}
							}
						}
						// The list is set again so the view picks up the attached tasks and
						// replaced images.
						pm.setDatasource(list);//list为所有阶段卡片+完成卡片视觉内容
					}else{//完成卡片为空 列表 List空时，不新增视图
						// With an empty task list the progress is 0, for example "0/8", and the
						// cards are left as they were.
						pm.setComplete_progress(comList.size());//当前进度为完成任务个数
						pm.setComplete_description(comList.size()+"/"+list.size());//设置进度条文字
					}
				}
					
				@Override
				protected void onReqFail(int statusCode,
						byte[] responseBody) {
					MyLog.d("aaa", new String(responseBody));		
				}
			});
		}
	}

	// 点阶段描述
	@Override
	public void viewClick(int id) {
		// Only the stage description view is handled. Other ids are ignored.
		switch (id) {
		// 阶段介绍的图片或文字点击
		case R.id.stage_descrition:
			IntentUtil.jump(this, StageActivity.class, null, false);
			break;
		}
	}

	// 点卡片条目
	@Override
	public void itemOnClickJump(Serializable data) {
		// Callers must pass a Card, or the cast throws ClassCastException.
		Card card = (Card) data;//强制转换Card
		String taskType = card.getTaskType();//获取卡片类型
		Bundle bundle = new Bundle();
		bundle.putInt("sort", sort);//卡片详情页面跳转其他页面用
		// The literals are compared first, so a null taskType falls through to the detail page.
		if ("test".equals(taskType) || "mind".equals(taskType)) {//如果为测试或者心理评估
			bundle.putInt("cardId", card.getId());//测试卡片点击后跳转考试页面或者心理评估页面
			bundle.putString("taskType", taskType);//卡片类型
			// 跳转测试界面ExamActivity
			IntentUtil.jump(this, ExamActivity.class, bundle, true);
			
		} else {//其他卡片
			bundle.putSerializable("card", card);//跳转卡片详情页，显示当前卡片信息
			IntentUtil.jump(this, CardDetailActivity.class, bundle,
					false);
		}
	}
}
