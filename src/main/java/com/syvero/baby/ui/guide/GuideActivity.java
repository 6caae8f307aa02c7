/*
 * Shows three intro pages in a ViewPager. When the start button on the last page is tapped, it
 * stores isFirstIn=false in the first_pref preferences, opens MainActivity and closes itself. Each
 * page is inflated once in onCreate, and the adapter adds and removes those same views as the
 * pager scrolls.
 */
package com.syvero.baby.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.baby.R;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.utils.IntentUtil;

/**
 * First-run intro pages; the start button on the last page marks the first run done and opens home.
 */
public class GuideActivity extends Activity {

	private static final int[] PAGES = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		final View[] views = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			// The page is inflated with no parent, so its root's layout params are dropped and the
			// pager sizes each page itself.
			views[i] = getLayoutInflater().inflate(PAGES[i], null);
		}
		views[PAGES.length - 1].findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is stored before the next screen
				// opens.
				getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
				IntentUtil.jump(GuideActivity.this, MainActivity.class, null, false);
				finish();
			}
		});
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the whole match
				// test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
