/*
 * Checks the ways input and lifecycle end the game. These are a left-edge swipe released past a
 * share of the window width, a drag during the tutorial, the back key depending on the channel,
 * and a resume after too long in the background. Swipes are built from raw MotionEvents dispatched
 * to the activity. Background time is simulated by advancing Robolectric's clock between pause and
 * resume.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2dx.game.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

public class SwipeBackTest extends GameTest {

    private static void touch(AppActivity activity, int action, float x) {
        // Every event has down time 0, event time 0 and y 100; only the action and x change.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    /** Drags from the left edge to share of the width and lets go. */
    private static void swipe(AppActivity activity, float share) {
        // share is a fraction of the decor view's width, so the same shares hold whatever width
        // the test display has.
        float x = share * activity.getWindow().getDecorView().getWidth();
        // The touch starts at x 2, right at the left edge, where the edge swipe must begin.
        touch(activity, MotionEvent.ACTION_DOWN, 2);
        touch(activity, MotionEvent.ACTION_MOVE, x / 2);
        touch(activity, MotionEvent.ACTION_MOVE, x);
        touch(activity, MotionEvent.ACTION_UP, x);
    }

    @Test
    public void releasePastTheThresholdEndsTheGame() {
        AppActivity activity = launch(0);
        swipe(activity, 0.2f);
        assertFalse(activity.isFinishing());
        // A release at 20% of the width leaves the game running and one at 40% ends it, so the
        // threshold lies between them. Ending it also sends nativeNotificationMsg, the only game
        // call recorded.
        assertEnds(activity, () -> swipe(activity, 0.4f));
        assertEquals(List.of("nativeNotificationMsg()"), ShadowAppActivity.calls);
    }

    @Test
    public void tutorialDragEndsTheGameAboveChannel1() {
        // With the tutorial flag on, channel 2 must end the game on a 38-pixel drag from the edge,
        // with no release needed.
        System.setProperty("tutorial", "true");
        AppActivity activity = launch(2);
        assertEnds(activity, () -> {
            touch(activity, MotionEvent.ACTION_DOWN, 2);
            touch(activity, MotionEvent.ACTION_MOVE, 40);
        });
    }

    @Test
    public void channel3AndCloseSwipeBackIgnoreSwipes() {
        AppActivity activity = launch(3);
        // On channel 3 a 60% swipe stays ignored even after openSwipeBack. On channel 0,
        // closeSwipeBack turns swipes off and openSwipeBack turns them back on, so the same swipe
        // then ends the game.
        AppActivity.openSwipeBack();
        swipe(activity, 0.6f);
        assertFalse(activity.isFinishing());

        AppActivity other = launch(0);
        AppActivity.closeSwipeBack();
        swipe(other, 0.6f);
        assertFalse(other.isFinishing());
        AppActivity.openSwipeBack();
        assertEnds(other, () -> swipe(other, 0.6f));
    }

    @Test
    public void backKeyGoesToTheGameOnChannel2() {
        AppActivity activity = launch(2);
        // On channel 2 both halves of the back key are consumed, and the game gets one
        // keycode_back callback with an empty payload instead of the activity closing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("nativeOnCallBack(keycode_back, )"), ShadowAppActivity.calls);
        assertFalse(activity.isFinishing());

        AppActivity other = launch(0);
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // On channel 0 the back key finishes the activity. The one recorded call is still channel
        // 2's, because calls was not cleared between the launches, so channel 0 sent nothing to
        // the game.
        assertTrue(other.isFinishing());
        assertEquals(1, ShadowAppActivity.calls.size());
    }

    /** Pauses, lets seconds pass, resumes; returns whether that ended the game. */
    private static boolean ended(ActivityController<AppActivity> controller, int seconds) {
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // A resume that ends the game may throw from the controller (the catch's name gives the
        // case: super.onResume not called). The outcome is then read from the activity's and the
        // process's state.
        try {
            controller.resume();
        } catch (RuntimeException superOnResumeNotCalled) {
        }
        return controller.get().isFinishing() && ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void resumeAfterTheBackgroundLimitEndsTheGame() {
        ActivityController<AppActivity> controller = controller(3);
        // Channel 3: 29 seconds in the background keeps the game and 30 ends it, so the limit is
        // reached at 30 seconds.
        assertFalse(ended(controller, 29));
        assertTrue(ended(controller, 30));
    }

    @Test
    public void channel4CountsOnlyScreenOffPauses() {
        ActivityController<AppActivity> controller = controller(4);
        // Channel 4: 60 seconds paused with the screen on does not count. With the screen reported
        // off, 11 seconds is enough.
        assertFalse(ended(controller, 60));
        shadowOf((PowerManager) controller.get().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        assertTrue(ended(controller, 11));
    }
}
