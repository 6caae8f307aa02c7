/*
 * Final page of an exam: shows the result description and a picture, then either asks the host
 * activity to restart the exam or records the score. setResult must be called before the view is
 * created, because onCreateView reads examResult. onAttach requires the host activity to implement
 * AgainExamOnClickListerner.
 */
package com.syvero.baby.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.ExamResult;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.fragment.ExamResultPM;

/**
 * 测试结果
 */
public class ExamResultFragment extends BaseFragment {

    private ExamResult examResult;
    private ExamResultPM pm;

    private int cardId;
    private long bid;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        pm = new ExamResultPM(ExamResultFragment.this);
        View v = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_exam_result, pm);

        pm.setExam_result(examResult.getDescription());
        Baby baby = MyApp.getInstance().getBaby();
        // The picture is the baby's photo when set, else the logged-in user's photo. With no baby,
        // or no photo at all, no picture is set.
        if (baby != null) {
            String headUrl = baby.getPhoto();
            if (!TextUtils.isEmpty(headUrl)) {
                pm.setResult_img(baby.getPhoto());
            } else {
                String wxPhoto = MyApp.getInstance().getLoginUser().getUser().getPhoto();
                if (!TextUtils.isEmpty(wxPhoto)) pm.setResult_img(wxPhoto);
            }
        }

        return v;
    }

    @Override
    public void viewClick(int viewId) {
        switch (viewId) {
            case R.id.exam_again:
                if(mListerner!=null) mListerner.againExam();
                break;
            case R.id.complete:
                //清空答题记录
                SharedPreferences pre =getActivity().getSharedPreferences("exam_answer",
                        Context.MODE_PRIVATE);
                // Clearing exam_answer drops the saved answers, so the next exam starts empty.
                pre.edit().clear().commit();
                RequestParams params = new RequestParams();
                params.put("bid", bid);
                params.put("cardId", cardId);
                // The score sent is the result's reference value, together with the ids given to
                // setResult.
                params.put("score",examResult.getReference());
                MyApp.getnet().postJsonParamsReq("http://api.example/baby-server/exam/examresult", params, new HttpHandler() {
                    @Override
                    protected void onReqSuccess(String data) {

                    }
                    @Override
                    protected void onReqFail(int state, byte[] response) {
                        showTaost("成绩提交失败");
                    }
                });
                // The screen closes right after sending, without waiting for the reply; only a
                // failure shows a toast.
                finishUI();
                break;
        }
    }
     private AgainExamOnClickListerner mListerner;
    //实现接口，回调activity中的方法
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // The cast makes a missing interface fail at attach time instead of at the first
            // click.
            mListerner=(AgainExamOnClickListerner)activity;
        }catch(Exception e){
            throw new RuntimeException("ExamResultFragment：你必须先实现AgainExamOnClickListerner接口");
        }
    }

    /**
     * Stores the result and the ids used by onCreateView and the submit request; call it before
     * the fragment's view is created.
     */
    public void setResult(ExamResult result, int cardId, long bid) {
        this.examResult = result;
        this.cardId = cardId;
        this.bid = bid;
    }

    public interface AgainExamOnClickListerner {
        void againExam();
    }
}
