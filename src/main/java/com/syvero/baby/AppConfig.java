/*
 * Process-wide settings: storage paths under a hidden folder on external storage, plus screen and
 * crop sizes that MyApp fills at startup.
 */
package com.syvero.baby;

import android.os.Environment;

public class AppConfig {
    public static boolean DEBUG = true;
public static String rootDir = Environment.getExternalStorageDirectory()
        + "/.baby2";

    public static final String movieDir = rootDir + "/movies";
    public static final String imgageDir = rootDir + "/imgages";
    public static final String downMovieDir = rootDir + "/downloads";

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set by MyApp.initConfig; a 720-pixel-wide screen gives 576 by 384.
     */
    public static int cropImgWidth;
    public static int cropImgHeight;
}
