/*
 * Stand-in for the XTC watch sign-in SDK (not to be had here); see AuthApiManager.
 */
package com.xtc.authapi.communication;

public class SendAuth {

    public static class Req extends BaseRequest {
        public String appId;
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResponse {
        public String code;
    }
}
