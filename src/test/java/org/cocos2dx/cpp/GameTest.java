/*
 * Each Robolectric test picks a channel through the channel system property, which the game's
 * nativeGetChannel answer is read from. It then launches AppActivity through its full lifecycle
 * and polls ShadowAppActivity.calls for what reached the game. Recorded calls are emptied before
 * each test, and the channel and tutorial properties are cleared after it, so no test inherits
 * another's setup. assertEnds turns System.exit into an exception, so a test can check that an
 * action shuts the game down without the JVM stopping.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.cocos2dx.game.ShadowAppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/** Launches AppActivity as Android does, on a channel, and reads what the game receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void clearCalls() {
        ShadowAppActivity.calls.clear();
    }

    @After
    public void clearProperties() {
        System.clearProperty("channel");
        System.clearProperty("tutorial");
    }

    static ActivityController<AppActivity> controller(int channel) {
        System.setProperty("channel", String.valueOf(channel));
        // setup runs create, start, post-create, resume and visible. Idling the main looper
        // afterwards runs whatever the launch posted, so results are in place before the caller
        // reads them.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static AppActivity launch(int channel) {
        return controller(channel).get();
    }

    /** Waits for the game to receive a call that starts with prefix; returns the rest of its arguments. */
    static String received(String prefix) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), so a call made on another thread
        // is still caught. The loop holds the list's lock because iterating a synchronizedList
        // requires it.
        for (int i = 0; i < 100; i++) {
            synchronized (ShadowAppActivity.calls) {
                for (String call : ShadowAppActivity.calls) {
                    if (call.startsWith(prefix)) {
                        // Drops the prefix and the closing parenthesis: for the call "f(a, b)" and
                        // the prefix "f(a, ", it returns "b".
                        return call.substring(prefix.length(), call.length() - 1);
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game did not receive " + prefix);
    }

    /** Runs action, which must end the game: the activity finishes, the process is killed and exits. */
    static void assertEnds(AppActivity activity, Runnable action) {
        // checkPermission is empty, so every other check passes, including the later removal of
        // this manager; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if action returned without calling System.exit.
            fail("the process did not exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
