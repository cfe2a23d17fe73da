/*
 * Stand-in for the XTC watch share SDK (not to be had here); see XTCCallbackImpl.
 */
package com.xtc.shareapi.share.interfaces;

import com.xtc.shareapi.share.communication.BaseResponse;
import com.xtc.shareapi.share.communication.ShowMessageFromXTC;

public interface IResponseCallback {

    void onReq(ShowMessageFromXTC.Request request);

    void onResp(boolean ok, BaseResponse response);
}
