/*
 * Base of the screen models. It holds the title, the back-button visibility and the BaseInterface
 * host, and routes returnPre and both finishUI forms to iBase.finishUI. loadData is an empty hook
 * that subclasses such as BabyCenterPm override.
 */
package com.syvero.baby.pm;

import android.view.View;

import com.syvero.baby.interfaces.BaseInterface;

import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class BasePM {
	
	/**
	 * Set only by the constructor. Every action calls through it, so a null host throws on first
	 * use.
	 */
	protected BaseInterface iBase;
	
	public void returnPre(ClickEvent event){
		iBase.finishUI();
	}

	public void finishUI(){
		iBase.finishUI();
	}

	public void finishUI(ClickEvent event){
		iBase.finishUI();
	}

	public void loadData(){
	}

	/**
	 * Subclasses pass View.GONE to hide the button.
	 */
	private int title_img_visibility=View.VISIBLE;

	public int getTitle_img_visibility() {
		return title_img_visibility;
	}

	public void setTitle_img_visibility(int title_img_visibility) {
		this.title_img_visibility = title_img_visibility;
	}

	private String title;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 
	 * @param title 顶部标题
	 * @param title_img_visibility 左侧返回按钮显隐
	 * @param iBase 父窗体接口
	 */
	public BasePM(String title,int title_img_visibility,BaseInterface iBase) {
		super();
		this.title = title;
		this.title_img_visibility=title_img_visibility;
		this.iBase=iBase;
	}
	
	
	
}
