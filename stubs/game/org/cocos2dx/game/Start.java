/*
 * The program's start here, where Robolectric stands in for Android and the shadows beside this
 * file for the game's native library: it launches AppActivity as Android does (create, start,
 * resume, window focus) on the channel given as -Dchannel=N and prints what the game receives,
 * the channel's name, whether the splash shows and whether swipe-back is on.
 */
package org.cocos2dx.game;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true).get();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
            System.out.println("analytics: " + item.msg);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        System.out.println("splash shows: " + (splash.getVisibility() == View.VISIBLE));
        System.out.println("swipe-back on: " + activity.getSwipeBackLayout().isEnableGesture());
    }
}
