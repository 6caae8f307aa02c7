/*
 * Adapts a list of Calalog entries to ListView rows: getView reads each entry's name, level,
 * children, expanded and highlight flags to fill a treeview_item row. Rows are added and removed
 * by changing elements through add and removeAll, while elementsData is only held and handed back.
 */
package com.syvero.baby.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.baby.R;
import com.syvero.baby.model.Calalog;

import java.util.ArrayList;

/**
 * Rows of a catalog tree: elements are the rows shown, elementsData every entry below the top level.
 * Folders show an arrow; rows are indented by their level.
 */
public class TreeViewAdapter extends BaseAdapter {

	private ArrayList<Calalog> elements;
	private ArrayList<Calalog> elementsData;
	private LayoutInflater inflater;

	public TreeViewAdapter(ArrayList<Calalog> elements, ArrayList<Calalog> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<Calalog> getElements() {
		return elements;
	}

	public ArrayList<Calalog> getElementsData() {
		return elementsData;
	}

	/**
	 * This does not notify the list, so the insert shows only after notifyDataSetChanged is
	 * called.
	 */
	public void add(int position, Calalog c) {
		elements.add(position, c);
	}

	public void removeAll(ArrayList<Calalog> list) {
		elements.removeAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.treeview_item, parent, false);
		}
		Calalog c = elements.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.disclosureImg);
		TextView text = (TextView) convertView.findViewById(R.id.contentText);
		text.setText(c.getName());
		// The indent is 20dp per level, truncated before multiplying: density 1.5 gives 30px, so
		// level 2 is indented 60px.
		int indent = (int) (20 * parent.getResources().getDisplayMetrics().density) * c.getLevel();
		convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
		// INVISIBLE keeps the arrow's space, so names line up whether or not a row has children.
		img.setVisibility(c.isHasChildrens() ? View.VISIBLE : View.INVISIBLE);
		img.setImageResource(c.isExpanded() ? R.drawable.icon_jiantou_xia2x : R.drawable.icon_jiantou_you2x);
		// Both branches set a colour, so a recycled row drops an earlier highlight; 0 is
		// transparent.
		convertView.setBackgroundColor(c.isHighlight() ? 0xFFFFE8D6 : 0);
		return convertView;
	}
}
