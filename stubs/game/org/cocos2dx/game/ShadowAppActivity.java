/*
 * Stand-in for the game's native library (C++, not in this repository), as a Robolectric shadow:
 * it answers AppActivity's native methods. nativeGetChannel() reads the system property channel
 * (default 0) and nativeIsTutorial() the property tutorial (default false); every other call the
 * game gets is printed as "game <- method(arguments)" and kept in calls.
 */
package org.cocos2dx.game;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    static void game(String method, Object... arguments) {
        String call = method + "(" + Arrays.stream(arguments).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
        System.out.println("game <- " + call);
        calls.add(call);
    }

    @Implementation
    protected int nativeGetChannel() {
        return Integer.getInteger("channel", 0);
    }

    @Implementation
    protected boolean nativeIsTutorial() {
        return Boolean.getBoolean("tutorial");
    }

    @Implementation
    protected void nativeOnFocusChanged(boolean hasFocus) {
        game("nativeOnFocusChanged", hasFocus);
    }

    @Implementation
    protected void nativeNotificationMsg() {
        game("nativeNotificationMsg");
    }

    @Implementation
    protected void nativeShareResult(boolean result) {
        game("nativeShareResult", result);
    }

    @Implementation
    protected void nativeLogin(int type) {
        game("nativeLogin", type);
    }

    @Implementation
    protected void nativeClipboard(String content) {
        game("nativeClipboard", content);
    }
}
