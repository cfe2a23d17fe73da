/*
 * Stand-in for the XTC watch billing SDK (not to be had here); see PayApiManager.
 */
package com.xtc.payapi.contact;

public interface IPayResponseCallback {

    void onRequest(BaseRequest request);

    void onResponse(BaseResponse response);
}
