/*
 * Presentation model for a screen with a fixed title and a visible title icon by default. It
 * exposes a background image string and a back-button drawable id for binding, and closes the
 * screen through the BaseInterface when the finish click arrives.
 */
package com.syvero.baby.pm.me;

import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.pm.BasePM;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class MeAboutPM extends BasePM {

	public MeAboutPM(BaseInterface baseinterface) {
		super("关于", View.VISIBLE, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
	}

	public MeAboutPM(String title, int is_title_icon_visibility,
			BaseInterface baseinterface) {
		super(title, is_title_icon_visibility, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
	}

	@Override
	public void finishUI(ClickEvent event) {
		iBase.finishUI();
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
