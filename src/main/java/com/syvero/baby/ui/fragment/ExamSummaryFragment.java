/*
 * Intro page of an exam: shows the exam's description and image when setData has supplied an exam.
 * A go_exam click is forwarded to the host activity, which onAttach requires to implement
 * ExamOnClickListerner.
 */
package com.syvero.baby.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Exam;
import com.syvero.baby.pm.fragment.ExamSummaryPM;

/**
 * 测试摘要
 *
 */
public class ExamSummaryFragment extends BaseFragment {

    private ExamSummaryPM pm;
    private Exam exam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pm = new ExamSummaryPM(ExamSummaryFragment.this);
        View v = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_exam_summary, pm);
        // Without setData the page stays empty instead of failing, and an empty image address is
        // not passed on.
        if (exam != null) {
            pm.setExam_summary(exam.getDescription());
            if(!TextUtils.isEmpty(exam.getImg())) pm.setExam_summary_img(exam.getImg());
        }

        return v;
    }

    private ExamOnClickListerner mListerner;

    //实现接口，回调activity中的方法
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListerner = (ExamOnClickListerner) activity;
        } catch (Exception e) {
            throw new RuntimeException("ExamSummaryFragment：你必须先实现ExamOnClickListerner接口");
        }
    }

    @Override
    public void viewClick(int viewId) {
        switch (viewId) {
            case R.id.go_exam:
                // Starting the exam is left entirely to the host activity.
                if (mListerner != null) mListerner.goExam();
                break;
        }
    }

    public void setData(Exam exam) {
        this.exam = exam;
    }


    public interface ExamOnClickListerner {
        void goExam();
    }

}
