// Stand-in for the old WeChat SDK: makes the API; the WeChat app itself is played by WXApi.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    /** Whether WeChat is installed on the device. */
    public static boolean installed = true;
    /** The user's answer to the next request: ERR_OK, ERR_USER_CANCEL or ERR_AUTH_DENIED. */
    public static int answer = BaseResp.ErrCode.ERR_OK;
    /** The last share request WeChat received. */
    public static SendMessageToWX.Req lastShare;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }
}
