/*
 * Stand-in for the XTC watch billing SDK (not to be had here); see PayApiManager.
 */
package com.xtc.payapi.contact;

import android.graphics.Bitmap;

import java.math.BigDecimal;

public class SendPayMesToXTC {

    public static class Request extends BaseRequest {
        public String appId;
        public String orderId;
        public String openId;
        public String checkCode;
        public BigDecimal totalPrice;
        public String describeTitle;
        public int payType;
        public String productInfos;
        public Bitmap thumbImage;

        public void setThumbImage(Bitmap thumbImage) {
            this.thumbImage = thumbImage;
        }
    }
}
