/*
 * Holds the bindable state for one single-choice exam question: the question text, up to four
 * option texts with their own visibility flags, an optional picture and a text colour per option.
 * The constructor hides all four options, sets every option colour to black and points the picture
 * at a bundled default drawable, so a caller must fill in an option's text and switch its
 * visibility before it shows. The only behaviour is radioChange, which hands the checked radio id
 * to the owner object passed to the constructor. Everything else is plain getters and setters.
 */
package com.syvero.baby.pm.fragment;

import android.graphics.Color;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.RadioCheckedInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.presentationmodel.PresentationModel;
import org.robobinding.widget.radiogroup.CheckedChangeEvent;

@PresentationModel
public class SingleSelectionPM extends BasePM{

	/**
	 * Stays null until setExam_question is called; the constructor leaves it unset.
	 */
	private String exam_question;
	private String exam_radioA_text;
	private String exam_radioB_text;
	private String exam_radioC_text;
	private String exam_radioD_text;
	/**
	 * Each option starts as View.GONE, so options left unused take no space in the layout.
	 */
	private int exam_radioA_visibility;
	private int exam_radioB_visibility;
	private int exam_radioC_visibility;
	private int exam_radioD_visibility;
	/**
	 * Not set in the constructor, so it keeps the int default 0, which equals View.VISIBLE: the
	 * picture shows unless a caller hides it.
	 */
	private int exam_img_visibility;
	private String exam_img;
	
	/**
	 * Colour ints for each option's text. They start black, and a caller can replace one to mark
	 * an option, since the setters take any colour value.
	 */
	private int correctColorA;
	private int correctColorB;
	private int correctColorC;
	private int correctColorD;
	
	public SingleSelectionPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
		
		exam_radioA_visibility = View.GONE;
		exam_radioB_visibility = View.GONE;
		exam_radioC_visibility = View.GONE;
		exam_radioD_visibility = View.GONE;	
		exam_img = "drawable://" + R.drawable.exam_moren_img;
		
		//先全部设置为黑色
		correctColorA = Color.BLACK;
		correctColorB = Color.BLACK;
		correctColorC = Color.BLACK;
		correctColorD = Color.BLACK;
	}

	/**
	 * The cast needs the owner given to the constructor to implement RadioCheckedInterface; if it
	 * doesn't, a ClassCastException is thrown on the first check change. Only the checked view id
	 * is passed on, not the event.
	 */
	public void radioChange(CheckedChangeEvent event){
		RadioCheckedInterface rci = (RadioCheckedInterface) iBase;
		rci.radioChecked(event.getCheckedId());
	}
	
	public String getExam_radioA_text() {
		return exam_radioA_text;
	}
	
	public void setExam_radioA_text(String exam_radioA_text) {
		this.exam_radioA_text = exam_radioA_text;
	}
	public String getExam_radioB_text() {
		return exam_radioB_text;
	}
	public void setExam_radioB_text(String exam_radioB_text) {
		this.exam_radioB_text = exam_radioB_text;
	}
	public String getExam_radioC_text() {
		return exam_radioC_text;
	}
	public void setExam_radioC_text(String exam_radioC_text) {
		this.exam_radioC_text = exam_radioC_text;
	}
	public String getExam_radioD_text() {
		return exam_radioD_text;
	}
	public void setExam_radioD_text(String exam_radioD_text) {
		this.exam_radioD_text = exam_radioD_text;
	}
	public int getExam_radioA_visibility() {
		return exam_radioA_visibility;
	}
	public void setExam_radioA_visibility(int exam_radioA_visibility) {
		this.exam_radioA_visibility = exam_radioA_visibility;
	}
	public int getExam_radioB_visibility() {
		return exam_radioB_visibility;
	}
	public void setExam_radioB_visibility(int exam_radioB_visibility) {
		this.exam_radioB_visibility = exam_radioB_visibility;
	}
	public int getExam_radioC_visibility() {
		return exam_radioC_visibility;
	}
	public void setExam_radioC_visibility(int exam_radioC_visibility) {
		this.exam_radioC_visibility = exam_radioC_visibility;
	}
	public int getExam_radioD_visibility() {
		return exam_radioD_visibility;
	}
	public void setExam_radioD_visibility(int exam_radioD_visibility) {
		this.exam_radioD_visibility = exam_radioD_visibility;
	}
	
	public String getExam_img() {
		return exam_img;
	}

	public void setExam_img(String exam_img) {
		this.exam_img = exam_img;
	}
	
	public int getExam_img_visibility() {
		return exam_img_visibility;
	}
	public void setExam_img_visibility(int exam_img_visibility) {
		this.exam_img_visibility = exam_img_visibility;
	}
	public String getExam_question() {
		return exam_question;
	}
	public void setExam_question(String exam_question) {
		this.exam_question = exam_question;
	}
	
	public int getCorrectColorA() {
		return correctColorA;
	}

	public void setCorrectColorA(int correctColorA) {
		this.correctColorA = correctColorA;
	}
	
	public int getCorrectColorB() {
		return correctColorB;
	}

	public void setCorrectColorB(int correctColorB) {
		this.correctColorB = correctColorB;
	}
	
	public int getCorrectColorC() {
		return correctColorC;
	}

	public void setCorrectColorC(int correctColorC) {
		this.correctColorC = correctColorC;
	}
	
	public int getCorrectColorD() {
		return correctColorD;
	}

	public void setCorrectColorD(int correctColorD) {
		this.correctColorD = correctColorD;
	}
	
}
