package com.syvero.baby.constans;

public class NetConstants {

    /** WeChat open platform app id. */
    public static final String APP_ID = "wx0000000000000000";

    /** Backend login: POST {code} (the WeChat OAuth code), replies with the LoginUser. */
    public static final String LOGIN = "http://api.app-server.example/baby-server/user/login";
}
