/*
 * Builds the order list. The constructor fills datasource from paired string and image resource
 * arrays, then loadData fetches exams and handleBabyBodyExam inserts them as SECOND child rows
 * behind a new EXPANDABLE header. While collapsed, the child rows sit in datasource1 and are
 * absent from datasource. onItemClick toggles by moving rows between the two lists and sends every
 * other click to OnItemCLickInterface.
 */
package com.syvero.baby.pm.me;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.OnItemCLickInterface;
import com.syvero.baby.model.OrderView;
import com.syvero.baby.model.OrderView.TYPE;
import com.syvero.baby.model.babycenter.BabyBodyExam;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.pm.OrderViewItemPM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;
import org.robobinding.widget.view.ClickEvent;

public class OrderMainPM extends BasePM {

	public OrderMainPM(BaseInterface iBase) {
		super("可体检列表", View.GONE, iBase);
		// image loader URI built from a drawable resource id
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		datasource = new ArrayList<OrderView>();
		datasource1 = new ArrayList<OrderView>();
		Resources res = MyApp.getInstance().getResources();
		TypedArray typedArray = res
				.obtainTypedArray(R.array.order_img_items);

		String[] items = res.getStringArray(R.array.order_items);

		for (int i = 0; i < items.length; i++) {
			String itemName = items[i];
			OrderView item = new OrderView();
			// Icons are read by the same index as names, so the two arrays must list entries in
			// the same order; a missing image entry yields 0.
			int feedResId = typedArray.getResourceId(i, 0);
			item.setIcon(feedResId);
			item.setName(itemName);
			item.setJiantou(R.drawable.icon_jiantou_you2x);
			datasource.add(item);
		}
		typedArray.recycle();
		// The request finishes asynchronously, so the list first shows only the resource rows.
		loadData();
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(ItemClickEvent click) {
		int position = click.getPosition();
		OrderView item = datasource.get(position);
		// An empty datasource1 means the children are in datasource, i.e. expanded; tapping the
		// header then moves every SECOND row out and collapses the list.
		if (datasource1.isEmpty()) {// 折叠的item
			if (item.getType() == OrderView.TYPE.EXPANDABLE) {
				for (OrderView me : datasource) {
					if (me.getType() == OrderView.TYPE.SECOND) {
						datasource1.add(me);
					}
				}
				item.setJiantou(R.drawable.icon_jiantou_you2x);
				datasource.removeAll(datasource1);
				setDatasource(datasource);
				return;
			}
			if (item.getType() != OrderView.TYPE.SECOND) {
			}
		}
	
		else {// 展开的item
			if (item.getType() == OrderView.TYPE.EXPANDABLE) {
				for (int i = 0; i < datasource1.size(); i++) {
					OrderView me = datasource1.get(i);
					// Reinsertion always starts at index 3, in stored order; e.g. two children
					// land at 3 and 4, and the rows after them shift down by two.
					datasource.add(i+3, me);
				}
				datasource1.clear();
				setDatasource(datasource);
				return;
			}
		}
		// Header clicks returned above, so only regular and child rows reach this cast.
		OnItemCLickInterface oici = (OnItemCLickInterface) iBase;
		if (item.getType() == OrderView.TYPE.SECOND) {

			oici.expandableOnItemClick(item.getBabyBodyExam());

		} else {

			// Regular rows are identified to the host by their icon resource id, not by position.
			oici.onItemClick(datasource.get(position).getIcon());

		}
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		// Only success is handled; on failure the list keeps just the resource rows.
		MyApp.getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/bodyExam/list", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {

						// Expects an object with a "babyBodyExams" array; if the key is missing,
						// the array is null and toString throws.
						JSONObject jsonObject = JSON.parseObject(data);
						JSONArray babyBodyExams = jsonObject
								.getJSONArray("babyBodyExams");
						List<BabyBodyExam> result = JSON
								.parseArray(babyBodyExams.toString(),
										BabyBodyExam.class);
						handleBabyBodyExam(result);
					}

					@Override
					protected void onReqFail(int statusCode, byte[] responseBody) {
					}

				});

	}

	@SuppressWarnings("unchecked")
	private void handleBabyBodyExam(List<BabyBodyExam> babyBodyExams) {
		if (babyBodyExams == null || babyBodyExams.isEmpty()) {
			return;
		}
		int index = 0;
		for (BabyBodyExam bbe : babyBodyExams) {
			if (bbe.isDay42()) {
				OrderView m = new OrderView();
				m.setName(bbe.getExamTitle());
				m.setPaddingLeft(80);
				m.setIcon(R.drawable.icon_yiyuan);
				m.setJiantou(R.drawable.icon_jiantou_you2x);
				m.setType(TYPE.SECOND);
				m.setBabyBodyExam(bbe);
				// Day-42 exams go in at positions 2, 3, … in response order; with two of them, the
				// old row 2 moves to 4.
				datasource.add(index +2, m);
				index++;
			}
		}
		OrderView item = new OrderView();
		item.setIcon(R.drawable.yuyue_icon4);
		item.setName("预约体检");
		item.setJiantou(R.drawable.icon_jiantou_you2x);
		item.setType(TYPE.EXPANDABLE);
		// The header goes just before the current last row; with five rows it lands at 4.
		// datasource must not be empty here, or add(-1) throws.
		datasource.add(datasource.size() -1, item);
		int size = datasource.size();
		// counts only inserted items so skipped entries do not shift the position
		int added = 0;
		for (int i = 0; i < babyBodyExams.size(); i++) {
			BabyBodyExam bbe = babyBodyExams.get(i);
			if (bbe.isDay42()) {
				continue ;
			}
			OrderView m = new OrderView();
			m.setName(babyBodyExams.get(i).getExamTitle());
			m.setPaddingLeft(80);
			m.setIcon(R.drawable.icon_yiyuan);
			m.setJiantou(R.drawable.icon_jiantou_you2x);
			m.setType(TYPE.SECOND);
			m.setBabyBodyExam(babyBodyExams.get(i));
			// size - 1 is the slot right after the header, so the other exams sit between the
			// header and the last row, in response order.
			datasource.add(size -1 + added, m);
			added++;
		}
		// The day-42 rows are collected too, so every child starts hidden and the list opens
		// collapsed.
		for (OrderView me : datasource) {
			if (me.getType() == OrderView.TYPE.SECOND) {
				datasource1.add(me);
			}
		}
		datasource.removeAll(datasource1);
		setDatasource(datasource);
		return;
	}

	@ItemPresentationModel(OrderViewItemPM.class)
	public List<OrderView> getDatasource() {
		if (datasource == null) {
			datasource = new ArrayList<OrderView>();
		}
		return datasource;
	}

	public void setDatasource(List<OrderView> datasource) {
		this.datasource = datasource;
	}

	List<OrderView> datasource;
	List<OrderView> datasource1;
	

	// topbar 所有逻辑
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	private String background;

	public int getReturn_img() {
		return return_img;
	}

	public void setReturn_img(int return_img) {
		this.return_img = return_img;
	}

	private int return_img;

	public void finishUI() {
		iBase.finishUI();
	}

	public void ordertime_one(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void order_my(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void active_my(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}

	public void tijian_my(ClickEvent event) {
		iBase.viewClick(event.getView().getId());
	}
}
