// Stand-in for the qd FFmpeg video recorder (a device): "records" a tiny .mp4 placeholder and finishes.
package com.qd.recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.baby.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extras in: cardId, stageId, recordingTime, sort (ints; only cardId is used, for the name). Writes
 * AppConfig.movieDir/<cardId>_<millis>.mp4 (an mp4 "ftyp" box only), returns RESULT_OK with the
 * extra "path" (also kept in lastPath), or RESULT_CANCELED if the file cannot be written.
 */
public class FFmpegRecorderActivity extends Activity {
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm'};
    public static String lastPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int cardId = getIntent().getIntExtra("cardId", -1);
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
            lastPath = file.getPath();
            setResult(RESULT_OK, new Intent().putExtra("path", lastPath));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
