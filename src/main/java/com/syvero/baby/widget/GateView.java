/*
 * Fills one level marker from a Stage. Index 0 hides the text, rating and progress views and shows
 * a fixed background. Other indexes show the stage name, an optional description and the score.
 * setCurrentStageProgress then shows a progress bar out of six cards. Child views are bound in
 * onFinishInflate, which must run before either update method.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.model.Stage;

public class GateView extends LinearLayout {
	/** 关卡 **/
	private TextView gate_id;
	private LinearLayout linearLayout;
	private TextView gate_description;
	/** 关卡得分 **/
	private RatingBar rating;
	/** 积分布局 **/
	private LinearLayout integral_layout;
	/** 积分进度 **/
	private ProgressBar integral_progress;
	private TextView integral_description;
	
	private Point point;
	public GateView(Context context, AttributeSet attrs) {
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
		gate_id = (TextView) findViewById(R.id.gate_id);
		linearLayout = (LinearLayout) findViewById(R.id.gate_layout);
		gate_description = (TextView) findViewById(R.id.gate_description);
		rating = (RatingBar) findViewById(R.id.rating);
		integral_layout = (LinearLayout) findViewById(R.id.integral_layout);
		integral_progress = (ProgressBar) findViewById(R.id.integral_progress);
		integral_description = (TextView) findViewById(R.id.integral_description);
	}

	/**
	 * 非当前关卡点更新
	 * 
	 * @param stage
	 */
	public void updateView(Stage stage, int index) {
		// stage is not read when index is 0.
		if (index == 0){
			gate_id.setVisibility(View.GONE);
			gate_description.setVisibility(View.GONE);
			integral_layout.setVisibility(View.GONE);
			rating.setVisibility(View.GONE);
			linearLayout.setBackgroundResource(R.drawable.chusheng);
		}else{
			// Inside this branch index is never 0, so only the name check matters; an empty name
			// keeps the previous text.
			if (index != 0 && !TextUtils.isEmpty(stage.getShowName())) {
				gate_id.setText(stage.getShowName());
			}
			//非出生关卡
			if (index != 0) {
				if (!TextUtils.isEmpty(stage.getFullMoon())) {
					gate_description.setText(stage.getFullMoon());
					gate_description.setVisibility(View.VISIBLE);
				} else {
					gate_description.setVisibility(View.GONE);
				}
			} else {
				gate_description.setVisibility(View.GONE);
			}
			rating.setProgress(stage.getScore());
		}
		
	}

	/**
	 * 更新当前关卡进度条
	 */
	public void setCurrentStageProgress(int finishedcard) {
		integral_layout.setVisibility(View.VISIBLE);
		// Progress is a percentage of six: 4 finished cards gives (4 / 6.0) * 100 = 66.67,
		// truncated to 66.
		int progress = (int) ((finishedcard/6.0f) * 100);
		integral_progress.setProgress(progress);
		integral_description.setText(finishedcard+"/"+6);
		// The description is hidden so that the progress layout takes its place.
		gate_description.setVisibility(View.GONE);
	}
	
}
