/*
 * Sends real connectivity broadcasts and checks the JSON the game receives. netMobile follows the
 * active network on the same 1/0/-1 scale as NetBroadcastReceiver, and disabled follows the app
 * uid's policy as NetworkPolicyForApp reads it. ShadowPolicy replaces the platform's policy lookup
 * only in the test that names it in @Config.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkPolicyManager;
import android.os.Looper;

import org.cocos2dx.game.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkTest extends GameTest {

    /** The platform's policy: mobile data is blocked for restrictedUid. */
    @Implements(NetworkPolicyManager.class)
    public static class ShadowPolicy {
        /**
         * -1 matches no app uid, so until a test sets it every uid gets policy 0, meaning no
         * restriction.
         */
        static int restrictedUid = -1;

        @Implementation
        protected int getUidPolicy(int uid) {
            // Answers with only the reject-metered-background bit, the bit that
            // isMobileTrafficDisabled tests.
            return uid == restrictedUid ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND : 0;
        }
    }

    private static String connect(AppActivity activity, int type) throws InterruptedException {
        // A negative type means no active network at all (null), not a disconnected one.
        NetworkInfo network = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Cleared before the broadcast so received can only match the answer to this change.
        ShadowAppActivity.calls.clear();
        // The broadcast is delivered to the receiver only when the main looper is idled on the
        // next line.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return received("nativeOnCallBack(xtcNetConnectCallBack, ");
    }

    private static String isNetWork() throws InterruptedException {
        ShadowAppActivity.calls.clear();
        AppActivity.isNetWork();
        return received("nativeOnCallBack(xtcNetConnectCallBack, ");
    }

    @Test
    public void networkChangesReachTheGame() throws Exception {
        AppActivity activity = launch(0);
        // netConnect must agree with each change: true for Wi-Fi or mobile, false with no network.
        assertEquals("{\"netMobile\":1,\"disabled\":false}", connect(activity, ConnectivityManager.TYPE_WIFI));
        assertTrue(activity.netConnect());
        assertEquals("{\"netMobile\":0,\"disabled\":false}", connect(activity, ConnectivityManager.TYPE_MOBILE));
        assertTrue(activity.netConnect());
        assertEquals("{\"netMobile\":-1,\"disabled\":false}", connect(activity, -1));
        assertFalse(activity.netConnect());
        // isNetWork answers on demand with the same JSON, here while the network is still absent.
        assertEquals("{\"netMobile\":-1,\"disabled\":false}", isNetWork());
    }

    @Test
    @Config(shadows = ShadowPolicy.class)
    public void restrictedMobileDataIsReported() throws Exception {
        AppActivity activity = launch(0);
        // Set after launch, from the launched app's uid, so only this app's mobile data counts as
        // blocked.
        ShadowPolicy.restrictedUid = activity.getApplicationInfo().uid;
        assertEquals("{\"netMobile\":0,\"disabled\":true}", connect(activity, ConnectivityManager.TYPE_MOBILE));
        assertEquals("{\"netMobile\":0,\"disabled\":true}", isNetWork());
    }

    @Test
    public void homeKeyEndsTheGame() {
        AppActivity activity = launch(0);
        assertEnds(activity, () -> {
            // The HOME key action goes through the connectivity receiver's path to onNetQhHome and
            // must end the game the way endGame does.
            activity.sendBroadcast(new Intent("com.qihoo360.kidwatch.key.HOME"));
            shadowOf(Looper.getMainLooper()).idle();
        });
    }
}
