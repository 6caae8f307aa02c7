/*
 * Shows the top three ranking entries for a card in three `RankView` widgets, and lets only one of
 * them play at a time. `setData` must supply the card before `onCreateView`. That method shows
 * placeholders for ranks 1 to 3 and then posts a ranking request by card id. On success, up to the
 * first three entries replace the placeholders in order.
 */
package com.syvero.baby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.Ranking;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.widget.RankView;

import java.util.List;

public class ThreeFragment extends BaseFragment implements View.OnClickListener{

	private RankView firstView,secondView,thirdView;
	private Card card;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent view.
		View view = View.inflate(getActivity(), R.layout.fragment_three, null);
		firstView = (RankView) view.findViewById(R.id.first);	
		secondView = (RankView) view.findViewById(R.id.second);	
		thirdView = (RankView) view.findViewById(R.id.third);	
		firstView.setOnClickListener(this);
		secondView.setOnClickListener(this);
		thirdView.setOnClickListener(this);
		// Placeholders are set before the request, so they stay visible until a reply arrives and
		// remain if the request fails.
		initDefaultData();
		loadData(card.getId());
		return view;
	}
	
	
	public void setData(Card card){
		this.card=card;
	}
	
	
	public void loadData(final int cardId){
		RequestParams params=new RequestParams();
		params.put("cardId", cardId);
		// The reply is read as a JSON object whose "ranking" array is parsed into `Ranking`
		// objects.
		MyApp.getnet().postJsonParamsReq("http://api.app.example/baby-server/card/ranking", params, new HttpHandler() {
			@Override
			protected void onReqSuccess(String data) {
				JSONObject jobj=JSON.parseObject(data);
				JSONArray arr=jobj.getJSONArray("ranking");
				List<Ranking> list=JSON.parseArray(arr.toString(), Ranking.class);
				handleRankingData(list);
			}
			
			@Override
			protected void onReqFail(int statusCode, byte[] responseBody) {
				
			}
		});
	}
	
	public void initDefaultData(){
		firstView.setDefaultData(1);
		secondView.setDefaultData(2);
		thirdView.setDefaultData(3);
	}
	//根据服务器返回的数据显示各项信息
	public void handleRankingData(List<Ranking> list){
		// Entries after the third are ignored. With fewer than three, the remaining views keep
		// their placeholders.
		if(list!=null&&!list.isEmpty()){
			for(int i=0;i<list.size();i++){
				if(i==0){
					firstView.setData(list.get(i), 1, card);
				}else if(i==1){
					secondView.setData(list.get(i), 2, card);
				}else if(i==2){
					thirdView.setData(list.get(i), 3, card);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each click stops the other two views and toggles the clicked one. If second is playing
		// and first is clicked, second stops and first starts. Clicking first again stops it.
		switch(v.getId()){
		case R.id.first:
			secondView.stop();
			thirdView.stop();
			if(firstView.isPlay()){
				firstView.stop();
			}else{
				firstView.start();
			}
			break;
		case R.id.second:
			firstView.stop();
			thirdView.stop();
			if(secondView.isPlay()){
				secondView.stop();
			}else{
				secondView.start();
			}
			break;
		case R.id.third:
			firstView.stop();
			secondView.stop();
			if(thirdView.isPlay()){
				thirdView.stop();
			}else{
				thirdView.start();
			}
			break;
		}
	}

}
