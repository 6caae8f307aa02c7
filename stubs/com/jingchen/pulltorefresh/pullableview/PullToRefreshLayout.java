// Stand-in for the jingchen pull-to-refresh library: pull the content down to refresh, up to load more.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Children: an optional head view, the content view (the first Pullable child, else the first child)
 * and an optional foot view. The head sits above the content and the foot below it; a drag moves all
 * three. Releasing past THRESHOLD px calls the listener and holds the offset until refreshFinish /
 * loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int THRESHOLD = 60;
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

    /** True once the layout has been laid out. */
    public boolean isLayout;
    private OnRefreshListener listener;
    private int state = IDLE;
    private boolean pullDown;
    private float downY;
    private int offset;
    private final int slop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The result is ignored and the offsets reset at once, here and in loadmoreFinish; the
     * jingchen library shows a succeed or fail state in the head view and hides it after a short
     * delay.
     */
    public void refreshFinish(int result) {
        if (state == REFRESHING) {
            reset();
        }
    }

    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            reset();
        }
    }

    private void reset() {
        state = IDLE;
        offset = 0;
        requestLayout();
    }

    private int contentIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return i;
            }
        }
        return 0;
    }

    private boolean canStart(float dy) {
        View content = getChildAt(contentIndex());
        if (content == null || Math.abs(dy) <= slop) {
            return false;
        }
        if (content instanceof Pullable) {
            Pullable p = (Pullable) content;
            return dy > 0 ? p.canPullDown() : p.canPullUp();
        }
        return !content.canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            return state == IDLE && canStart(ev.getY() - downY);
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (state == IDLE && canStart(dy)) {
                state = PULLING;
                pullDown = dy > 0;
            }
            if (state == PULLING) {
                // The offset follows the finger one to one; the library damps the pull with
                // growing resistance and animates the views back after release.
                offset = (int) (pullDown ? Math.max(0, dy) : Math.min(0, dy));
                requestLayout();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (state == PULLING) {
                release(ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= THRESHOLD);
            }
            return true;
        default:
            return true;
        }
    }

    private void release(boolean fire) {
        if (!fire) {
            reset();
            return;
        }
        state = pullDown ? REFRESHING : LOADING;
        offset = pullDown ? THRESHOLD : -THRESHOLD;
        requestLayout();
        if (listener != null) {
            if (pullDown) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The library takes head, content and foot strictly as children 0, 1 and 2, and looks up
        // views inside the head by id.
        int index = contentIndex();
        View content = getChildAt(index);
        if (content != null) {
            int w = r - l;
            int h = b - t;
            content.layout(0, offset, w, offset + h);
            View head = index > 0 ? getChildAt(index - 1) : null;
            if (head != null) {
                head.layout(0, offset - head.getMeasuredHeight(), w, offset);
            }
            View foot = getChildAt(index + 1);
            if (foot != null) {
                foot.layout(0, offset + h, w, offset + h + foot.getMeasuredHeight());
            }
        }
        isLayout = true;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
