/*
 * Stand-in for the SwipeBackLayout library's layout (no registry serves it): a FrameLayout that
 * holds the activity's content and lets a finger drag it away from a tracked edge.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final int STATE_IDLE = 0;

    public static final int STATE_DRAGGING = 1;

    private static final float SCROLL_THRESHOLD = 0.3f;

    private static final int EDGE_SIZE_DP = 20;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onScrollToViewReleased();
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mEnable = true;
    private int mEdgeFlag;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mOverThreshold;
    private float mDownX;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only EDGE_LEFT is honoured here, while the library also tracks the right and bottom edges.
     * The library tracks the left edge by default, but here no edge is tracked until this is set.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return mTracking;
    }

    /** Follows the finger; returns whether the content is being dragged. */
    private boolean track(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        float distance = Math.max(0, event.getX() - mDownX);
        View content = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mTracking = (mEdgeFlag & EDGE_LEFT) != 0 && mDownX <= mEdgeSize;
                mDragging = false;
                mOverThreshold = false;
                if (mTracking) {
                    for (SwipeListener listener : mListeners) {
                        listener.onEdgeTouch(EDGE_LEFT);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking || (!mDragging && distance <= mTouchSlop)) {
                    break;
                }
                mDragging = true;
                mScrollPercent = distance / getWidth();
                content.setTranslationX(distance);
                for (SwipeListener listener : mListeners) {
                    listener.onScrollStateChange(STATE_DRAGGING, mScrollPercent);
                }
                if (!mOverThreshold && mScrollPercent >= SCROLL_THRESHOLD) {
                    mOverThreshold = true;
                    for (SwipeListener listener : mListeners) {
                        listener.onScrollOverThreshold();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the threshold this only notifies listeners; the library slides the content
                // off and finishes the activity. Below the threshold the content snaps back
                // instead of animating.
                if (mDragging && mScrollPercent >= SCROLL_THRESHOLD) {
                    for (SwipeListener listener : mListeners) {
                        listener.onScrollToViewReleased();
                    }
                } else if (mDragging) {
                    content.setTranslationX(0);
                    for (SwipeListener listener : mListeners) {
                        listener.onScrollStateChange(STATE_IDLE, 0);
                    }
                }
                mTracking = false;
                mDragging = false;
                break;
        }
        return mDragging;
    }
}
