/*
 * A star picker inflated from my_rating_bar, with three star images plus xing0, which stands for a
 * zero score. The first click on any image hides xing0, sets the star images and the score, and
 * notifies the listener. Later clicks are ignored until setClicked(false) is called. getScore
 * returns the chosen value from 0 to 3.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.baby.R;

public class MyRatingBar extends RelativeLayout implements View.OnClickListener {
	private ImageView xing0;
	private ImageView xing1;
	private ImageView xing2;
	private ImageView xing3;
	/** 当前位置变量 **/
	private int progress;
	/** 自定义监听器 **/
	private RatingBarClickListener mListener;
	/** 防止重复点击 **/
	private boolean isClicked;

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the star views children of this layout, so
		// onFinishInflate can find them by id.
		LayoutInflater.from(context).inflate(R.layout.my_rating_bar, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		xing0 = (ImageView) findViewById(R.id.xing0);
		xing1 = (ImageView) findViewById(R.id.xing1);
		xing2 = (ImageView) findViewById(R.id.xing2);
		xing3 = (ImageView) findViewById(R.id.xing3);
		xing0.setOnClickListener(this);
		xing1.setOnClickListener(this);
		xing2.setOnClickListener(this);
		xing3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isClicked blocks every click after the first, so the score is set once per reset.
		if(!isClicked){
			isClicked = true;
			xing0.setVisibility(View.INVISIBLE);
			switch (v.getId()) {
			// Choosing xing0 gives a score of 0 and shows the tear_starx image on all three stars.
			case R.id.xing0:
				xing1.setImageResource(R.drawable.tear_starx);
				xing2.setImageResource(R.drawable.tear_starx);
				xing3.setImageResource(R.drawable.tear_starx);
				progress = 0;
				break;
			// A star click fills the stars up to it and empties the rest; for example, xing2 gives
			// two full stars and a score of 2.
			case R.id.xing1:
				xing1.setImageResource(R.drawable.review_full_star);
				xing2.setImageResource(R.drawable.review_kong_star);
				xing3.setImageResource(R.drawable.review_kong_star);
				progress = 1;
				break;
			case R.id.xing2:
				xing1.setImageResource(R.drawable.review_full_star);
				xing2.setImageResource(R.drawable.review_full_star);
				xing3.setImageResource(R.drawable.review_kong_star);
				progress = 2;
				break;
			case R.id.xing3:
				xing1.setImageResource(R.drawable.review_full_star);
				xing2.setImageResource(R.drawable.review_full_star);
				xing3.setImageResource(R.drawable.review_full_star);
				progress = 3;
				break;
			}
			if(null!=mListener){
				mListener.click();
			}
		} 
	}

	public int getScore() {
		return progress;
	}

	public void setRatingBarClickListener(RatingBarClickListener listener) {
		this.mListener = listener;
	}
	
	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public interface RatingBarClickListener{
		void click();
	}
}
