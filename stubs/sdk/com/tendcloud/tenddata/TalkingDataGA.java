/*
 * Stand-in for the TalkingData game analytics SDK: each call is written to Android's log under
 * the tag TalkingDataGA instead of being sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {

    private static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static void onEvent(String eventId, Map<String, Object> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }
}
