/*
 * A nested scroll view whose single direct child is a ViewGroup of sections. As it scrolls, it
 * works out which section lies at the current offset and reports that index to a listener, and it
 * can also smooth-scroll to a given section. Both directions use the same top height, which is set
 * together with the listener.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * ScrollView监听，回调当前滚动到的子布局下标
 */
public class GradationScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener = null;
    /**
     * Pixel offset that is added when locating a section and subtracted when scrolling to one; it
     * stays zero until setScrollViewListener is called.
     */
    private int mTopHeight = 0;

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener, int topHeight) {
        this.scrollViewListener = scrollViewListener;
        this.mTopHeight = topHeight;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollViewListener != null) {
            int index = 0;
            // Sections are the children of the first direct child, and the cast assumes that child
            // is a ViewGroup.
            ViewGroup child = (ViewGroup) getChildAt(0);
            if (child == null) {
                return;
            }
            int childCount = child.getChildCount();
            // With fewer than two sections there are no boundaries to compare, so the listener is
            // not called.
            if (childCount < 2) {
                return;
            }

            // Adjacent section tops are compared in pairs. With tops at 0, 500 and 1200, a top
            // height of 100 and scrollY 600, i=1 fails because 600 is not below 500, and i=2 uses
            // 700, which falls in [500,1200), so index 1 is reported.
            for (int i = 1; i <= childCount; i++) {
                // At the very top the index stays 0 without any comparison.
                if (scrollY == 0) {
                    break;
                }
                // Reaching the end with no match means the offset is at or past the last section's
                // top, so the last index is reported.
                if (i == childCount) {
                    index = i - 1;
                    break;
                }
                float y1 = child.getChildAt(i - 1).getY();
                float y2 = child.getChildAt(i).getY();
                float offsetY = scrollY;
                // The first section is tested with the raw scroll offset, and later sections are
                // tested with the top height added.
                if (i > 1) {
                    offsetY += mTopHeight;
                }
                if (offsetY >= y1 && offsetY < y2) {
                    index = i - 1;
                    break;
                }
            }
            scrollViewListener.onOverScrolled(this, scrollX, scrollY, index);
        }
    }

    public void scrollToIndex(int index) {
        ViewGroup child = (ViewGroup) getChildAt(0);
        if (child == null) {
            return;
        }
        int childCount = child.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Log.e("11111", (child.getChildAt(i).getY() + " ---------------------"));
        }
        // An index at or beyond the section count does nothing.
        if (index >= childCount) {
            return;
        }

        int y = (int) child.getChildAt(index).getY();
        Log.e("11111", (y + " ---------------------" + index));
        // The top height is subtracted so the section's top lands that far below the view's top
        // edge; for example, y 1200 with a top height of 100 scrolls to 1100.
        smoothScrollTo(0, y - mTopHeight);
    }

    public interface ScrollViewListener {

        /**
         * position is the section index computed in onOverScrolled, and x and y are the raw scroll
         * offsets.
         */
        void onOverScrolled(GradationScrollView scrollView, int x, int y, int position);
    }
}
