/*
 * Watches global layouts of an activity's window and compares the visible height with the last
 * accepted height. A shrink is reported as keyboard shown and a growth as keyboard hidden.
 */
package com.sx.basemodule.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘的弹出与收起（根布局可见高度的变化）
 */
public class SoftKeyBoardListener {

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records the starting height.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int change = rootViewVisibleHeight - visibleHeight;
            // Changes of 200 px or less are ignored; a drop from 1800 to 1000 reports show(800),
            // and a return to 1800 reports hide(800).
            if (Math.abs(change) <= 200) {
                return;
            }
            rootViewVisibleHeight = visibleHeight;
            if (listener == null) {
                return;
            }
            if (change > 0) {
                listener.keyBoardShow(change);
            } else {
                listener.keyBoardHide(-change);
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is held by the layout listener on the decor view, not by the caller.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
