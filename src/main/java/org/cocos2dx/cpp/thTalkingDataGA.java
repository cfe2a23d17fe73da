/*
 * Passes an event id and its attribute map straight to TalkingDataGA.onEvent.
 */
package org.cocos2dx.cpp;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class thTalkingDataGA {

    public static void onEventMap(String eventId, HashMap<String, Object> map) {
        TalkingDataGA.onEvent(eventId, map);
    }
}
