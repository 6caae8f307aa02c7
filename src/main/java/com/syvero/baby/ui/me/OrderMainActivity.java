/*
 * Booking home screen: onCreate wires views and clicks, loads the background bitmap through
 * Universal Image Loader and then calls loadData, which fetches the body-exam list. The response
 * is split so that the isDay42 exam is kept in bbe for the order_order button and the rest fill a
 * single group held in parent and map, which MyAdapter reads to feed the ExpandableListView.
 * Tapping a child or order_order opens OrderExperienceActivity with that exam serialized; me_order
 * opens OrderActivity in booking mode, forwarding this screen's "order_address" extra.
 */
package com.syvero.baby.ui.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.babycenter.BabyBodyExam;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMainActivity extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
	private ExpandableListView expandablelistview;
	private RelativeLayout order;
	private RelativeLayout me_order;
	private ImageView return_image;
	private LinearLayout linear_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_main);
		this.expandablelistview = (ExpandableListView) this
				.findViewById(R.id.expandablelistview);
		linear_layout = (LinearLayout) this.findViewById(R.id.linear_layout);
		// The bg resource is set directly first, so a background is present before, and without,
		// the image loader's result.
		linear_layout.setBackgroundResource(R.drawable.bg);
		this.order = (RelativeLayout) this.findViewById(R.id.order_order);
		this.me_order = (RelativeLayout) findViewById(R.id.me_order);
		this.return_image = (ImageView) this.findViewById(R.id.return_image);
		expandablelistview.setOnGroupCollapseListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		order.setOnClickListener(this);
		me_order.setOnClickListener(this);
		return_image.setOnClickListener(this);
		// A null indicator removes the default expand arrow from group rows.
		expandablelistview.setGroupIndicator(null);
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.loadImage(
						"drawable://" + R.drawable.bg,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								BitmapDrawable background = new BitmapDrawable(
										loadedImage);
								linear_layout.setBackgroundDrawable(background);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
		// Called last, once expandablelistview and the other views are assigned, since the
		// response callback uses them.
		loadData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.me_order) {
			Bundle bundle = new Bundle();
			bundle.putString("flag", "预约");
			// Reads this screen's own starting extras at click time and passes "order_address" on
			// to the booking list.
			bundle.putString("order_address", this.getIntent().getExtras()
					.getString("order_address"));
			IntentUtil.jump(this, OrderActivity.class, bundle, true);
		} else if (v.getId() == R.id.order_order) {
			
			// bbe stays null until loadData finds an isDay42 exam, so before that, or if none
			// exists, the button does nothing.
			if(bbe!=null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("babyBodyExam", bbe);
				IntentUtil.jump(this, OrderExperienceActivity.class, bundle, true);
			}
			
		} else if (v.getId() == R.id.return_image) {
			finishUI();
		}
	}

	/**
	 * Posts with no parameters and reads the "babyBodyExams" array; a null or empty list returns
	 * early, so no adapter is set and the list stays empty.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		MyApp.getnet().postJsonParamsReq("http://api.app.example/baby-server/bodyExam/list", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						// babyBodyExams
						JSONObject obj = JSON.parseObject(data);
						JSONArray arr = obj.getJSONArray("babyBodyExams");
						List<BabyBodyExam> list = JSON.parseArray(
								arr.toString(), BabyBodyExam.class);
						if (list == null || list.isEmpty()) {
							return;
						}
						// The single group name also serves as the map key, which keeps parent and
						// map in step for MyAdapter's lookups.
						parent.add("预约体检");
						map = new HashMap<String, List<BabyBodyExam>>();
						List<BabyBodyExam> twoList = new ArrayList<BabyBodyExam>();
						for (BabyBodyExam bbe : list) {
							// Exams flagged isDay42 go to the field instead of the list, and if
							// several are flagged the last one wins; for example [A, B(day42), C]
							// gives children [A, C] and bbe = B.
							if (bbe.isDay42()) {
								OrderMainActivity.this.bbe = bbe;
								continue;
							}
							twoList.add(bbe);
						}
						map.put("预约体检", twoList);
						// Installed only after parent and map are filled, since every MyAdapter
						// lookup goes through them.
						expandablelistview.setAdapter(new MyAdapter());
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {

					}
				});

	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

	@Override
	public void onGroupCollapse(int groupPosition) {

	}

	/**
	 * Adapter over parent (group names) and map (children per name): each child lookup first takes
	 * the group name from parent, then indexes that name's list in map.
	 */
	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions serve as ids, matching hasStableIds returning true.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Qualified with OrderMainActivity.this because the ViewGroup parameter named parent
			// hides the field.
			String key = OrderMainActivity.this.parent.get(groupPosition);
			final BabyBodyExam bbe = map.get(key).get(childPosition);
			String info = bbe.getExamTitle();
			// A recycled row is reused as is; layout_children is inflated only when the list has
			// no row to give back.
			if (convertView == null) {
				convertView = ((LayoutInflater) OrderMainActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_children, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.content);
			tv.setText(info);
			// The listener is replaced on every bind, so a recycled row opens the exam it now
			// shows, captured through the final local bbe.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("babyBodyExam", bbe);
						IntentUtil.jump(OrderMainActivity.this, OrderExperienceActivity.class, bundle, true);
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = OrderMainActivity.this.parent.get(groupPosition);
			return map.get(key).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return OrderMainActivity.this.parent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return OrderMainActivity.this.parent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ((LayoutInflater) OrderMainActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_parent, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.content);
			tv.setText(OrderMainActivity.this.parent.get(groupPosition));
			ImageView icon = (ImageView) convertView.findViewById(R.id.img);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.rightimg);
			// Only group 0 is given an icon; rightimg is looked up but not changed here.
			if (groupPosition == 0) {
				icon.setImageResource(R.drawable.yuyue_icon2);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	private ImageLoader imageLoader;
	/**
	 * Group names shown by MyAdapter; each is also a key in map.
	 */
	List<String> parent = new ArrayList<String>();
	/**
	 * Null until the first successful load; MyAdapter is set only after it is assigned.
	 */
	Map<String, List<BabyBodyExam>> map = null;
	/**
	 * The isDay42 exam from the last load, or null if none was found yet.
	 */
	private BabyBodyExam bbe;
}
