/*
 * Shows one card in a three-page ViewPager: arrangement, dialogue and topic exchange. Each page is
 * a fragment given the card from the "card" extra. Swipes and the three bottom radio buttons are
 * kept in step: a page change checks its button, and a button tap sets the page. On each resume, a
 * card that already has a completed task jumps to the dialogue page and hides the arrangement
 * content. So does a card with an upload record for the current baby stored in the database.
 */
package com.syvero.baby.ui.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.SwitchInterface;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.Card;
import com.syvero.baby.model.MyUploadData;
import com.syvero.baby.pm.card.CardDetailPM;
import com.syvero.baby.ui.BaseFragmentActivity;
import com.syvero.baby.ui.fragment.FragmentAdapter;
import com.syvero.baby.ui.fragment.OneFragment;
import com.syvero.baby.ui.fragment.ThreeFragment;
import com.syvero.baby.ui.fragment.TwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片详情页面
 * 
 */
public class CardDetailActivity extends BaseFragmentActivity implements
		SwitchInterface {
	public static final String LOG_TAG = "CardDetailActivity";
	private RadioButton oneRadioButton, twoRadioButton, threeRadioButton;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private CardDetailPM pm;
	private OneFragment oneFragment;
	private TwoFragment twoFragment;
	private ThreeFragment threeFragment;// 话题交流界面
	private FragmentAdapter adapter = null;
	public Card cardObj;// 卡片数据模板
	public String cardName;// 卡片名字
	public boolean isReviewDuration;//复习卡片是否过期。
	/**
	 * Keeps -1 when the extras carry no "sort".
	 */
	public int sort = -1;//当前所在阶段页面传过来的阶段序号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = new CardDetailPM(this);
		setContentView(R.layout.activity_card_detail, pm);
		Bundle bundle = getIntent().getExtras();
		// The views and fragments are built only when a card is passed. Without one they stay
		// null.
		if(null != bundle && bundle.containsKey("card")){
			cardObj = (Card) bundle.get("card");
			fragmentManager = getSupportFragmentManager();//取得布局管理，用于后续添加三个内容界面
			if(bundle.containsKey("sort")){
				sort = bundle.getInt("sort");//获取阶段序号
			}
			initView();
		}
	}

	public void onResume() {
		super.onResume();
		// This runs after onCreate and again on every return to the page, so a record saved on
		// another page moves the view to the dialogue page.
		isShowMe();
	}

	/**
	 * 根据卡片记录001（是否有记录）显示不同的视图
	 */
	private void isShowMe(){		
		// Every branch checks cardObj first, so viewPager and oneFragment, which exist only after
		// initView, are never touched when no card was passed.
		if(null != cardObj && null != cardObj.getCompleteCard()){//有完成卡片表示完成任务，跳过编排，直接对话区
			viewPager.setCurrentItem(1);// 如果该任务已经被完成，则跳转到对话界面
			oneFragment.setUserVisible(false);// 如果跳转到对话界面，则设置编排界面不可见
		}else{//查询数据库中是存在该卡片001的记录
			Baby baby = MyApp.getInstance().getBaby();//在宝宝存在并登陆后
			if(null != cardObj && MyApp.getInstance().isLogin() && null != baby){
				QueryBuilder qb = new QueryBuilder();//查询当前卡片编排的上传记录
				qb.queryWho(MyUploadData.class);
				// The card id and baby id are bound as strings. A stored record means the card was
				// already arranged, so arranging is turned off.
				qb.where("cardId=? and bid=?", new String[]{cardObj.getId()+"", baby.getBid()+""});
				List<MyUploadData> list = MyApp.getDb().query(qb);
				if(null != list && !list.isEmpty()){//显示对话界面，不可编排。
					viewPager.setCurrentItem(1);
					oneFragment.setUserVisible(false);
				}
			}
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.detailes_view_pager);// 三个详细界面容器的控制大类
		oneRadioButton = (RadioButton) findViewById(R.id.card_one);// 编排界面按钮
		twoRadioButton = (RadioButton) findViewById(R.id.card_two);// 角色界面按钮
		threeRadioButton = (RadioButton) findViewById(R.id.card_three);// 话题界面按钮
		// 底部标签汉字太多的排版问题解决：超过4个字时在第4个字后换行
		String showText = cardObj.getName();
		// Names longer than 4 characters are broken after the 4th. For example, "ABCDEFG" becomes
		// "ABCD", a line break, then "EFG". Names of 4 or fewer characters are left whole.
		if (showText.length() > 4) {
			String firstLine = showText.substring(0, 4);
			String secondLine = showText.substring(4, showText.length());
			showText = firstLine + "\n" + secondLine;
		}
		oneRadioButton.setText(showText);

		adapter = new FragmentAdapter(fragmentManager);//生成适配器
		// The order in which fragments are added sets the page positions 0, 1 and 2. switchPage
		// and the listener below rely on this order.
		ArrayList<Fragment> fgs = new ArrayList<Fragment>();//生成三个详细页面碎片
		oneFragment = new OneFragment();//编排碎片
		oneFragment.setData(cardObj);
		oneFragment.setUserVisible(true);//编排界面显示内容总标志
		fgs.add(oneFragment);//增加编排内容碎片
		twoFragment = new TwoFragment();//对话区内容
		twoFragment.setData(cardObj);
		fgs.add(twoFragment);//增加对话区内容碎片
		threeFragment = new ThreeFragment();//话题交流区
		threeFragment.setData(cardObj);
		fgs.add(threeFragment);//增加话题交流区
		adapter.setFragments(fgs);
		viewPager.setAdapter(adapter);//绑刻碎片给ViewPager
		// With three pages, a limit of 2 keeps all three fragments alive from either end.
		viewPager.setOffscreenPageLimit(2);//设置缓存碎片个数为两个。
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {				
				// A button checked here matches the page after both swipes and switchPage calls.
				switch (position) {//设置滑动页面的底部标签按钮
				case 0://显示编排内容
					oneRadioButton.setChecked(true);
					break;
				case 1://显示对话区内容
					twoRadioButton.setChecked(true);
					break;
				case 2://显示话题交流区内容
					threeRadioButton.setChecked(true);
					break;
				}
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}//结果initView方法
	
	/**
	 * 底下三个button点击事件
	 */
	@Override
	public void switchPage(int id) {
		switch (id) {
			case R.id.card_one://点击第一个标签
				viewPager.setCurrentItem(0);
				break;
			case R.id.card_two://第二个	
				viewPager.setCurrentItem(1);
				break;
			case R.id.card_three://第三个
				viewPager.setCurrentItem(2);
				break;
		}
	}
	
	/**
	 * Direction-based switching has no effect on this page.
	 */
	@Override
	public void switchPage(SwitchInterface.Direction direction) {								
	}
	
}
