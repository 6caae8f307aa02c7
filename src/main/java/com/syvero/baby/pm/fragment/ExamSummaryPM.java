/*
 * Presentation model for an exam summary page with a default image set in the constructor and a
 * summary text. Its one button handler passes the clicked view id to iBase.viewClick.
 */
package com.syvero.baby.pm.fragment;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class ExamSummaryPM extends BasePM {

    private String exam_summary_img;
    /**
     * The constructor does not set this, so it stays null until setExam_summary is called.
     */
    private String exam_summary;

    public ExamSummaryPM(BaseInterface baseInterface) {
        super("", View.GONE, baseInterface);

        this.exam_summary_img = "drawable://" + R.drawable.exam_moren_img;
    }

    public void go_exam(ClickEvent event) {
        iBase.viewClick(event.getView().getId());
    }

    public String getExam_summary_img() {
        return exam_summary_img;
    }

    public void setExam_summary_img(String exam_summary_img) {
        this.exam_summary_img = exam_summary_img;
    }

    public String getExam_summary() {
        return exam_summary;
    }

    public void setExam_summary(String exam_summary) {
        this.exam_summary = exam_summary;
    }
}
