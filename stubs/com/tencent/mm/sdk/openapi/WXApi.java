// Stand-in for the old WeChat SDK: plays WeChat, answering through <package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApi implements IWXAPI {
    static final String TYPE = "_wxapi_command_type";
    static final String ERR_CODE = "_wxapi_baseresp_errcode";
    static final String ERR_STR = "_wxapi_baseresp_errstr";
    static final String TRANSACTION = "_wxapi_baseresp_transaction";
    static final String CODE = "_wxapi_sendauth_resp_token";
    static final String STATE = "_wxapi_sendauth_resp_state";
    static final int AUTH = 1;
    static final int SHARE = 2;
    private static int codes;

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.appId = appId;
    }

    /**
     * Always true here, while WeChat's SDK returns false when WeChat is not installed.
     */
    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return WXAPIFactory.installed;
    }

    /**
     * Unlike WeChat's SDK, which checks the request's fields and hands it to WeChat for the user
     * to answer, this answers at once: it starts the app's own WXEntryActivity with
     * WXAPIFactory.answer and, for a granted login, a made-up code.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!WXAPIFactory.installed || appId == null) {
            return false;
        }
        int answer = WXAPIFactory.answer;
        String pkg = context.getPackageName();
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ERR_CODE, answer)
                .putExtra(TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.putExtra(TYPE, AUTH).putExtra(STATE, ((SendAuth.Req) req).state);
            if (answer == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(CODE, "wxcode-" + (++codes));
            }
        } else if (req instanceof SendMessageToWX.Req) {
            WXAPIFactory.lastShare = (SendMessageToWX.Req) req;
            intent.putExtra(TYPE, SHARE);
        } else {
            return false;
        }
        if (answer != BaseResp.ErrCode.ERR_OK) {
            intent.putExtra(ERR_STR, answer == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancelled" : "denied");
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(TYPE, 0) == AUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(CODE);
            auth.state = intent.getStringExtra(STATE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra(ERR_STR);
        resp.transaction = intent.getStringExtra(TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
