/*
 * Draws a white circle outline with a filled pie wedge inside it that shows progress as a
 * percentage; setProgress stores the value and redraws.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MediaCountDownView extends View {

	private Paint paint;
	private RectF recf;
	private int radius;
	private int cX;
	private int cY;
	private int progress;
	
	public MediaCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		recf = new RectF();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = super.getWidth();
		int h = super.getHeight();
		// The radius is a quarter of the shorter side, so the circle spans half of it.
		radius = Math.min(w, h) / 4;
		cX = w / 2;
		cY = h / 2;
		/**绘制圆**/
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawCircle(cX, cY, radius, paint);
		/**绘制扇形**/
		recf.set(cX - radius, cY - radius, cX + radius, cY + radius);
		paint.setStyle(Paint.Style.FILL);
		// The wedge starts at 270 degrees, the top, and sweeps clockwise; a progress of 25 gives
		// 90 degrees.
		int sweepAngle = (int) ((progress / 100.0f) * 360);
		canvas.drawArc(recf, 270, sweepAngle, true, paint);
	}
	
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
