/*
 * Backs a card view with a title, a description and an image resource id that starts as the camera
 * drawable. Both actions, close and pinshen, end the same way: they cast the owner passed to the
 * constructor to ReviewInterface and ask it to switch fragments. pinshen first starts a short
 * shrink-and-grow pulse on the tapped view.
 */
package com.syvero.baby.pm.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.ReviewInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.presentationmodel.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class StandardPM extends BasePM{

	private String taskTitle;		//标题
	private String standard_description; //标准描述
	/**
	 * Holds a drawable resource id, not a path; it defaults to R.drawable.camera.
	 */
	private int card_mask_img;		//木板上图片
	
	public StandardPM(BaseInterface iBase) {
		super("", View.GONE, iBase);
		
		card_mask_img = R.drawable.camera;
	}

	/**
	 * Takes no event, unlike pinshen, and does nothing but switch fragments.
	 */
	public void close(){
		ReviewInterface ri = (ReviewInterface) iBase;
		ri.switchFragment();
	}
	
	public void pinshen(ClickEvent event){
		//图片交替缩放效果
		PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1f);
	    PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1f);

	    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(event.getView(), propertyValuesHolder1, propertyValuesHolder2);
	    // start() returns at once, so switchFragment runs while the pulse is still playing on the
	    // view.
	    objectAnimator.setDuration(500).start();
	    
		ReviewInterface ri = (ReviewInterface) iBase;
		ri.switchFragment();
	}
	
	public String getStandard_description() {
		return standard_description;
	}

	public void setStandard_description(String standard_description) {
		this.standard_description = standard_description;
	}
	
	public String getTaskTitle() {
		return taskTitle;
	}
	
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	
	public int getCard_mask_img() {
		return card_mask_img;
	}

	public void setCard_mask_img(int card_mask_img) {
		this.card_mask_img = card_mask_img;
	}
	
}
