/*
 * Presentation model for a card list screen, bound to views through RoboBinding getters, setters
 * and event methods. The constructor fills placeholder text and images, then initUserInfo
 * overwrites them from the current baby, if any. Clicks on the title and return view are passed to
 * iBase, while a grid item click looks up the Card at that position in datasource and hands it to
 * iBase as a GridViewItemClickInterface.
 */
package com.syvero.baby.pm.card;

import android.text.TextUtils;
import android.view.View;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.GridViewItemClickInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.Card;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

public class CardPM extends BasePM
{

	public final static String LOG_TAG = "CardPM";

	private String background;
	private int return_img;
	private String head_url;
	private String age;
	private String nick_name;
	private String stage_name;
	/**
	 * Progress fields start at 0 and the progress view starts as GONE; only their setters change
	 * them here.
	 */
	private int card_leaf_visibility;
	private int completed_pro_visibility;
	private int complete_progress;
	private String complete_description;
	private int complete_progress_max;
	List<Card> datasource;

	public CardPM(final BaseInterface baseInterface)
	{
		super("卡片列表", View.GONE, baseInterface);
		// Images are held as strings, so a packaged resource id and a photo URL can fill the same
		// field.
		background = "drawable://" + R.drawable.bg1;
		head_url = "drawable://" + R.drawable.child_176_176;
		age = "年龄";
		nick_name = "昵称";
		stage_name = "阶段名称";
		completed_pro_visibility = View.GONE;
		card_leaf_visibility = View.GONE;
		return_img = R.drawable.icon_return;
		datasource = new ArrayList<Card>();

		// Runs last so real baby data replaces the placeholders set above; any field it does not
		// set keeps its placeholder.
		initUserInfo();
	}

	/**
	 * Passes only the clicked view's id, so the receiver must tell views apart by id.
	 */
	public void card_title(ClickEvent event)
	{
		this.iBase.viewClick(event.getView().getId());
	}

	/**
	 * Picks the head image in order: baby photo, then the logged-in user's photo, then the
	 * placeholder already in head_url. The leaf view is shown only when a baby exists.
	 */
	public void initUserInfo()
	{
		Baby baby = MyApp.getInstance().getBaby();
		if(baby != null)
		{
			if(!TextUtils.isEmpty(baby.getPhoto())) //如果baby有头像，显示
			{
				setHead_url(baby.getPhoto());
			}
			else
			{
				// Reached only when the baby has no photo, and reads the photo through the login
				// user chain.
				String photo = MyApp.getInstance().getLoginUser().getUser().getPhoto();
				if(!TextUtils.isEmpty(photo)) //如果user有头像，显示
				{
					setHead_url(photo);
				}
			}
			setNick_name(baby.getName());
			// The birth time is passed through DateUtil.formatBritTime and the result is shown as
			// the age text.
			setAge(DateUtil.formatBritTime(baby.getBirthTime()));
			setCard_leaf_visibility(View.VISIBLE);
		}
		else
			setCard_leaf_visibility(View.GONE); //设置卡片叶子不显示
	}

	public void finishUI()
	{
		this.iBase.finishUI();
	}

	public void itemClick(ItemClickEvent itemClickEvent)
	{
		int position = itemClickEvent.getPosition();
		// The position indexes datasource directly, so the bound list must be this same list in
		// the same order; a position past the end throws IndexOutOfBoundsException. The cast below
		// also requires iBase to implement GridViewItemClickInterface.
		Card item = datasource.get(position);
		((GridViewItemClickInterface) this.iBase).itemOnClickJump(item);
	}

	public String getBackground()
	{
		return background;
	}

	public void setBackground(String background)
	{
		this.background = background;
	}

	public int getReturn_img()
	{
		return return_img;
	}

	public void setReturn_img(int return_img)
	{
		this.return_img = return_img;
	}

	/**
	 * Each Card in the list is shown through its own CardItemPM.
	 */
	@ItemPresentationModel(CardItemPM.class)
	public List<Card> getDatasource()
	{
		return datasource;
	}

	public void setDatasource(List<Card> datasource)
	{
		// Replaces the list reference, so later item clicks index into the new list.
		this.datasource = datasource;
	}

	public String getHead_url()
	{
		return head_url;
	}

	public void setHead_url(String head_url)
	{
		this.head_url = head_url;
	}

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getNick_name()
	{
		return nick_name;
	}

	public void setNick_name(String nick_name)
	{
		this.nick_name = nick_name;
	}

	public String getStage_name()
	{
		return stage_name;
	}

	public void setStage_name(String stage_name)
	{
		this.stage_name = stage_name;
	}

	public int getCard_leaf_visibility()
	{
		return card_leaf_visibility;
	}

	public void setCard_leaf_visibility(int card_leaf_visibility)
	{
		this.card_leaf_visibility = card_leaf_visibility;
	}

	public int getCompleted_pro_visibility()
	{
		return completed_pro_visibility;
	}

	public void setCompleted_pro_visibility(int completed_pro_visibility)
	{
		this.completed_pro_visibility = completed_pro_visibility;
	}

	public int getComplete_progress()
	{
		return complete_progress;
	}

	public void setComplete_progress(int complete_progress)
	{
		this.complete_progress = complete_progress;
	}

	public String getComplete_description()
	{
		return complete_description;
	}

	public void setComplete_description(String complete_description)
	{
		this.complete_description = complete_description;
	}

	public int getComplete_progress_max()
	{
		return complete_progress_max;
	}

	public void setComplete_progress_max(int complete_progress_max)
	{
		this.complete_progress_max = complete_progress_max;
	}

}
