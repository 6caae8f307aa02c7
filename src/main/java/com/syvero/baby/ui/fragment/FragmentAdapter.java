/*
 * Pager adapter over a list of fragments that setFragments replaces as a whole and clear empties.
 * The pager sees either change after notifyDataSetChanged.
 */
package com.syvero.baby.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fgs) {
		// A null list is ignored and keeps the current pages. Otherwise the contents are copied,
		// so later edits to fgs do not affect the adapter.
		if (fgs != null) {
			pageFragments.clear();
			pageFragments.addAll(fgs);
		}
	}

	public void clear() {
		pageFragments.clear();
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie between 0 and getCount() - 1, or the list lookup throws.
		return pageFragments == null ? null : pageFragments.get(position);
	}

	@Override
	public int getCount() {
		return pageFragments == null ? 0 : pageFragments.size();
	}
	

	@Override
	public int getItemPosition(Object object) {
		// 加了这个方法后，adapter.notifyDataSetChanged()才能起作用
		return PagerAdapter.POSITION_NONE;
	}
}
