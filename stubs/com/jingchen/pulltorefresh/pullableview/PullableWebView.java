// Stand-in for the jingchen pull-to-refresh library: a WebView that can be pulled at either end.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullableWebView extends WebView implements Pullable {

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        // Scaled by density, so zoom is ignored, unlike the library, which uses getScale().
        float content = getContentHeight() * getResources().getDisplayMetrics().density;
        return getScrollY() + getHeight() >= content;
    }
}
