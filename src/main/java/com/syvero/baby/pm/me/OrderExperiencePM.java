/*
 * Presentation model for the 42-day exam detail screen. setData copies a BabyBodyExam's title,
 * content lists, subtitle and preface into bound properties and shows the commit button only when
 * an exam is present. commit then casts iBase to OrderExperienceInterface and hands over the exam
 * id with flag 0 in a Bundle. setData must therefore run with a non-null exam before commit, and
 * the host must implement that interface.
 */
package com.syvero.baby.pm.me;

import android.os.Bundle;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.OrderExperienceInterface;
import com.syvero.baby.model.babycenter.BabyBodyExam;
import com.syvero.baby.pm.BasePM;

import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.view.ClickEvent;

public class OrderExperiencePM extends BasePM {

	public OrderExperiencePM(BaseInterface iBase) {
		super("42天预约体检", View.GONE, iBase);
		// image loader URI built from a drawable resource id
		background = "drawable://" + R.drawable.bg_center;
		return_img = R.drawable.icon_return;
	}

	// topbar 所有逻辑
	public void finishUI() {
		iBase.finishUI();
	}

	BabyBodyExam babyBodyExam;

	/**
	 * Passing null leaves the previously set title, lists and preface as they were and only hides
	 * the commit button.
	 */
	public void setData(BabyBodyExam babyBodyExam) {
		this.babyBodyExam = babyBodyExam;
		if (babyBodyExam != null) {
			setExamTitle(babyBodyExam.getExamTitle());
			setExamContents(babyBodyExam.getExamContentList());
			setSubTitle(babyBodyExam.getSubTitle());
			setSubContents(babyBodyExam.getSubContentList());
			setPreface(babyBodyExam.getPreface());
			setCommit_visibility(View.VISIBLE);
		} else {
			setCommit_visibility(View.GONE);
		}
	};

	public void commit(ClickEvent event) {
		// The cast throws ClassCastException if the host implements only BaseInterface.
		OrderExperienceInterface ori = (OrderExperienceInterface) iBase;
		Bundle bundle = new Bundle();
		// babyBodyExam is null if setData was never given an exam, and getId then throws; in that
		// case the commit button stays GONE.
		bundle.putInt("id", babyBodyExam.getId());
		bundle.putInt("flag", 0);
		ori.order(bundle);
	}

	private int commit_visibility = View.GONE;

	public int getCommit_visibility() {
		return commit_visibility;
	}

	public void setCommit_visibility(int commit_visibility) {
		this.commit_visibility = commit_visibility;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private String background;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	private int return_img;

	List<String> examContents;

	/**
	 * The binding library renders each string of the list through StringItemPresentationModel.
	 */
	@ItemPresentationModel(StringItemPresentationModel.class)
	public List<String> getExamContents() {
		return examContents;
	}

	public void setExamContents(List<String> examContents) {
		this.examContents = examContents;
	}

	List<String> subContents;

	@ItemPresentationModel(StringItemPresentationModel.class)
	public List<String> getSubContents() {
		return subContents;
	}

	public void setSubContents(List<String> subContents) {
		this.subContents = subContents;
	}

	private String examTitle;

	public String getExamTitle() {
		return examTitle;
	}

	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}

	private String subTitle;

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	private String preface;

	public String getPreface() {
		return preface;
	}

	public void setPreface(String preface) {
		this.preface = preface;
	}
}
