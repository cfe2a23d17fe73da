/*
 * Process-wide singleton that holds the activity passed to start and declares the native entry
 * through which Java hands the game a name and a JSON string.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

/**
 * Bridge between the game and the activity: the game's answers go through nativeOnCallBack.
 */
public class EasyUseApi {

    private static EasyUseApi sInstance;
    private Activity mActivity;

    /**
     * Synchronized so two first callers cannot each create an instance.
     */
    public static synchronized EasyUseApi getInstance() {
        if (sInstance == null) {
            sInstance = new EasyUseApi();
        }
        return sInstance;
    }

    public void start(Activity activity) {
        mActivity = activity;
    }

    public native void nativeOnCallBack(String name, String json);
}
