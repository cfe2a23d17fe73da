/*
 * Stand-in for the XTC watch share SDK (not to be had here); see XTCCallbackImpl.
 */
package com.xtc.shareapi.share.communication;

public class ShowMessageFromXTC {

    public static class Request {
        private final String extInfo;
        private final int resultCode;

        public Request(String extInfo, int resultCode) {
            this.extInfo = extInfo;
            this.resultCode = resultCode;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
