/*
 * Draws a vertical wavy path of count stacked arcs rising from the bottom of the view, and
 * computes three anchor points per arc for callers to place markers on. setCount sets flag and
 * requests a new layout. When a listener is set, count exceeds one and flag is true, the next
 * onDraw rebuilds the points once and passes them to the listener. onMeasure sizes the view to the
 * screen width and count / 2.8 screen heights.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.syvero.baby.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CurveView extends View {

	private InitPointListener listener;
	List<Point> points = new ArrayList<Point>();//定义了一个List<Point>类型的泛型类定义变量
	private RectF oval;
	private Paint paint;
	private Path path;
	private int count = 17;
	private int width;//曲线的总的宽度
	private int height;// 曲线的高度
	private int screentWidth;//屏的宽度
	private int screentHeight;// 屏的高度
	private int stage;// 每阶段的距离
	private int startX;// 第一段线的x坐标
	private int endX;// 第二段线的x坐标
	private boolean flag;// 判断是否需要重新计算点坐标
	
	// 计算sin值
	double sin90 = Math.sin(Math.PI / 2);
	double sin75 = Math.sin(5 * Math.PI / 12);
	double sin60 = Math.sin(Math.PI / 3);
	double sin45 = Math.sin(Math.PI / 4);
	double sin30 = Math.sin(Math.PI / 6);
	double sin15 = Math.sin(Math.PI / 12);
	public CurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#9c6090"));
		paint.setStrokeWidth(6);
		path = new Path();
		oval = new RectF();//构建一个椭圆
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screentWidth = wm.getDefaultDisplay().getWidth();
		screentHeight = wm.getDefaultDisplay().getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = this.getMeasuredWidth();
		// The curve spans the measured height minus 100 dp, leaving that strip below it; each arc
		// gets stage = height / count pixels, e.g. 1800 / 17 = 105.
		height = this.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 100);
		stage = height / count;
		// Odd arcs are centred at 52% of the width and even ones at 48%, so consecutive arcs bulge
		// to alternate sides.
		startX = (int) (width * 0.48);
		endX = (int) (width * 0.52);
		path.reset();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				// The first arc sits on the bottom edge, shifted left of centre by stage / 3, and
				// sweeps 140 degrees starting from 120.
				oval.set(width / 2 - stage / 3, height - stage, width / 2 - stage / 3 + stage, height);
				path.arcTo(oval, 120f, 140f);
			}else {
				// sign is -1 for odd i and 1 for even i; it picks both the centre and the sweep
				// direction.
				int sign = (int) Math.pow(-1, i);
				if (sign < 0) {
					oval.set(endX - stage / 2, height - ((i + 1) * stage), endX + stage / 2, height - i * stage);
				} else {
					oval.set(startX - stage / 2, height - ((i + 1) * stage), startX + stage / 2, height - i * stage);
				}
				path.arcTo(oval, 90f, 180f * sign);
			}
		}
		// flag stops the points from being recomputed on every redraw; only setCount or setFlag
		// sets it again.
		if (null != listener && count > 1 && flag) {
			flag = false;
			initPoints();
			listener.init(points);
		}
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = screentWidth;
		// For example, a 1920 px tall screen with count 17 gives 1920 * 17 / 2.8 ≈ 11657 px.
		int specHeight = (int) (screentHeight*count/2.8f);
		setMeasuredDimension(specWidth, specHeight);
	}
	
	public void setCount(int count){
		this.count = count;
		flag = true;
		requestLayout();
		invalidate();
	}

	/**
	 * 初始化所有点坐标
	 */
	public List<Point> initPoints() {
		// Refills the shared list with three points per arc in arc order: the start, a middle
		// point and the top end, giving 3 * count points.
		points.clear();
		// 每段圆弧的半径
		int radius = stage / 2;
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				Point start = new Point();
				start.x = (int) (width / 2 + stage / 6 - radius * sin30);
				start.y = (int) (height - (radius - radius * sin60));
				points.add(start);
				Point elbow = new Point();
				elbow.x = (int) (width / 2 + stage / 6 - radius);
				elbow.y = (int) (height - radius * sin90);
				points.add(elbow);
				Point end = new Point();
				end.x = width / 2;
				end.y = (int) (height - stage);
				points.add(end);
			} else {
				int sign = (int) Math.pow(-1, i);
				if (sign < 0) {
					Point start = new Point();
					// For odd arcs the start and middle points lie on the circle of radius stage /
					// 2 around endX, at 45 and 105 degrees from its bottom; even arcs mirror this
					// to the left of startX.
					start.x = (int) (endX + radius * sin45);
					start.y = (int) (height - stage * i - (radius - radius * sin45));
					points.add(start);
					Point elbow = new Point();
					elbow.x = (int) (endX + radius * sin75);
					elbow.y = (int) (height - stage * i - (radius + radius * sin15));
					points.add(elbow);
					Point end = new Point();
					end.x = endX;
					end.y = (int) (height - ((i + 1) * stage));
					points.add(end);
				} else {
					Point start = new Point();
					start.x = (int) (startX - radius * sin45);
					start.y = (int) (height - stage * i - (radius - radius * sin45));
					points.add(start);
					Point elbow = new Point();
					elbow.x = (int) (startX - radius * sin75);
					elbow.y = (int) (height - stage * i - (radius + radius * sin15));
					points.add(elbow);
					Point end = new Point();
					end.x = startX;
					end.y = (int) (height - ((i + 1) * stage));
					points.add(end);
				}
			}
		}
		return points;
	}

	public List<Point> getPoints() {
		return points;
	}
	
	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setListener(InitPointListener listener) {
		this.listener = listener;
	}

	public interface InitPointListener{
		public void init(List<Point> points);
	}
}
