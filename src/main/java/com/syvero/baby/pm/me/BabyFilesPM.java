/*
 * Presentation model of the baby profile screen. It starts with placeholder texts and drawables,
 * and initUserinfo replaces them with data from the logged-in user's first baby. Each click
 * handler except finishUI passes the clicked view's id to iBase.viewClick, so the host tells the
 * fields apart by view id.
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
import java.util.List;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;

/**
 * 宝宝档案fragment presentationModel
 * 
 * */
@PresentationModel
public class BabyFilesPM extends BasePM {

	public void finishUI(ClickEvent event) {
		iBase.finishUI();
	}

	/**
	 * nick_name, head, sex, birthday and save share this one path and differ only in the view id
	 * they send.
	 */
	public void nick_name(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void head(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void sex(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void birthday(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void save(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	/**
	 * 背景图片
	 * */
	private String background;

	/**
	 * 还回按钮的背景图片
	 * */
	private int return_img;

	/**
	 * 宝宝头像
	 * */
	private String head_url;

	/**
	 * 宝宝昵称
	 * */
	private String nick_name;

	/**
	 * 宝宝的性别
	 * */
	private String sex;

	/**
	 * 宝宝的生日
	 * */
	private String birthday;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The placeholders stay on screen when no user is logged in or the user has no babies. Sex
	 * defaults to "男".
	 */
	public BabyFilesPM(BaseInterface iBaseInterface) {
		super("", View.GONE, iBaseInterface);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		head_url = "drawable://" + R.drawable.child_176_176;
		nick_name = "昵称";
		sex = "男";
		birthday = "出生日期";
	}

	public void initUserinfo() {
		// If no user is logged in, the method changes nothing.
		if (MyApp.getInstance().isLogin()) {
			List<Baby> babys = MyApp.getInstance().getLoginUser().getBabys();
			if (babys != null && !babys.isEmpty()) {
				// Only the first baby in the list is shown, even when there are several.
				Baby baby = babys.get(0);
				setNick_name(baby.getName());
				// The birth time is formatted in the default time zone as yyyy-MM-dd, for example
				// 2015-03-08.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String dateString = formatter.format(baby.getBirthTime());
				setBirthday(dateString);
				// Gender 1 shows "男", and every other value, 0 included, shows "女".
				if (baby.getGender() == 1) {
					setSex("男");
				} else {
					setSex("女");
				}
				// The head image is taken from the baby's photo, then from the user's photo. If
				// both are empty, head_url keeps its current value, which is the default drawable
				// unless something set it earlier.
				String url = baby.getPhoto();
				if (!TextUtils.isEmpty(url)) {
					setHead_url(url);
				} else {
					String wxPhoto = MyApp.getInstance().getLoginUser()
							.getUser().getPhoto();
					if (!TextUtils.isEmpty(wxPhoto)) {
						setHead_url(wxPhoto);
					}
				}
			}
		}

	}
}
