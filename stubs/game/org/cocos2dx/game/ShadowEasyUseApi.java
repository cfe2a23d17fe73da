/*
 * Stand-in for the game's native library (C++, not in this repository), as a Robolectric shadow:
 * the game's side of EasyUseApi.nativeOnCallBack, printed and kept like ShadowAppActivity's calls.
 */
package org.cocos2dx.game;

import org.cocos2dx.cpp.EasyUseApi;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EasyUseApi.class)
public class ShadowEasyUseApi {

    @Implementation
    protected void nativeOnCallBack(String name, String json) {
        ShadowAppActivity.game("nativeOnCallBack", name, json);
    }
}
