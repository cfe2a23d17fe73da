/*
 * Any broadcast whose action is not the HOME key is treated as a connectivity change: the active
 * network is queried and reduced to 1, 0 or -1 for onNetChange. The listener is copied from the
 * static AppActivity.event when the receiver is constructed.
 */
package com.easyndk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.cpp.AppActivity;

/**
 * Hands network changes and the watch's HOME key to the activity that set AppActivity.event
 * before this receiver was made.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        /** @param netMobile 1 Wi-Fi, 0 mobile, -1 no network */
        void onNetChange(int netMobile);

        void onNetQhHome();
    }

    /**
     * A later change to AppActivity.event does not reach this receiver, and a null copy makes
     * onReceive throw NullPointerException.
     */
    private NetEvent event = AppActivity.event;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so a null action compares false instead of throwing.
        if ("com.qihoo360.kidwatch.key.HOME".equals(intent.getAction())) {
            event.onNetQhHome();
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            event.onNetChange(-1);
        } else {
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as 0.
            event.onNetChange(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0);
        }
    }
}
