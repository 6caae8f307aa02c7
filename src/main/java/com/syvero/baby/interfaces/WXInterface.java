/*
 * WeChat login contract: outcome callbacks, an install check with install guidance, an auth
 * request, and registering an app token for a user id.
 */
package com.syvero.baby.interfaces;

public interface WXInterface {

    public void success();

    public void failed(String error);

    public boolean isWXAppInstalled();

    public void authReq();

    public void guideInstallWX();

    public void add_app_token(long userId);
}
