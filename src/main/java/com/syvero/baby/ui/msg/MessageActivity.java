/*
 * Shows a pull-to-refresh list of messages whose loading is run by a MessagePM that gets this
 * activity as its MessageInterface callback. onCreate wires the refresh layout's listener and asks
 * for a first load. Each pull then calls pm.getMessage, and the PM reports back through
 * onRefreshFinish, onLoadFinish or emptyView, which end the matching gesture or swap the list for
 * the empty placeholder.
 */
package com.syvero.baby.ui.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.MessageInterface;
import com.syvero.baby.model.Message;
import com.syvero.baby.pm.msg.MessagePM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.find.ExpertsActivity;
import com.syvero.baby.utils.IntentUtil;

public class MessageActivity extends BaseActivity implements MessageInterface {
    MessagePM pm;
    private PullToRefreshLayout pullToRefreshLayout;
    private View emptyView;
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PM must exist before setContentView, which takes it together with the layout.
        pm = new MessagePM(this);
        setContentView(R.layout.activity_message, pm);

        emptyView = findViewById(R.id.empty);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The listener field is already set here because field initialisers run before onCreate.
        pullToRefreshLayout.setOnRefreshListener(listener);
        // The first load passes the same argument as a load-more pull (true), not the refresh one
        // (false).
        pm.getMessage(true);
    }

    private PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pm.getMessage(false);

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pm.getMessage(true);
        }
    };

    @Override
    public void onItemClick(Message bean) {
        Bundle bundle = new Bundle();
        String msgtype = bean.getMsgtype();
        // A null or empty type opens nothing; for "expert" the message URL is passed under the
        // "activity_page" key.
        if (!TextUtils.isEmpty(msgtype)) {
            if ("expert".equals(msgtype)) {//专家
                bundle.putString("activity_page", bean.getMsgUrl());
                IntentUtil.jump(this, ExpertsActivity.class, bundle, true);
            } else if ("activity".equals(msgtype)) {
            } else if ("bodyExam".equals(msgtype)){

            } else {

            }
        }
    }

    @Override
    public void onLoadFinish() {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onRefreshFinish() {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void emptyView() {
        // Nothing in this class makes the list visible again once it is hidden here.
        emptyView.setVisibility(View.VISIBLE);
        pullToRefreshLayout.setVisibility(View.GONE);
    }
}
