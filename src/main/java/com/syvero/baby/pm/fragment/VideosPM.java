/*
 * Presentation model for a video screen, bound by RoboBinding. It holds two overlay visibility
 * flags (the restart prompt and the buffering progress), a status icon resource id and a
 * description, which the view reads and writes through the getters and setters. A click on the
 * restart control casts iBase to OneInterface and calls its reStart.
 */
package com.syvero.baby.pm.fragment;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.OneInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

/** 视频fragment presentationModel */
@PresentationModel
public class VideosPM extends BasePM {

	/**
	 * iBase must implement OneInterface, or the cast throws ClassCastException when this click
	 * handler runs.
	 */
	public void reStart(ClickEvent event) {
		OneInterface oi = (OneInterface) iBase;
		oi.reStart();
	}

	/** frame layout 视频播放错误提示界面的显示与否标志 */
	private int restartvisibility;

	/** frame layout 视频缓存动画的显示与否标志 */
	private int progressbar_visibility;

	/** 视频状态的图标 */
	private int video_status_mark;

	/** 播放器的描述 */
	private String description;

	public VideosPM(BaseInterface iBaseInterface) {
		super("", View.GONE, iBaseInterface);
		// Both visibility fields hold View constants and start as GONE, so neither overlay shows
		// until a setter changes it.
		restartvisibility = View.GONE;
		progressbar_visibility = View.GONE;
		// The status icon starts as the replay drawable's resource id.
		video_status_mark = R.drawable.replay;
	}

	public int getRestartvisibility() {
		return restartvisibility;
	}

	public void setRestartvisibility(int restartvisibility) {
		this.restartvisibility = restartvisibility;
	}

	public int getVideo_status_mark() {
		return video_status_mark;
	}

	public void setVideo_status_mark(int video_status_mark) {
		this.video_status_mark = video_status_mark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getProgressbar_visibility() {
		return progressbar_visibility;
	}

	public void setProgressbar_visibility(int progressbar_visibility) {
		this.progressbar_visibility = progressbar_visibility;
	}

}
