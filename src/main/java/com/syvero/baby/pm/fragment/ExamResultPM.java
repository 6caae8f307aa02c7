/*
 * Presentation model for an exam result page that passes View.GONE to BasePM for its title. It
 * starts with a fixed advice text and image. Both buttons forward the clicked view id to iBase, so
 * the host chooses what each one does from that id.
 */
package com.syvero.baby.pm.fragment;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class ExamResultPM extends BasePM {

    private String result_img;
    private String exam_result;


    public ExamResultPM(BaseInterface baseInterface) {
        super("", View.GONE, baseInterface);
        // This is default text shown until setExam_result replaces it; nothing in this class
        // computes it from a score.
        this.exam_result = "如果您的得分达到（或者超过）了6分，就要引起重视啦，当然这并不是真正的产后抑郁症，而且因为第一次带宝宝缺乏经验，压力过大所致。50%~75%的女性在产后都会出现轻度抑郁症状，只要多休息，保证充足的睡眠，不要强迫自己做不愿意做的事情，多和家人沟通，就能有效地排解内心的不快。";
        this.result_img = "drawable://" + R.drawable.exam_wawa;
    }

    public void complete(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    public void exam_again(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    public String getResult_img() {
        return result_img;
    }

    public void setResult_img(String result_img) {
        this.result_img = result_img;
    }

    public String getExam_result() {
        return exam_result;
    }

    public void setExam_result(String exam_result) {
        this.exam_result = exam_result;
    }
}
