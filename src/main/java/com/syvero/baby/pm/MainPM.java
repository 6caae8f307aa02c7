/*
 * Presentation model for the main screen: getters and setters expose images, colours and texts for
 * binding, and the click handlers pass the clicked view's id to iBase. init reads the current Skin
 * from MyApp and hands it to changeSkin, which resolves the skin's drawable names to resource ids.
 * The first changeSkin call caches the child views with initView and fills the data at once. Each
 * later call fades the screen out and fills the data when the fade ends. fillData updates the
 * bound fields, sizes the card once, places the message and discover icons relative to the card,
 * and fades the screen back in.
 */
package com.syvero.baby.pm;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.model.map.Discover;
import com.syvero.baby.model.map.ErzaoCenter;
import com.syvero.baby.model.map.Home;
import com.syvero.baby.model.map.Message;
import com.syvero.baby.model.map.Skin;
import com.syvero.baby.model.map.SkinCard;

import org.robobinding.aspects.PresentationModel;
import org.robobinding.widget.view.ClickEvent;
import org.robobinding.widget.view.TouchEvent;

@PresentationModel
public class MainPM extends BasePM {
	private int boli;
	private String child_head;
	private int egg_shell_visibility;
	private int cardImg;
	private int sixTextColor;
	private String nick_name;
	private String age;

	private String stage;
	private int xiaoxiImg;
	private String background;
	private int findImg;
	private int erzaoImg;
	private int otherChildImg;
	private int timeLineImg;
	private int textColor;
	private String erzao_address;

	private View boli_layout;
	private View msgView;
	private View erzaoView;
	private View timeLineView;
	private View discoveryView;

	private View otherView;
	private View stageDescriptionView;
	private TextView ageView;
	private View cardView;
	private float startX;
	private float currentX;
	private boolean flag;

	private float realDis;
	private float currentAlpha;
	/**
	 * True until the first changeSkin call; it chooses immediate filling over the fade-out path
	 * and makes initView run just once.
	 */
	private boolean isInit;
	/**
	 * Zero until fillData first sizes the card; once positive it is reused for every later icon
	 * placement.
	 */
	private int cardHeight;

	public MainPM(BaseInterface iBase) {
		super("主界面", View.GONE, iBase);
		boli =R.drawable.boli;
		child_head = "drawable://" + R.drawable.child_176_176;
		egg_shell_visibility = View.GONE;
		cardImg = R.drawable.card1;
		sixTextColor = Color.BLUE;
		nick_name = "宝宝昵称";
		age = "宝宝月龄";
		isInit = true;
	}

	public void init(View itemView) {
		// Reads the skin at MyApp.curIndex, so skinList must already hold that index or get
		// throws.
		Skin skin = MyApp.skinList.get(MyApp.curIndex);
		changeSkin(itemView, skin);

		// When location is null or empty the address keeps its previous value, which is null on a
		// new instance.
		if (!TextUtils.isEmpty(MyApp.location)) {
			setErzao_address(MyApp.location + "儿早中心");
		}
	}

	/**
	 * Each click handler here forwards only the clicked view's id to iBase.viewClick, so the
	 * receiver tells the targets apart by id.
	 */
	public void baby_circle(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void message(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void sexangle(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void xiaoxi(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void find(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void erzao(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void other_child(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void time_line(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void chid_head(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void card(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	/**
	 * Records the x of a press on ACTION_DOWN and ignores the other actions; it returns true for
	 * every action, reporting the touch as handled.
	 */
	public boolean changeTheme(TouchEvent event) {
		MotionEvent motionEvent = event.getMotionEvent();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = motionEvent.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}

		return true;
	}

	public void changeSkin(View itemview, Skin skin) {

		// Each skin image name is looked up as a drawable of this package; Resources.getIdentifier
		// returns 0 for a name it cannot find, and that 0 is passed on unchanged.
		Resources r = MyApp.getInstance().getResources();
		String pkgName = MyApp.getInstance().getPackageName();
		Home home = skin.getPageStyle().getHome();
		Message message = home.getMsg();
		Message timeLine = home.getTimeLine();
		ErzaoCenter erzaoCenter = home.getErzaoCenter();
		Message otherChild = home.getOtherChild();
		Discover discover = home.getDiscover();
		SkinCard card = home.getCard();

		String bkimg = home.getBkImage();
		String xiaoxiimg = message.getBkImage();
		String timelineimg = timeLine.getBkImage();
		String otherchildimg = otherChild.getBkImage();
		String discoverimg = discover.getBkImage();
		String erzaoimg = erzaoCenter.getBkImage();

		String cardimg = card.getBkImage();
		String flow = card.getFlow();
		final int flowId = r.getIdentifier(flow, "drawable", pkgName);
		final int bkId = r.getIdentifier(bkimg, "drawable", pkgName);
		final int xiaoxiId = r.getIdentifier(xiaoxiimg, "drawable", pkgName);
		final int timelineId = r.getIdentifier(timelineimg, "drawable", pkgName);

		final int otherchildId = r.getIdentifier(otherchildimg, "drawable",
				pkgName);
		final int erzaoId = r.getIdentifier(erzaoimg, "drawable", pkgName);
		final int discoverId = r.getIdentifier(discoverimg, "drawable", pkgName);
		final int cardId = r.getIdentifier(cardimg, "drawable", pkgName);

		// On the first call the views must be cached before fillData, which reads cardView and the
		// icon views.
		if (isInit) {
			initView(itemview);
			isInit = false;
			fillData(itemview, message, discover, card, flow, flowId, bkId,
					xiaoxiId, timelineId, otherchildId, erzaoId, discoverId, cardId);
		} else {
			// Later calls fade the item view from full to 0.3 alpha over 700 ms and swap the data
			// only in onAnimationEnd, so the new skin appears while dimmed; fillData then fades it
			// back in.
			propertyAlphaAnim(itemview, 1.0f, 0.3f, 700, new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Android also calls onAnimationEnd after a cancel, so a cancelled fade still
					// applies the skin.
					fillData(itemview, message, discover, card, flow, flowId,
							bkId, xiaoxiId, timelineId, otherchildId, erzaoId,
							discoverId, cardId);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

		}

	}

	/**
	 * Applies one skin's resolved ids and colours to the bound fields, then positions the icons as
	 * fractions of the card's size; initView must have run first.
	 */
	private void fillData(View itemview, Message message, Discover discover,
			SkinCard card, String flow, int flowId, int bkId, int xiaoxiId,
			int timelineId, int otherchildId, int erzaoId, int discoverId, int cardId) {
		setErzaoImg(erzaoId);
		setBackground("drawable://" + bkId);
		setCardImg(cardId);
		setXiaoxiImg(xiaoxiId);
		setTimeLineImg(timelineId);
		setOtherChildImg(otherchildId);
		setFindImg(discoverId);
		// Color.parseColor throws IllegalArgumentException when the card's colour string is not in
		// a format it accepts, such as "#RRGGBB".
		setSixTextColor(Color.parseColor(card.getPowerColor()));
		setTextColor(Color.parseColor(card.getNickNameColor()));

		// The card height is set once to 1.6 times its width in integer math: width 600 gives 960,
		// width 601 gives 961. If the card has no width yet, cardHeight stays 0 and the sizing is
		// tried again on the next call.
		if (cardHeight <= 0) {
			cardHeight = cardView.getWidth() * 16 / 10;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
			lp.height = cardHeight;
			cardView.setLayoutParams(lp);
			cardView.requestLayout();
		}
		int cardTop = cardView.getTop();
		int cardLeft = cardView.getLeft();

		/****
		 * 切换后，各浮动icon位置特殊化
		 */
		String msgPos = message.getPosition();
		// The position must be two comma-separated floats, "x,y"; fewer parts or non-numeric text
		// throw. With cardLeft 40, cardWidth 600, cardTop 100, cardHeight 800 and "0.5,0.25", the
		// icon goes to x 340, y 300.
		String[] msgXy = msgPos.split(",");
		float x = Float.parseFloat(msgXy[0]);
		float y = Float.parseFloat(msgXy[1]);
		propertyAnim(msgView, cardLeft + cardView.getWidth() * x, cardTop + cardHeight * y);

		// Same "x,y" fraction rule as the message icon, applied to the discover icon.
		String findPos = discover.getPosition();
		String[] findXy = findPos.split(",");
		float x1 = Float.parseFloat(findXy[0]);
		float y1 = Float.parseFloat(findXy[1]);
		propertyAnim(discoveryView, cardLeft + cardView.getWidth() * x1, cardTop + cardHeight
				* y1);

		propertyAnim(erzaoView, boli_layout.getBottom());
		propertyAnim(otherView, boli_layout.getBottom());
		propertyAnim(timeLineView, boli_layout.getBottom());
		// The rotate helper animates rotation from 0 to its first argument, so erzaoView ends
		// tilted 15 degrees.
		propertyRotateAnim(erzaoView, 15, 0);
		// Restores full opacity after the 0.3 fade that changeSkin runs before calling this
		// method.
		propertyAlphaAnim(itemview, 0.3f, 1.0f, 700, null);
	}

	public void propertyAnim(final View view, float x) {
	}

	/**
	 * Sets the view's absolute x and y over 10 ms, which is close to a jump rather than a visible
	 * slide.
	 */
	public void propertyAnim(final View view, float x ,float y) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", x);

		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", y);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(10)
				.start();
	}

	/**
	 * 渐变动画
	 */
	public void propertyAlphaAnim(View view, float from, float to, int duration,
			AnimatorListener listener) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", from, to);
		// The listener is optional: changeSkin passes one to chain fillData, and fillData passes
		// null.
		if (listener != null)
			anim.addListener(listener);
		anim.setInterpolator(new AccelerateInterpolator());

		anim.setDuration(duration).start();
	}

	public void propertyRotateAnim(final View view, int from, int to) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("rotation",
				0f, from);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhX).setDuration(10)
				.start();
	}

	/**
	 * Caches the child views by id from the given root; changeSkin calls it only once, so a
	 * different root passed later is not re-read.
	 */
	public void initView(View view) {
		cardView = view.findViewById(R.id.card_layout);
		boli_layout = view.findViewById(R.id.boli);
		timeLineView = view.findViewById(R.id.time_line);
		msgView = view.findViewById(R.id.xiaoxi);
		discoveryView = view.findViewById(R.id.find);
		erzaoView = view.findViewById(R.id.erzao);
		otherView = view.findViewById(R.id.other_child);

		ageView = (TextView) view.findViewById(R.id.age);
		stageDescriptionView = view.findViewById(R.id.stage_description);
	}

	/*
	 * 以下均为生成器代码
	 */
	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getChild_head() {
		return child_head;
	}

	public void setChild_head(String child_head) {
		this.child_head = child_head;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getSixTextColor() {
		return sixTextColor;
	}

	public void setSixTextColor(int sixTextColor) {
		this.sixTextColor = sixTextColor;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public int getXiaoxiImg() {
		return xiaoxiImg;
	}

	public void setXiaoxiImg(int xiaoxiImg) {
		this.xiaoxiImg = xiaoxiImg;
	}

	public int getFindImg() {
		return findImg;
	}

	public void setFindImg(int findImg) {
		this.findImg = findImg;
	}

	public int getErzaoImg() {
		return erzaoImg;
	}

	public void setErzaoImg(int erzaoImg) {
		this.erzaoImg = erzaoImg;
	}

	public int getTimeLineImg() {
		return timeLineImg;
	}

	public void setTimeLineImg(int timeLineImg) {
		this.timeLineImg = timeLineImg;
	}

	public int getCardImg() {
		return cardImg;
	}

	public void setCardImg(int cardImg) {
		this.cardImg = cardImg;
	}

	public int getOtherChildImg() {
		return otherChildImg;
	}

	public void setOtherChildImg(int otherChildImg) {
		this.otherChildImg = otherChildImg;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Null until init finds a non-empty location, then that location followed by the fixed suffix.
	 */
	public String getErzao_address() {
		return erzao_address;
	}

	public void setErzao_address(String erzao_address) {
		this.erzao_address = erzao_address;
	}

	public int getBoli() {
		return boli;
	}

	public void setBoli(int boli) {
		this.boli = boli;
	}

	public int getEgg_shell_visibility() {
		return egg_shell_visibility;
	}

	public void setEgg_shell_visibility(int egg_shell_visibility) {
		this.egg_shell_visibility = egg_shell_visibility;
	}
}
