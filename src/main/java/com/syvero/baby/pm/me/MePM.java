/*
 * Backs a profile screen that shows the baby's photo, name and birth date, plus the app version.
 * The constructor sets placeholder text and a default photo. initUserinfo later replaces these
 * with the cached baby's data when a user is logged in and a baby exists, and it sets the version
 * in every case. Each click handler, finish included, only forwards the clicked view's id to the
 * BaseInterface, so all navigation is left to the host.
 */
package com.syvero.baby.pm.me;

import android.text.TextUtils;
import android.view.View;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.pm.BasePM;

import java.text.SimpleDateFormat;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

@PresentationModel
public class MePM extends BasePM {

	public MePM(BaseInterface baseinterface) {
		super("", View.GONE, baseinterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		// These placeholders stay on screen when no user is logged in or no baby is cached.
		head_url = "drawable://" + R.drawable.child_176_176;
		nick_name = "昵称";
		birthday = "出生日期";
	}

	public void initUserinfo() {
		if (MyApp.getInstance().isLogin()) {
			Baby baby = MyApp.getInstance().getBaby();
			if (baby != null) {
				setNick_name(baby.getName());
				// The birth time is formatted as a four-digit year, then a two-digit month and
				// day. A new formatter is built on each call.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String birth_date = formatter.format(baby.getBirthTime());
				setBirthday(birth_date);
				String photo = baby.getPhoto();
				// The photo is chosen in order: the baby's photo if it is non-empty, else the
				// user's own photo if that is non-empty. Otherwise the default set in the
				// constructor stays.
				if (!TextUtils.isEmpty(photo)) {
					setHead_url(photo);
				} else {
					// fall back to the logged-in user's own photo
					String wxphoto = MyApp.getInstance().getLoginUser()
							.getUser().getPhoto();
					if (!TextUtils.isEmpty(wxphoto)) {
						setHead_url(wxphoto);
					}
				}

			}

		}
		// This runs whether or not anyone is logged in.
		setVersion(MyApp.getInstance().getVersion());
	}

	public void baby_circle(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	@Override
	public void finishUI(ClickEvent event) {
		// The back click is forwarded as a view id instead of closing the screen here.
		iBase.viewClick(event.getView().getId());
	}

	public void setBabyInfo(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void setting(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void version(ClickEvent event) {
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

	private String head_url;

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	private String nick_name;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	private String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
