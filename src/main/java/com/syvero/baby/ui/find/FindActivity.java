/*
 * Hub screen whose layout is bound to a FindPM that loads its data on creation. Clicks come back
 * through viewClick and open MainActivity, the experts web page or the book list.
 */
package com.syvero.baby.ui.find;

import android.os.Bundle;

import com.syvero.baby.R;
import com.syvero.baby.pm.find.FindPM;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.ui.MainActivity;
import com.syvero.baby.ui.book.BookListActivity;
import com.syvero.baby.utils.IntentUtil;

/**
 * 发现
 */
public class FindActivity extends BaseActivity {

    private FindPM pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pm = new FindPM(this);
        setContentView(R.layout.activity_find, pm);
        pm.loadData();
    }

    @Override
    public void viewClick(int viewId) {
        switch (viewId) {
            // Return goes explicitly to MainActivity and finishes this screen instead of relying
            // on the back stack.
            case R.id.return_img:
                IntentUtil.jump(this, MainActivity.class, null, true);
                finish();
                break;
            case R.id.experts:
                Bundle bundle = new Bundle();
                // ExpertsActivity appends '&token=...' to this address, which works because it
                // already has a query string. No source_type is passed, so the experts screen
                // keeps its default of 121.
                bundle.putString("activity_page",
                        "http://forum.example/baby/plugin.php?id=hw_syvero_login:login&referer=http%3a%2f%2fforum.example%2fbaby%2fplugin.php%3fid%3dwechat%3aaccess&tujiaapi=1");
                IntentUtil.jump(this, ExpertsActivity.class, bundle, true);
                break;
            case R.id.yuerbaike:

                IntentUtil.jump(this, BookListActivity.class, null, true);
                break;
        }
    }
}
