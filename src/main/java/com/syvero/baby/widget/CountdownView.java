/*
 * Draws a circular countdown: a filled wedge that grows as time runs out, with the remaining whole
 * seconds as text. beginRun resets the time from period and calls run, which reposts itself every
 * 50 ms and subtracts 50 ms each time. The chain ends when the time reaches zero or after stopRun
 * clears the flag. The listener fires only when the chain ends with the flag still set.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syvero.baby.R;

public class CountdownView extends View implements Runnable{
	private Paint paint;
	private RectF rect;
	private OnCompleteListener listener;
	/**默认文字颜色**/
	private int textColor = Color.parseColor("#3ea9ff");
	/**默认扇形图颜色**/
	private int arcColor = Color.WHITE;
	/**默认持续时间**/
	private int period = 4*1000;
	/**当前剩余的时间**/
	private int currentTime = period;
	/**文本显示的范围**/
	private Rect bounds;
	/**是否还需要继续倒计时**/
	private boolean run;
	
	public CountdownView(Context context, AttributeSet attrs){
		super(context,attrs);
		//加載自定義屬性
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.CountDown);
		// The period attribute is in milliseconds, default 4000; currentTime keeps its initial
		// 4000 until beginRun copies period into it.
		period = tArray.getInt(R.styleable.CountDown_period,4*1000);
		tArray.recycle();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.rect = new RectF();
		this.bounds = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		int side = Math.min(w, h);
		/**圓心地坐標**/
		int cx = w/2;
		int cy = h/2;
		int radius = side/2;
		/**獲取外部矩形**/
		this.rect.set(cx-radius,cy-radius,cx+radius,cy+radius);
		/**設置填充顏色**/
		this.paint.setColor(this.arcColor);
		this.paint.setStyle(Paint.Style.FILL);
		/**扇形顯示角度**/
		int arc = (int) ((1 - (float) this.currentTime / this.period) * 360);
		/**扇形繪製**/
		canvas.drawArc(this.rect, 0.0f, arc, true, this.paint);
		/**文字信息繪製**/
		this.paint.setColor(this.textColor);
		this.paint.setTextSize(radius);
		this.paint.setTextAlign(Paint.Align.LEFT);
		// Seconds are rounded up, so 3950 ms shows 4 and 50 ms shows 1.
		String text = ""+(int)Math.ceil(this.currentTime/1000.0f);
		float width = this.paint.measureText(text);
		// The text height comes from the first character's bounds and is used to centre the digits
		// vertically on cy.
		this.paint.getTextBounds(text, 0, 1, this.bounds);
		float dx = cx - (width/2.0f);
		int dy = (this.bounds.height()/2)+cy;
		canvas.drawText(text, dx, dy, this.paint);
	}

	/**倒計時的執行函數**/
	@Override
	public void run() {
		this.invalidate();
		if(this.run && this.currentTime > 0){
			this.currentTime = this.currentTime-50;
			/**重複執行繪製**/
			this.postDelayed(this, 50);
		}else{
			this.removeCallbacks(this);
			// After stopRun the next tick arrives here with run false, so the listener is skipped;
			// only counting down to zero keeps completed true.
			boolean completed = this.run;
			this.run = false;
			/**如果通告通知函數存在，則執行**/
			if(this.listener != null && completed){
				this.listener.onComplete();
			}
		}
	}
	
	/**獲取當前是否還在倒計時**/
	public boolean isRun(){
		return this.run;
	}
	
	/**開始倒計時**/
	public void beginRun(){
		this.run = true;
		this.currentTime = this.period;
		// Drops a tick still pending from an earlier run, so only one chain counts down.
		this.removeCallbacks(this);
		this.run();
	}
	
	/**停止倒計時**/
	public void stopRun(){
		this.run = false;
	}
	
	/**設置倒計時完成後的回調方法**/
	public void setListener(OnCompleteListener listener){
		this.listener = listener;
	}

	public interface OnCompleteListener {
		/**倒計時完成後會執行的函數**/
		public void onComplete();
	}
}
