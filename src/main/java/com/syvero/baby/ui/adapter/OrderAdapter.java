/*
 * Supplies list rows for a collection of MyOrder entries, binding each one to an inflated
 * order_item view through a cached ViewHolder. Each row shows the exam title and appointment date,
 * one address string shared by every row, and a status label chosen from getRestate. The
 * change_doctor view on a row opens CommitOrderActivity with that row's order and flag 1, and is
 * hidden for statuses 2 and 3. The list is held by reference, so changes to it appear only after
 * notifyDataSetChanged.
 */
package com.syvero.baby.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.model.babycenter.order.MyOrder;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.babycenter.CommitOrderActivity;
import com.syvero.baby.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	/**
	 * Kept by reference; getCount, getItem and getView all read it directly.
	 */
	List<MyOrder> list;
	/**
	 * Used as the starting screen for the CommitOrderActivity jump in each row's click listener.
	 */
	private BaseActivity context;
	
	
	/**
	 * 医院地址
	 */
	private String address;
	
	
	
	
	public String getAddress() {
		return address;
	}
	/**
	 * The same address is shown on every row, so after setting it the list must be refreshed
	 * before visible rows pick it up.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public OrderAdapter(BaseActivity context,List<MyOrder> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list=list;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// New rows are inflated once and their child views stored in the tag. Recycled rows reuse
		// that tag, so every field below must be set on every call or values from another order
		// stay visible.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.order_item, null);//order_item
			viewHolder.order_title = (TextView) convertView
					.findViewById(R.id.order_title);
			viewHolder.order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			viewHolder.order_address = (TextView) convertView
					.findViewById(R.id.order_address);
			viewHolder.order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			viewHolder.change_doctor = (TextView) convertView
					.findViewById(R.id.change_doctor);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		 // Captured as final so the click listener sends the order for this position, even after
		 // the view is recycled.
		 final MyOrder order=list.get(position) ;
		
		
		
		// Title and date are only filled when the order has an exam attached, and cleared when not.
		if(list.get(position).getBabyBodyExam()!=null)
		{
			viewHolder.order_title.setText(list.get(position).getBabyBodyExam().getExamTitle());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			  // getAppointTime is treated as epoch milliseconds and formatted in the device's
			  // default time zone.
			  Date date = new Date(list.get(position).getAppointTime());
			viewHolder.order_time.setText(sdf.format(date));
			
		}
		else
		{
			viewHolder.order_title.setText("");
			viewHolder.order_time.setText("");
		}
		
		
		
		viewHolder.order_address.setText(address);
		
		// 复用的视图可能被隐藏过，先恢复
		viewHolder.change_doctor.setVisibility(View.VISIBLE);
		// Statuses 0 to 3 set both text and color: pending confirmation, confirmed, cancelled and
		// completed. Status 1024 blanks the text but keeps the color left by the last order bound
		// to this view. Any other value leaves text and color untouched.
		switch (list.get(position).getRestate()) {
		case 0:
			viewHolder.order_status.setText("确认中");
			viewHolder.order_status.setTextColor(Color.parseColor("#efc32a"));
			break;
		case 1:
			viewHolder.order_status.setText("已确认");
			viewHolder.order_status.setTextColor(Color.parseColor("#62d363"));
			break;
		case 2:
			viewHolder.order_status.setText("已取消");
			viewHolder.order_status.setTextColor(Color.parseColor("#a3a6a8"));
			viewHolder.change_doctor.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.order_status.setText("已完成");
			viewHolder.order_status.setTextColor(Color.parseColor("#ea84a2"));
			viewHolder.change_doctor.setVisibility(View.GONE);
			break;
		case 1024:
			viewHolder.order_status.setText("");
			break;
		default:
			break;
		}
		
		// A new listener replaces the old one on every bind, so a recycled row never opens the
		// previous order.
		viewHolder.change_doctor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle data=new Bundle();
				data.putSerializable("myOrder", order);
				data.putInt("flag", 1);
				IntentUtil.jump(context, CommitOrderActivity.class, data, true);
				
			}
		});
		
		
		return convertView;
	}

	/**
	 * Caches the five child views of one row so that findViewById runs only when a row is
	 * inflated.
	 */
	public final class ViewHolder {
		 public TextView order_title;
		 public TextView order_time;
		 public TextView order_address;
		 
		 public TextView order_status;
		 public TextView change_doctor;
		
	}

}
