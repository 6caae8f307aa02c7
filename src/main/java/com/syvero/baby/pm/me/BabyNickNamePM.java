/*
 * Presentation model for a screen that passes an empty title and View.GONE to BasePM, and exposes
 * a background image string and a back-button drawable id for binding. It closes the screen and
 * forwards the save click through the BaseInterface it was given.
 */
package com.syvero.baby.pm.me;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class BabyNickNamePM extends BasePM {
	public BabyNickNamePM(BaseInterface baseinterface) {
		super("", View.GONE, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
	}

	public BabyNickNamePM(String title, int is_title_icon_visibility,
			BaseInterface baseinterface) {
		super(title, is_title_icon_visibility, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
	}

	@Override
	public void finishUI() {
		iBase.finishUI();
	}

	public void save(ClickEvent event) {
		// Only the clicked view's id is passed on, so the host decides what saving does.
		iBase.viewClick(event.getView().getId());
	}

	private String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private int return_img;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}
}
