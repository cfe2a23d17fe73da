/*
 * Stand-in for the XTC watch sign-in SDK (not to be had here); see AuthApiManager.
 */
package com.xtc.authapi.interfaces;

import com.xtc.authapi.communication.BaseRequest;
import com.xtc.authapi.communication.BaseResponse;

public interface IAuthApiEventHandler {

    void onReq(BaseRequest request);

    void onResp(BaseResponse response);
}
