/*
 * Hosts the update screen for a CheckUpdatePM and installs the downloaded package. When started
 * with a "url" extra, the prompt is filled in straight from the extras; otherwise pm.check() asks
 * the update server and sets the same fields. The PM later calls installApk, which hands the file
 * to the system package viewer and closes this screen.
 */
package com.syvero.baby.updata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syvero.baby.R;
import com.syvero.baby.ui.BaseActivity;

import java.io.File;

public class CheckUpdateActivity extends BaseActivity implements CheckUpdateInterface {
    CheckUpdatePM pm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pm = new CheckUpdatePM(this);
        setContentView(R.layout.check_update, pm);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Sets the same state check() sets for a newer version, so no server query is made.
            // getBoolean gives false when "force_online" is absent, which shows the second button.
            if (bundle != null && bundle.containsKey("url")) {
                String url = bundle.getString("url");
                boolean force_online = bundle.getBoolean("force_online");
                pm.setUrl(url);
                pm.setCircel_progress_bar_visibility(View.GONE);
                pm.setLinearlayout_visibility(View.VISIBLE);
                pm.setButton1_visibility(View.VISIBLE);
                if (!force_online) {
                    pm.setButton2_visibility(View.VISIBLE);
                }
                pm.setMessage("有新的版本需要更新");
            } else {
                pm.check();
            }
        }

    }

    @Override
    public void installApk(File apkFile) {
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(intent);
        // Closes the update screen as soon as the installer has been launched.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
