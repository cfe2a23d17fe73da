/*
 * Stand-in for the XTC watch sign-in SDK (not to be had here). A request is an Intent with the
 * action xtc.auth.REQUEST and the extras appId, scope and state, started for the watch's XTC app,
 * which is not here either, so nothing answers on its own. A reply is an Intent that carries
 * _xtc_auth_error_code (and _xtc_auth_code); other intents are ignored.
 */
package com.xtc.authapi.manager;

import android.content.Context;
import android.content.Intent;

import com.xtc.authapi.communication.SendAuth;
import com.xtc.authapi.interfaces.IAuthApiEventHandler;

public class AuthApiManager {

    private final Context mContext;

    public AuthApiManager(Context context) {
        mContext = context;
    }

    public void sendRequestToXTC(SendAuth.Req req) {
        mContext.startActivity(new Intent("xtc.auth.REQUEST")
                .putExtra("appId", req.appId)
                .putExtra("scope", req.scope)
                .putExtra("state", req.state));
    }

    public void handleIntent(Intent intent, IAuthApiEventHandler handler) {
        if (!intent.hasExtra("_xtc_auth_error_code")) {
            return;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errorCode = intent.getStringExtra("_xtc_auth_error_code");
        resp.code = intent.getStringExtra("_xtc_auth_code");
        handler.onResp(resp);
    }
}
