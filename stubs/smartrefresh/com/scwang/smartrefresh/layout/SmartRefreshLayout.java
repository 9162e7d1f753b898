/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no registry serves
 * (the served 2.x kernel is built on the old support library, which is not in this build): a FrameLayout around its
 * content that is pulled down to refresh and up to load more, a platform ProgressBar showing above or below.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * A drag past the touch slop slides the content and a platform ProgressBar, and a release at one
 * spinner height or more starts a refresh or load-more. Unlike the library, no custom header or
 * footer can be set, moves and finishes jump without animation, and there are only three states.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int spinnerHeight;
    private final int touchSlop;
    private final ProgressBar header;
    private final ProgressBar footer;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiListener;
    private float downY;
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = addSpinner(Gravity.TOP);
        footer = addSpinner(Gravity.BOTTOM);
        moveSpinner(0, false);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setPadding(0, spinnerHeight / 5, 0, spinnerHeight / 5);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, spinnerHeight, gravity | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    /** Slides header, content and footer by offset (down is positive) and tells the multi-purpose listener. */
    private void moveSpinner(int offset, boolean dragging) {
        spinner = offset;
        header.setTranslationY(offset - spinnerHeight);
        footer.setTranslationY(offset + spinnerHeight);
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (multiListener != null && offset >= 0) {
            // Null stands where the library passes its refresh header.
            multiListener.onHeaderMoving(null, dragging, offset / (float) spinnerHeight, offset, spinnerHeight,
                    3 * spinnerHeight);
        }
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        moveSpinner(spinnerHeight, false);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        moveSpinner(-spinnerHeight, false);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        View content = content();
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None || content == null) {
            return false;
        }
        float dy = event.getY() - downY;
        return dy > touchSlop ? canRefresh() && !content.canScrollVertically(-1)
                : dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != RefreshState.None) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - downY) / 2;
                float max = canRefresh() ? 3 * spinnerHeight : 0;
                float min = canLoadMore() ? -3 * spinnerHeight : 0;
                moveSpinner((int) Math.max(min, Math.min(max, dy)), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (spinner >= spinnerHeight) startRefresh();
                else if (spinner <= -spinnerHeight) startLoadMore();
                else moveSpinner(0, false);
                break;
        }
        return true;
    }

    /** Starts a refresh on the main looper's next turn, as if the content had been pulled down. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) return false;
        main.post(() -> {
            if (state == RefreshState.None && canRefresh()) startRefresh();
        });
        return true;
    }

    public void finishRefresh() {
        if (state != RefreshState.Refreshing) return;
        state = RefreshState.None;
        moveSpinner(0, false);
    }

    public void finishLoadMore() {
        if (state != RefreshState.Loading) return;
        state = RefreshState.None;
        moveSpinner(0, false);
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public RefreshState getState() {
        return state;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiListener = listener;
    }
}
