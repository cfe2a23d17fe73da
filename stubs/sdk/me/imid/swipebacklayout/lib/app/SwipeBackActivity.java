/*
 * Stand-in for the SwipeBackLayout library's activity (no registry serves it). Here it extends
 * the cocos2d-x engine's activity and, once the activity is created, puts the window's content
 * inside a SwipeBackLayout.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SwipeBackActivity extends Cocos2dxActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSwipeBackLayout = new SwipeBackLayout(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Unlike the library, the window is not made translucent, so nothing beneath shows through
        // a drag.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mSwipeBackLayout.addView(content);
        decor.addView(mSwipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
