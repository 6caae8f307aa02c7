/*
 * Backs the message list screen by fetching pages of messages from the server, merging them into
 * one list that is bound row by row through MessageItemPM, and marking a message read when its row
 * is tapped. getMessage moves the page counter and posts page and size, then replaces both with
 * the response's values and hands the rows to setDatasource. Every request, whether it succeeds or
 * fails, ends by telling the screen that loading or refreshing has finished. iBase must implement
 * MessageInterface, because each callback casts it to that type.
 */
package com.syvero.baby.pm.msg;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.MessageInterface;
import com.syvero.baby.model.Message;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;

public class MessagePM extends BasePM {

    private String background;
    private int page;
    private int size;
    private List<Message> datasource;

    public MessagePM(BaseInterface iBase) {
        super("", View.GONE, iBase);
        // The background is kept as a string URI, made by prefixing the drawable resource id,
        // rather than as the id itself.
        background = "drawable://" + R.drawable.exam_bg;
        // page starts at 0, so the first getMessage(true) asks for page 1; a size of 30 is sent
        // until a response replaces it.
        page = 0;
        size = 30;
        str = "";
    }

    public void finishUI() {
        iBase.finishUI();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @ItemPresentationModel(MessageItemPM.class)
    public List<Message> getDatasource() {
        return datasource;
    }

    /**
     * The first list is kept as is. Later lists append only the messages not already present, so
     * a reloaded page adds its new messages without repeating the shown ones.
     */
    public void setDatasource(List<Message> datasource) {
        // removeAll changes the caller's list in place, dropping entries equal to ones already
        // held, and only what remains is appended.
        if (this.datasource != null) {
            datasource.removeAll(this.datasource);
            this.datasource.addAll(datasource);
        } else {
            this.datasource = datasource;
        }
    }


    /**
     * 获取消息
     */
    public void getMessage(final boolean isLoad) {
        // true moves to the next page, while false steps back one page but never below 1; for
        // example, page 1 becomes 0 and is raised back to 1.
        if (isLoad) {
            page++;
        } else {
            page--;
            if (page <= 0) {
                page = 1;
            }
        }

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("size", size);

        MyApp.getnet().postJsonParamsReq("http://api.example/baby-server/message/list", params, new HttpHandler() {
            @Override
            protected void onReqSuccess(String data) {
                JSONObject obj = JSON.parseObject(data);
                // The server's page and size overwrite the local ones, so the next request
                // continues from the position the server reported.
                page = obj.getIntValue("page");
                size = obj.getIntValue("size");
                JSONArray jsonArray = obj.getJSONArray("rows");
                List<Message> list = JSON.parseArray(jsonArray.toString(), Message.class);
                // An empty page leaves the list unchanged and shows the empty view only when
                // nothing has been loaded yet.
                if (list != null && !list.isEmpty()) {
                    setDatasource(list);
                } else if ((datasource == null) || datasource.isEmpty()) {
                    ((MessageInterface) iBase).emptyView();
                }

                // The finish callback follows the direction of the original request, the same way
                // as in the failure branch below.
                if (isLoad) {
                    ((MessageInterface) iBase).onLoadFinish();
                } else {
                    ((MessageInterface) iBase).onRefreshFinish();
                }
            }

            @Override
            protected void onReqFail(int statusCode, byte[] responseBody) {
                if (isLoad) {
                    ((MessageInterface) iBase).onLoadFinish();
                } else {
                    ((MessageInterface) iBase).onRefreshFinish();
                }
            }
        });
    }

    public void onItemClick(ItemClickEvent event) {
        final int position = event.getPosition();

        // The event position indexes datasource directly, so the rows must be in the same order as
        // this list.
        final Message bean = datasource.get(position);
        ((MessageInterface) iBase).onItemClick(bean);

        RequestParams params = new RequestParams();
        params.put("id", bean.getId());

        // The result of the mark-as-read request is ignored, since both handlers are empty.
        MyApp.getnet().postJsonParamsReq("http://api.example/baby-server/message/readed", params, new HttpHandler() {
            @Override
            protected void onReqSuccess(String data) {
            }

            @Override
            protected void onReqFail(int statusCode, byte[] responseBody) {
            }
        });


    }

    String str;

}
