/*
 * Presentation model for a card detail page. The camera button plays a short press animation and
 * then asks the host to take media. getCurrentCard posts a fixed request to the card server and
 * only logs the outcome. The host passed in as iBase must also implement CameraInterface for the
 * camera handler to work.
 */
package com.syvero.baby.pm.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.CameraInterface;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class OnePM extends BasePM {

    public static final String LOG_TAG = "OnePM";

    private int camera_view;

    public OnePM(BaseInterface baseInterface) {
        super("", View.GONE, baseInterface);

        this.camera_view = R.drawable.detail_camera;
    }

    public void share(ClickEvent event) {//嘿嘿，占位符

    }

    public void tips(ClickEvent event) {//嘿嘿，占位符
    }

    public void camera(ClickEvent event) {
        // Both axes go from full size to half and back (1, 0.5, 1) over the 500 ms set below, on
        // the clicked view itself.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(event.getView(), pvhX, pvhY).setDuration(500).start();

        // The cast is unchecked: if the host does not implement CameraInterface, a
        // ClassCastException is thrown here after the animation has already started.
        CameraInterface cameraInterface = (CameraInterface) iBase;
        cameraInterface.takeMedia();
    }

    public int getCamera_view() {
        return camera_view;
    }

    public void setCamera_view(int camera_view) {
        this.camera_view = camera_view;
    }

    public void getCurrentCard() {
        RequestParams params = new RequestParams();
        // The request values are fixed, and nothing in this class supplies the current card.
        params.put("bid", 2);
        params.put("stageId", 1);
        params.put("cardId", 3);//当前卡片id
        MyApp.getnet().postJsonParamsReq("http://api.service.example/baby-server/card/completetask", params, new HttpHandler() {
            @Override
            protected void onReqSuccess(String result) {
                // Logs the response body's "task" object, or null when the body has none.
                JSONObject jo = JSON.parseObject(result);
                JSONObject task = jo.getJSONObject("task");
                Log.i(LOG_TAG, "getCurrentCard() Result: " + task);
            }

            @Override
            protected void onReqFail(int error, byte[] body) {
                // Only the status code is logged, and the response body is ignored.
                Log.i(LOG_TAG, "getCurrentCard statusCode: " + error);
            }
        });
    }


}
