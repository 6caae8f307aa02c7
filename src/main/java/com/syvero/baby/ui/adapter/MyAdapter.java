/*
 * Fills a list with GateCard rows. The crown image depends on the card id's parity, and the type
 * icon and background depend on the card type. The baby's birth time, the rating and the
 * description image are filled only for a logged-in user. Backgrounds are loaded through the
 * shared ImageLoader without blocking, and a tag on the row stops a finished load from landing on
 * a row that has since been recycled.
 */
package com.syvero.baby.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.map.GateCard;
import com.syvero.baby.utils.DateUtil;

import java.util.List;

public class MyAdapter extends BaseAdapter{
	List<GateCard> list;
	LayoutInflater mInflater;
	private ImageLoader imageLoader;
	
	public MyAdapter(Context context,List<GateCard> list){
		this.mInflater=LayoutInflater.from(context);
		this.list=list;
		// The shared loader singleton must already be configured elsewhere before rows are shown.
		imageLoader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.activity_card_item, null);
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.type=(RelativeLayout) convertView.findViewById(R.id.type);
			viewHolder.expire=(TextView) convertView.findViewById(R.id.expire);
			viewHolder.gate_card_rating=(RatingBar) convertView.findViewById(R.id.gate_card_rating);
			viewHolder.crown=(ImageView) convertView.findViewById(R.id.crown);
			viewHolder.gate_card_description_img=(ImageView) convertView.findViewById(R.id.gate_card_description_img);
			viewHolder.gate_card_type_img=(ImageView) convertView.findViewById(R.id.gate_card_type_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
	
		GateCard card = list.get(position);
		// Even ids get the gray crown and odd ids the normal one; for example, id 4 shows gray and
		// id 5 shows the normal crown.
		if(card.getId()%2==0){
			viewHolder.crown.setImageResource(R.drawable.gray_crown);
		}else{
			viewHolder.crown.setImageResource(R.drawable.crown);
		}
		// 按卡片类型加载背景图
		switch (card.getType()) {
		// Types 0 and 2 share the camera icon and differ only in background. Other types set
		// neither, so a recycled row keeps its previous icon and background.
		case 0:
			viewHolder.gate_card_type_img.setImageResource(R.drawable.camera);
			loadImg("drawable://" + R.drawable.active, viewHolder.type);
			break;
		case 1:
			viewHolder.gate_card_type_img.setImageResource(R.drawable.video);
			loadImg("drawable://" + R.drawable.test, viewHolder.type);
			break;
		case 2: 
			viewHolder.gate_card_type_img.setImageResource(R.drawable.camera);
			loadImg("drawable://" + R.drawable.health, viewHolder.type);
			break;
		default:
			break;
		}
		
		// When logged out, the birth text, rating and description image are not touched, so
		// recycled rows keep their earlier values.
		if(MyApp.getInstance().isLogin()) {
			// The first baby of the logged-in user supplies the birth time shown on every card.
			Baby baby = MyApp.getInstance().getLoginUser().getBabys().get(0); // 先取第一个
			viewHolder.expire.setText(DateUtil.formatBritTime(baby.getBirthTime()));
			// The card's expire value is used directly as the rating bar's progress.
			viewHolder.gate_card_rating.setProgress(card.getExpire());

			imageLoader.displayImage(card.getImg(), viewHolder.gate_card_description_img);
		}
		
		return convertView;
	}
	
	/**
	 * Loads a bitmap and sets it as the group's background. A failed or cancelled load leaves the
	 * current background in place, and a load the recycled row no longer wants is dropped.
	 */
	private void loadImg(final String uri,final ViewGroup viewGroup){
		// The latest requested URI is stored under the R.id.type key. If the row is rebound from
		// type 0 to type 1 before the first load finishes, the tag then holds the type 1 URI and
		// the older bitmap is ignored.
		viewGroup.setTag(R.id.type, uri);
		imageLoader.loadImage(uri, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// Only the bitmap for the URI the row currently wants is applied.
				if (uri.equals(viewGroup.getTag(R.id.type))) {
					viewGroup.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	/**
	 * Holds the looked-up child views of a card row for reuse by getView.
	 */
	public final class ViewHolder{
		public TextView name;
		public RelativeLayout type;
		public TextView expire;
		public RatingBar gate_card_rating;
		public ImageView crown;
		public ImageView gate_card_description_img;
		public ImageView gate_card_type_img;
	}

}
