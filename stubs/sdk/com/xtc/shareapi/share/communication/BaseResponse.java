/*
 * Stand-in for the XTC watch share SDK (not to be had here); see XTCCallbackImpl.
 */
package com.xtc.shareapi.share.communication;

public class BaseResponse {

    private final int code;
    private final String errorDesc;

    public BaseResponse(int code, String errorDesc) {
        this.code = code;
        this.errorDesc = errorDesc;
    }

    public int getCode() {
        return code;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
