/*
 * Extends the material app bar behavior so that, along with its normal nested-scroll handling, it
 * posts bus events when a nested scroll starts and stops, letting other components react to the
 * app bar moving.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.sx.bibo.ui.bus.AppBarStartScrollBus;
import com.sx.bibo.ui.bus.AppBarStopScrollBus;

import org.simple.eventbus.EventBus;

/**
 * AppBarLayout 行为类，触摸滚动开始和停止时发送事件
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * CoordinatorLayout needs this constructor to create the behavior when it is declared in a
     * layout.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Type 0 is the touch type, so only the end of a finger-driven scroll posts the stop
        // event, and fling stops post nothing.
        if (type == 0) {
            EventBus.getDefault().post(new AppBarStopScrollBus());
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // The start event is posted before delegating, whether or not the superclass then accepts
        // the scroll.
        if (type == ViewCompat.TYPE_TOUCH) {
            EventBus.getDefault().post(new AppBarStartScrollBus());
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

}
