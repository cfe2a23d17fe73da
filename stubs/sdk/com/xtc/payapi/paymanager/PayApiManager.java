/*
 * Stand-in for the XTC watch billing SDK (not to be had here). A pay request is an Intent with the
 * action xtc.pay.REQUEST and the request's fields as extras, started for the watch's XTC app,
 * which is not here either: nothing is ever paid by itself. A reply is an Intent that carries
 * _xtc_pay_error_code ("1" is paid); other intents are ignored.
 */
package com.xtc.payapi.paymanager;

import android.content.Context;
import android.content.Intent;

import com.xtc.payapi.contact.BaseResponse;
import com.xtc.payapi.contact.IPayResponseCallback;
import com.xtc.payapi.contact.SendPayMesToXTC;

public class PayApiManager {

    private final Context mContext;

    public PayApiManager(Context context) {
        mContext = context;
    }

    public void sendRequestToXTC(SendPayMesToXTC.Request req) {
        mContext.startActivity(new Intent("xtc.pay.REQUEST")
                .putExtra("appId", req.appId)
                .putExtra("orderId", req.orderId)
                .putExtra("openId", req.openId)
                .putExtra("checkCode", req.checkCode)
                .putExtra("totalPrice", req.totalPrice)
                .putExtra("describeTitle", req.describeTitle)
                .putExtra("payType", req.payType)
                .putExtra("productInfos", req.productInfos)
                .putExtra("thumbImage", req.thumbImage));
    }

    public void handleIntent(Intent intent, IPayResponseCallback callback) {
        if (!intent.hasExtra("_xtc_pay_error_code")) {
            return;
        }
        BaseResponse response = new BaseResponse();
        response.errorCode = intent.getStringExtra("_xtc_pay_error_code");
        callback.onResponse(response);
    }
}
