/*
 * Fills a list with MyAct records. Each row shows the linked activity's title and address, the
 * appointment date and a coloured status label, plus a change button that opens CommitActActivity
 * with the record and flag 1. Rows are recycled: the ViewHolder is stored as the view's tag, and
 * every bind resets the fields it controls.
 */
package com.syvero.baby.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.baby.R;
import com.syvero.baby.model.MyAct;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.babycenter.CommitActActivity;
import com.syvero.baby.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActAdapter extends BaseAdapter{
	List<MyAct> list;
	LayoutInflater mInflater;
	private BaseActivity context;
	
	public ActAdapter(BaseActivity context,List<MyAct> list){
		this.context=context;
		this.mInflater=LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up once; recycled rows reuse the holder from
		// their tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.act_item, null);
			viewHolder.order_title=(TextView) convertView.findViewById(R.id.order_title);
			viewHolder.order_time=(TextView)convertView.findViewById(R.id.order_time);
			viewHolder.order_address=(TextView) convertView.findViewById(R.id.order_address);
			viewHolder.order_status=(TextView) convertView.findViewById(R.id.order_status);
			viewHolder.change_doctor=(TextView) convertView.findViewById(R.id.change_doctor);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
	final MyAct order=list.get(position);
	// Text is cleared when there is no linked activity, otherwise a recycled row would keep the
	// previous entry's title and address.
	if(list.get(position).getBabyActivity()!=null){
		viewHolder.order_address.setText(list.get(position).getBabyActivity().getAddress());
		viewHolder.order_title.setText(list.get(position).getBabyActivity().getName());
	}else{
		viewHolder.order_address.setText("");
		viewHolder.order_title.setText("");
	}
	
	SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
	// Date(long) reads the appointment time as milliseconds since the epoch; it is formatted as
	// year, month and day with Chinese unit characters.
	Date date=new Date(list.get(position).getAppointTime());
	viewHolder.order_time.setText(df.format(date));

	// 复用的条目可能之前被隐藏了
	viewHolder.change_doctor.setVisibility(View.VISIBLE);
	// States 0 to 3 set both text and colour, and states 2 and 3 also hide the change button. For
	// 1024 only the text is cleared, so the colour from the row's previous use remains, and any
	// other value leaves the old text as well.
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
	}
	
	// A new listener is attached on every bind so that it captures this position's record rather
	// than the one from the row's earlier use.
	viewHolder.change_doctor.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("myAct", order);
			bundle.putInt("flag",1);
			IntentUtil.jump(context, CommitActActivity.class, bundle, true);
			Toast.makeText(context, "更改活动", Toast.LENGTH_SHORT).show();
		}
	});
	return convertView;
	}
	
	/**
	 * Holds the looked-up child views of a row so that getView avoids repeated findViewById calls.
	 */
	public final class ViewHolder{
		public TextView order_time;
		public TextView change_doctor;
		public TextView order_title;
		public TextView order_address;	
		public TextView order_status;
	}
}
