/*
 * Callbacks for a message list: item selection, end of loading or refreshing, and the empty state.
 */
package com.syvero.baby.interfaces;

import com.syvero.baby.model.Message;

public interface MessageInterface {

    public void onItemClick(Message bean);

    public void onLoadFinish();

    public void onRefreshFinish();

    public void emptyView();
}
