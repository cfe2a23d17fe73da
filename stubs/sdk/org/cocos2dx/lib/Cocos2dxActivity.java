/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not in this repository). It keeps
 * the settings the game makes, puts a plain FrameLayout where the GL view would be, and runs
 * GL-thread work on the calling thread, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private boolean mEnableVirtualButton = true;
    private boolean mEnableAudioFocusGain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the engine does: an instance launched on top of an existing task leaves.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(new FrameLayout(this));
    }

    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    /**
     * The value is only stored here; cocos2d-x registers or unregisters an audio focus listener
     * when it changes.
     */
    public void setEnableAudioFocusGain(boolean value) {
        mEnableAudioFocusGain = value;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
