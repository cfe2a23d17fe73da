/*
 * Checks the login, share and pay round trips on channel 0. AppActivity starts a request activity,
 * and the reply comes back as a new intent whose extras decide the toast, the game callback and
 * the analytics event. Robolectric records the started activities, the toasts and the
 * TalkingDataGA log lines that these tests read back. Channels above 1 make none of these
 * requests.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.game.ShadowAppActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

public class XtcTest extends GameTest {

    /**
     * Returns the newest TalkingDataGA log line; an empty log makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static String lastAnalytics() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TalkingDataGA");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loginSendsTheAuthRequestAndReportsTheReply() throws Exception {
        ActivityController<AppActivity> controller = controller(0);
        controller.get().sendReq();
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        // The app id, the scope "1,4" and the state "none" are joined with spaces so one assertion
        // checks all three.
        assertEquals("YOUR_XTC_APP_ID 1,4 none",
                sent.getStringExtra("appId") + " " + sent.getStringExtra("scope") + " " + sent.getStringExtra("state"));

        // The error code "000001" with an auth code counts as success, and the game gets err as
        // the number 1 plus the code. Any other error code comes back as the original string, with
        // no code.
        controller.newIntent(new Intent().putExtra("_xtc_auth_error_code", "000001").putExtra("_xtc_auth_code", "c0de"));
        assertEquals("{\"err\":1,\"code\":\"c0de\"}", received("nativeOnCallBack(xtcCodeCallBack, "));
        // Cleared so received cannot return the success callback above.
        ShadowAppActivity.calls.clear();
        controller.newIntent(new Intent().putExtra("_xtc_auth_error_code", "000003"));
        assertEquals("{\"err\":\"000003\"}", received("nativeOnCallBack(xtcCodeCallBack, "));
    }

    private static void share(ActivityController<AppActivity> controller, int code) {
        controller.newIntent(new Intent().putExtra("_xtc_api_response_code", code));
    }

    @Test
    public void shareRepliesAndRequests() {
        ActivityController<AppActivity> controller = controller(0);
        // Response code 0 is success: a toast, nativeShareResult(true) and an analytics event with
        // ok=1.
        share(controller, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("nativeShareResult(true)"), ShadowAppActivity.calls);
        assertEquals("onEvent share {ok=1}", lastAnalytics());
        // Code 8 gets its own failure toast. Code 11 shows none, since the toast count stays at 2,
        // yet the game still gets nativeShareResult(false) as the third call.
        share(controller, 8);
        assertEquals("分享失败, 网络超时!", ShadowToast.getTextOfLatestToast());
        share(controller, 11);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("nativeShareResult(false)", ShadowAppActivity.calls.get(2));

        // With the share extension info "lb", the success event is logged under shareLb instead of
        // share.
        controller.newIntent(new Intent().putExtra("_xtc_api_response_code", 0).putExtra("_xtc_share_ext_info", "lb"));
        assertTrue(lastAnalytics().startsWith("onEvent shareLb "));
    }

    private static void pay(ActivityController<AppActivity> controller, String code) {
        controller.newIntent(new Intent().putExtra("_xtc_pay_error_code", code));
    }

    @Test
    public void payRequestAndReplies() throws Exception {
        ActivityController<AppActivity> controller = controller(0);
        // The order JSON is lenient, with unquoted keys and values, which org.json's parser
        // accepts. refundOrderId must become the orderId extra, and totalFee must become a
        // BigDecimal that keeps the scale of "3.50", because BigDecimal.equals compares scale.
        AppActivity.startPay("{appId:a, refundOrderId:o1, openId:u, checkCode:k, totalFee:'3.50', title:t,"
                + " productInfos:[{productId:p1, productName:seeds, price:'3.50', number:1}]}");
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("o1", sent.getStringExtra("orderId"));
        assertEquals(new BigDecimal("3.50"), sent.getSerializableExtra("totalPrice"));
        assertEquals("p1", new JSONArray(sent.getStringExtra("productInfos")).getJSONObject(0).getString("productId"));

        // Pay error code "1" is success: a toast and an xtcPayCallBack with an empty payload.
        // "12013" gets its own toast, and "7" shows none, as the count stays at 2.
        pay(controller, "1");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("nativeOnCallBack(xtcPayCallBack, )"), ShadowAppActivity.calls);
        pay(controller, "12013");
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        pay(controller, "7");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void channelsAbove1MakeNoManagers() {
        // Channel 2 neither starts the auth activity nor reacts to a pay reply, not even with a
        // toast.
        ActivityController<AppActivity> controller = controller(2);
        controller.get().sendReq();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        pay(controller, "1");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
