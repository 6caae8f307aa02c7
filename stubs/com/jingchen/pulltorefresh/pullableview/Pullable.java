// Stand-in for the jingchen pull-to-refresh library: a content view that says when it may be pulled.
package com.jingchen.pulltorefresh.pullableview;

public interface Pullable {
    /** True when the content is at its top, so a downward pull means refresh. */
    boolean canPullDown();

    /** True when the content is at its bottom, so an upward pull means load more. */
    boolean canPullUp();
}
