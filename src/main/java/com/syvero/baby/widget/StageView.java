/*
 * Lays out children at positions they report themselves. A GateView is centered on its point. A
 * CurrentGateView has its top at the point's y and its left edge placed left of the point's x by
 * the cur_gate_user_info_offset dimension. Other children are measured but not laid out. The group
 * is as wide as the screen and as tall as the screen height times count divided by 2.8, with the
 * screen size read once from the default display at construction.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syvero.baby.R;

public class StageView extends ViewGroup {

    private Context context;

    private WindowManager wm;

    /**
     * Multiplier for the group's height; setCount updates it and triggers a new layout.
     */
    private int count = 1;

    private int screentWidth;

    private int screentHeight;

    public StageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screentWidth = wm.getDefaultDisplay().getWidth();
        screentHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            int left = 0;
            int top = 0;
            if(v instanceof GateView){
                GateView view = (GateView) getChildAt(i);
                Point point = view.getPoint();
                left = point.x - (view.getMeasuredWidth()/2);
                top = point.y - (view.getMeasuredHeight()/2);
                view.layout(left, top, left + view.getMeasuredWidth(), top+ view.getMeasuredHeight());
            }else if(v instanceof CurrentGateView){
                CurrentGateView view = (CurrentGateView) v;
                Point point = view.getPoint();
                left = point.x  - context.getResources().getDimensionPixelOffset(R.dimen.cur_gate_user_info_offset);
                top=  point.y;
                view.layout(left, top, left + view.getMeasuredWidth(), top+view.getMeasuredHeight());
            }
            
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            // The pixel counts are passed directly as measure specs; their mode bits are zero, so
            // each child sees UNSPECIFIED with that size. Example: a 1920 px tall screen with
            // count 3 gives 1920 * 3 / 2.8 = 2057 px.
            v.measure(screentWidth , (int) (screentHeight * count / 2.8f));
        }
        setMeasuredDimension(screentWidth, (int) (screentHeight * count / 2.8f));
    }

    public int getCount() {
        return count;
    }

    /**
     * requestLayout reruns onMeasure so that the height follows the new count; invalidate
     * schedules a redraw.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

}
