// Stand-in for the qd FFmpeg video recorder: the device part "records" a tiny .mp4 placeholder; the recording is
// then handed on for real, as CameraActivity hands on a photo: uploaded to the file server and posted as the card's task.
package com.qd.recorder;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.AppConfig;
import com.syvero.baby.MyApp;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.MyUploadData;
import com.syvero.baby.model.UploadResult;
import com.syvero.baby.net.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extras in: cardId, stageId, recordingTime, sort (ints). Writes AppConfig.movieDir/<cardId>_<millis>.mp4 (an mp4
 * "ftyp" box only), uploads it to the file server's videoupload, posts card/task with the returned url, keeps a
 * MyUploadData row (taskType "video"), toasts the outcome and finishes.
 */
public class FFmpegRecorderActivity extends Activity {
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm'};
    private int cardId, stageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardId = getIntent().getIntExtra("cardId", -1);
        stageId = getIntent().getIntExtra("stageId", -1);
        File dir = new File(AppConfig.movieDir);
        File file = new File(dir, cardId + "_" + System.currentTimeMillis() + ".mp4");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(FTYP);
            } finally {
                out.close();
            }
            upload(file);
        } catch (IOException e) {
            toast("录制失败");
        }
    }

    private void upload(final File file) throws IOException {
        RequestParams params = new RequestParams();
        params.put("file", file);
        MyApp.getnet().postReq("http://files.babyapp.example/file-server/videoupload?idoo=" + file.getName()
                + "&accessId=YOUR_ACCESS_ID&accessKey=YOUR_ACCESS_KEY", params, new HttpHandler() {

            @Override
            protected void onReqSuccess(String data) {
                createTask(JSON.parseObject(data, UploadResult.class).getUrl(), file.getPath());
            }

            @Override
            protected void onReqFail(int code, byte[] err) {
                toast("上传失败:" + new String(err));
            }
        });
    }

    private void createTask(final String url, final String filePath) {
        final Baby baby = MyApp.getInstance().getBaby();
        if (baby == null) {
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("bid", baby.getBid());
        params.put("stageId", stageId);
        params.put("cardId", cardId);
        params.put("url", url);
        params.put("img", "");
        MyApp.getnet().postJsonParamsReq("http://api.appsite.example/baby-server/card/task", params, new HttpHandler() {

            @Override
            protected void onReqSuccess(String data) {
                MyUploadData mud = new MyUploadData();
                mud.setBid(baby.getBid());
                mud.setCardId(cardId);
                mud.setTaskId(JSON.parseObject(data).getIntValue("taskId"));
                mud.setTaskType("video");
                mud.setUploadTime(System.currentTimeMillis());
                mud.setUrl(url);
                mud.setFilePath(filePath);
                mud.setExpire(24);
                MyApp.getDb().save(mud);
                toast("上传成功");
            }

            @Override
            protected void onReqFail(int code, byte[] err) {
                toast("创建任务失败:" + new String(err));
            }
        });
    }

    // The outcome is toasted as the camera does; the recorder has nothing left to show.
    private void toast(String text) {
        MyApp.getInstance().getToastUtils().showToast(text);
        finish();
    }
}
