/*
 * Stand-in for the XTC watch share SDK (not to be had here). The watch's XTC app, not here either,
 * answers with an Intent that carries _xtc_api_response_code (0 is success): with
 * _xtc_share_ext_info it is a share request, else a reply to a share, with _xtc_share_error_desc.
 * Other intents are ignored.
 */
package com.xtc.shareapi.share.manager;

import android.content.Context;
import android.content.Intent;

import com.xtc.shareapi.share.communication.BaseResponse;
import com.xtc.shareapi.share.communication.ShowMessageFromXTC;
import com.xtc.shareapi.share.interfaces.IResponseCallback;

public class XTCCallbackImpl {

    public XTCCallbackImpl(Context context) {
    }

    public void handleIntent(Intent intent, IResponseCallback callback) {
        if (!intent.hasExtra("_xtc_api_response_code")) {
            return;
        }
        int code = intent.getIntExtra("_xtc_api_response_code", -1);
        if (intent.hasExtra("_xtc_share_ext_info")) {
            callback.onReq(new ShowMessageFromXTC.Request(intent.getStringExtra("_xtc_share_ext_info"), code));
        } else {
            callback.onResp(code == 0, new BaseResponse(code, intent.getStringExtra("_xtc_share_error_desc")));
        }
    }
}
