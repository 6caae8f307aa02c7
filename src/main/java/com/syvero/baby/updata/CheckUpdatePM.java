/*
 * Holds the bindable state of the update screen and runs the version check and package download.
 * The constructor starts in a loading state, with spinner and message shown and buttons and
 * progress bar hidden. check(), or the activity's setters, switch to the prompt. ok() downloads
 * from url while reporting a percentage, writes the bytes into the cache directory and calls
 * installApk. cancle() just closes the screen. Each failure path shows a toast and calls
 * finishUI().
 */
package com.syvero.baby.updata;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.syvero.baby.MyApp;
import com.syvero.baby.interfaces.BaseInterface;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.pm.BasePM;
import com.syvero.baby.utils.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.robobinding.widget.view.ClickEvent;

public class CheckUpdatePM extends BasePM {
    /**
     * The visibility fields hold View constants such as View.VISIBLE or View.GONE.
     */
    private int circel_progress_bar_visibility;
    public int getCircel_progress_bar_visibility() {
        return circel_progress_bar_visibility;
    }
    public void setCircel_progress_bar_visibility(int circel_progress_bar_visibility) {
        this.circel_progress_bar_visibility = circel_progress_bar_visibility;
    }
    private int horizontal_progress_bar_visibility;
    public int getHorizontal_progress_bar_visibility() {
        return horizontal_progress_bar_visibility;
    }
    public void setHorizontal_progress_bar_visibility(
            int horizontal_progress_bar_visibility) {
        this.horizontal_progress_bar_visibility = horizontal_progress_bar_visibility;
    }
    private int button1_visibility;
    public int getButton1_visibility() {
        return button1_visibility;
    }
    public void setButton1_visibility(int button1_visibility) {
        this.button1_visibility = button1_visibility;
    }
    private int button2_visibility;
    public int getButton2_visibility() {
        return button2_visibility;
    }
    public void setButton2_visibility(int button2_visibility) {
        this.button2_visibility = button2_visibility;
    }
    private int linearlayout_visibility;
    public int getLinearlayout_visibility() {
        return linearlayout_visibility;
    }
    public void setLinearlayout_visibility(int linearlayout_visibility) {
        this.linearlayout_visibility = linearlayout_visibility;
    }
    private int message_visibility;
    public int getMessage_visibility() {
        return message_visibility;
    }
    public void setMessage_visibility(int message_visibility) {
        this.message_visibility = message_visibility;
    }
    private String message;
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Download percentage from 0 to 100, written by onProgress.
     */
    private int progress;
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }


    /**
     * Callback for toasts and closing the screen; ok() casts it to CheckUpdateInterface, so the
     * object passed in must implement that too.
     */
    private BaseInterface iBase;

    public CheckUpdatePM(BaseInterface iBase) {
        super("发现", View.VISIBLE, iBase);
        circel_progress_bar_visibility = View.VISIBLE;
        horizontal_progress_bar_visibility = View.GONE;
        button1_visibility = View.GONE;
        button2_visibility = View.GONE;
        linearlayout_visibility = View.GONE;
        message_visibility = View.VISIBLE;
        message = "正在加载...";
        progress = 0;
        this.iBase = iBase;
    }

    public void check() {
        // The JSON reply supplies "version", "url" and "force_online"; url is stored in the field
        // that ok() later reads.
        MyApp.getnet().getReq("http://update-server.example/file-server/appver/new/baby_android", new HttpHandler() {

            @Override
            protected void onReqSuccess(String content) {
                MyLog.d("NetConstants.CHECK_UPDATE", content);
                JSONObject jsonObject = JSON.parseObject(content);
                String last_version = jsonObject.getString("version");
                url = jsonObject.getString("url");
                // getBooleanValue yields false for a missing key, so the second button is then
                // shown.
                boolean force_online = jsonObject.getBooleanValue("force_online");
                String this_version = MyApp.getVersion();
                MyLog.d("this_version", this_version);
                // Example: installed 1.9 against server 1.10 compares "9" with "10" by length, 1 -
                // 2 = -1, so the prompt appears; an equal or higher installed version toasts and
                // closes.
                if (compareVersion(this_version, last_version) < 0) {
                    setCircel_progress_bar_visibility(View.GONE);
                    setLinearlayout_visibility(View.VISIBLE);
                    setButton1_visibility(View.VISIBLE);
                    if (!force_online) {
                        setButton2_visibility(View.VISIBLE);
                    }
                    setMessage("有新的版本需要更新");
                } else {
                    iBase.showToast("已经是最新的版本");
                    iBase.finishUI();
                }
            }

            @Override
            protected void onReqFail(int reason, byte[] content) {
                iBase.showToast("检查更新失败");
                iBase.finishUI();
            }
        });
    }

    public void ok(ClickEvent clickEvent) {
        setButton1_visibility(View.GONE);
        setHorizontal_progress_bar_visibility(View.VISIBLE);
        // The binary handler only accepts responses of this content type; any other type ends in
        // onFailure.
        String[] allowedTypes = new String[]{"application/vnd.android.package-archive"};
        MyApp.getnet().getReq(url, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(final int statusCode, Header[] headers, final byte[] binaryData) {
                MyLog.d("update", "statusCode:" + statusCode);
                // The app's own cache: no other app can replace the package before it is installed.
                boolean produce_file = produceFile(binaryData, MyApp.getInstance().getCacheDir().getPath(), "baby.apk");
                MyLog.d("update", MyApp.getInstance().getCacheDir().getPath());
                if (produce_file) {
                    // Rebuilds the same path produceFile wrote to: cache directory plus
                    // "/baby.apk".
                    File apkFile = new File(MyApp.getInstance().getCacheDir().getPath() + "/baby.apk");
                    // The installer, another app, only reads it.
                    apkFile.setReadable(true, false);
                    ((CheckUpdateInterface) iBase).installApk(apkFile);
                } else {
                    iBase.showToast("更新失败");
                    iBase.finishUI();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                MyLog.d("update", "onFailure:" + statusCode + "，" + error.toString());
                iBase.showToast("更新失败");
                iBase.finishUI();

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Example: 512000 of 2048000 bytes gives ratio 0.25 and progress 25; the cast
                // truncates, so 100 shows only once every byte has arrived.
                float ratio = (float) bytesWritten / (float) totalSize;
                int progress = (int) (ratio * 100);
                // Only increases update the UI, so repeated callbacks within one percent are
                // dropped; since lastProgress starts at 0, 0% is never displayed.
                if (progress > lastProgress) {
                    setMessage("已下载 " + progress + "%");
                    setProgress(progress);
                    lastProgress = progress;
                }
            }
        });
    }

    /** Compares dotted versions part by part as numbers: a part with more digits is larger, so 1.10 is newer than 1.9. */
    public static int compareVersion(String a, String b) {
        // split takes a regular expression, so the dot is escaped.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            // Parts of equal length fall back to a case-insensitive string comparison, which for
            // digits follows numeric order: "12" against "13" returns -1.
            int d = x[i].length() != y[i].length() ? x[i].length() - y[i].length() : x[i].compareToIgnoreCase(y[i]);
            if (d != 0) {
                return d;
            }
        }
        // When all shared parts match, the version with more parts is newer: "1.2.1" against "1.2"
        // returns 1.
        return x.length - y.length;
    }

    /**
     * Returns true once write() has succeeded; an exception from any earlier step is printed and
     * gives false.
     */
    public boolean produceFile(byte[] bfile, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + "/" + fileName);
            // The file is recreated on each call, so only the latest download remains.
            if (file.exists()) {//如果有就删了
                file.delete();
            }
            file.createNewFile();

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing bos flushes its buffer into fos and closes fos as well; the second close
            // then has no effect.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void cancle(ClickEvent clickEvent) {
        iBase.finishUI();
    }
    /**
     * Highest percentage displayed so far, compared against in onProgress.
     */
    private int lastProgress;
    public int getLastProgress() {
        return lastProgress;
    }
    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    /**
     * Package download address, set by check() from the server reply or by the activity from its
     * extras; ok() reads it.
     */
    private String url;
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

}
