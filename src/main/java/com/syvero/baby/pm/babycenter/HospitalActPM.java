/*
 * Backs the hospital activity screen: it builds a list of fixed rows from two resource arrays,
 * then asks the server for the hospital's activities and splices them in as a group that can be
 * collapsed. The bound list datasource holds the rows on screen, while datasource1 holds the
 * activity rows whenever the group is collapsed. onItemClick moves rows between the two lists to
 * expand or collapse the group, and hands every other click to iBase, which must implement
 * OnItemCLickInterface.
 */
package com.syvero.baby.pm.babycenter;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.android.log.Log;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.interfaces.OnItemCLickInterface;
import com.syvero.baby.model.babycenter.OrderView_hospital;
import com.syvero.baby.model.babycenter.Orderable;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.adapterview.ItemClickEvent;

@PresentationModel
public class HospitalActPM extends BasePM {
	List<OrderView_hospital> datasource;
	List<OrderView_hospital> datasource1;
	private String background;
	private int return_img;

	public HospitalActPM(BaseInterface iBase) {
		super("活动列表", View.GONE, iBase);
		background = "drawable://" + R.drawable.bg;
		return_img = R.drawable.icon_return;
		// Both lists start empty; onItemClick later reads an empty datasource1 to mean that the
		// group is open or not loaded yet.
		datasource = new ArrayList<OrderView_hospital>();
		datasource1 = new ArrayList<OrderView_hospital>();
		Resources res = MyApp.getInstance().getResources();
		TypedArray typedArray = res.obtainTypedArray(R.array.order_img_items_hospital);
		String[] items = res.getStringArray(R.array.order_items_hospital);
		OrderView_hospital item;
		// The name array and the icon array are matched by index, so they must list their entries
		// in the same order; an icon entry that is not a resource gives id 0.
		for (int i = 0; i < items.length; i++) {
			String itemName = items[i];
			item = new OrderView_hospital();
			int feedResId = typedArray.getResourceId(i, 0);
			item.setIcon(feedResId);
			item.setName(itemName);
			item.setJiantou(R.drawable.icon_jiantou_you2x);
			datasource.add(item);
		}
		// The TypedArray must be recycled once its ids are read, and it is not used after this.
		typedArray.recycle();
		loadData();
	}

	public void onItemClick(ItemClickEvent click) {
		int position = click.getPosition();
		OrderView_hospital item = datasource.get(position);
		// While the group is collapsed, datasource1 holds the activity rows; clicking the header
		// at index 1 puts them back at 2, 3 and so on, directly under it, then clears datasource1
		// to mark the group open.
		if (!datasource1.isEmpty()) {// 判断二级的集合是否为空
			if (item.getType() == OrderView_hospital.TYPE.EXPANDABLE) {// 判断是可展开类型
				for (int i = 0; i < datasource1.size(); i++) {
					OrderView_hospital me = datasource1.get(i);
					datasource.add(i + 2, me);
				}
				datasource1.clear();
				setDatasource(datasource);
				return;
			}
		} else { // 二级集合为空时
			if (item.getType() == OrderView_hospital.TYPE.EXPANDABLE) {
				// While the group is open, clicking its header gathers every SECOND row and
				// removes them from the visible list, which collapses the group again.
				for (OrderView_hospital me : datasource) {// 遍历原集合
					if (me.getType() == OrderView_hospital.TYPE.SECOND) {
						datasource1.add(me);
					}
				}
				item.setJiantou(R.drawable.icon_jiantou_you2x);
				datasource.removeAll(datasource1);
				setDatasource(datasource);
				return;
			} else if (item.getType() == OrderView_hospital.TYPE.SECOND) {
			}
		}
		// Any other click goes to the screen: an activity row passes its Orderable, and any other
		// row passes its icon resource id.
		OnItemCLickInterface oici = (OnItemCLickInterface) iBase;
		if (item.getType() == OrderView_hospital.TYPE.SECOND) {
			oici.expandableOnItemClick(item.getActivitylist());
		} else
			oici.onItemClick(datasource.get(position).getIcon());
	}

	public void loadData() {
		RequestParams p = new RequestParams();
		long hid = MyApp.getInstance().getLoginUser().getUser().getHid();
		p.put("hid", hid);
		MyApp.getnet().postJsonParamsReq("http://api.babyapp.example/baby-server/activity/list", p, new HttpHandler() {

			@Override
			protected void onReqSuccess(String data) {
				JSONObject jo = JSON.parseObject(data);
				JSONArray ja = jo.getJSONArray("list");
				// A response without a list array adds no rows and only shows a notice.
				if (ja != null) {
					List<Orderable> activities = JSON.parseArray(ja.toString(), Orderable.class);
					getData(activities);
				} else {
					iBase.showTaost("当前医院暂无活动");
				}

			}

			@Override
			protected void onReqFail(int statusCode, byte[] errorResponse) {
				Log.d(HospitalActPM.this, new String(errorResponse));
			}
		});
	}

	/**
	 * Inserts the header at index 1, after the first fixed row, so datasource needs at least one
	 * row from the resources or add(1, …) throws. The activities go at index 2 onward (three
	 * activities land at 2, 3 and 4) and are then moved into datasource1, so the group starts
	 * collapsed.
	 */
	private void getData(List<Orderable> activities) {
		OrderView_hospital item = new OrderView_hospital();
		item.setIcon(R.drawable.yuyue_icon4);
		item.setName("预约活动");
		item.setJiantou(R.drawable.icon_jiantou_you2x);
		item.setType(OrderView_hospital.TYPE.EXPANDABLE);
		datasource.add(1, item);
		for (int i = 0; i < activities.size(); i++) {
			OrderView_hospital m = new OrderView_hospital();
			m.setName(activities.get(i).getName());
			m.setPaddingLeft(80);
			m.setIcon(R.drawable.icon_yiyuan);
			m.setJiantou(R.drawable.icon_jiantou_you2x);
			m.setType(OrderView_hospital.TYPE.SECOND);
			m.setActivitylist(activities.get(i));
			datasource.add(i + 2, m);
		}
		for (OrderView_hospital me : datasource) {// 遍历原集合
			if (me.getType() == OrderView_hospital.TYPE.SECOND) {
				datasource1.add(me);
			}
		}
		datasource.removeAll(datasource1);
		setDatasource(datasource);
	}

	public void finishUI() {
		iBase.finishUI();
	}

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

	@ItemPresentationModel(HospitalActItemPM.class)
	public List<OrderView_hospital> getDatasource() {
		// Replaces a null list with an empty one, so the binding never receives null.
		if (datasource == null) {
			datasource = new ArrayList<OrderView_hospital>();
		}
		return datasource;
	}

	public void setDatasource(List<OrderView_hospital> datasource) {
		this.datasource = datasource;
	}

	public List<OrderView_hospital> getDatasource1() {
		return datasource1;
	}

	public void setDatasource1(List<OrderView_hospital> datasource1) {
		this.datasource1 = datasource1;
	}
}
