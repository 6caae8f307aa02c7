/*
 * Drives a search screen. search sends the key with the current page and size, shows progress
 * while the request runs, and on success replaces the result list, which RoboBinding renders row
 * by row through SearchItemPM. A row click looks up the clicked result in that same list and hands
 * its url and id to the screen callback, and cancle closes the screen.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.SearchViewInterface;
import com.syvero.baby.model.SearchBean;
import com.syvero.baby.net.HttpHandler;

import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class SearchPM extends BasePM {
    private final String TAG = SearchPM.class.getSimpleName();

    /**
     * These paging values are sent with each request, and after every successful reply they are
     * replaced with the page and size the reply reports.
     */
    private int page = 1;
    private int size = 20;

    /**
     * 传入主视图默认标题 标题栏是否显示
     *
     * @param iBase
     */
    public SearchPM(BaseInterface iBase) {
        super("搜索", View.VISIBLE, iBase);
    }

    List<SearchBean> datasource;

    @ItemPresentationModel(SearchItemPM.class)
    public List<SearchBean> getDatasource() {
        return datasource;
    }

    /**
     * 子视图点击事件 打开相应内容
     *
     * @param clickEvent
     */
    public void onItemClick(ItemClickEvent clickEvent) {
        // The cast below requires the callback given to the constructor to be a
        // SearchViewInterface, and the first argument is always passed as null.
        int position = clickEvent.getPosition();
        SearchBean searchBean = datasource.get(position);

        String title = searchBean.getTitle();
        String url = searchBean.getUrl();
        long id = searchBean.getId();
        ((SearchViewInterface) iBase).onItemClick(null, url, id);
    }

    public void cancle(ClickEvent event) {
        iBase.finishUI();
    }

    /**
     * @param key 查询字段
     */
    public void search(String key) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("page", page);
        params.put("size", size);
        iBase.showProgress("正在查询数据");
        MyApp.getnet().postJsonParamsReq("http://api.app-server.example/baby-server/search/book", params, new HttpHandler() {
            @Override
            protected void onReqSuccess(String data) {
                JSONObject obj = JSON.parseObject(data);
                // fastjson's getIntValue returns 0 for a missing key, so a reply without page or
                // size makes the next search send 0.
                page = obj.getIntValue("page");
                size = obj.getIntValue("size");
                //获取子条目数据
                JSONArray jsonArray = obj.getJSONArray("rows");
                List<SearchBean> rows = jsonArray == null ? null : JSON.parseArray(jsonArray.toString(), SearchBean.class);
                // A missing or empty rows array leaves the previous results on screen instead of
                // clearing them.
                if (rows != null && !rows.isEmpty()) {
                    setDatasource(rows);
                }
                iBase.hideProgress();
            }

            @Override
            protected void onReqFail(int statusCode, byte[] responseBody) {
                // Failure only hides the progress, leaving the list and the paging values
                // unchanged.
                iBase.hideProgress();
            }
        });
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

    public void setDatasource(List<SearchBean> datasource) {
        this.datasource = datasource;
    }
}
