/*
 * A pull-to-refresh header for the home page that shows an inflated layout and otherwise leaves
 * the refresh animation to the refresh layout. The refresh layout drives it through the header
 * callbacks. Most of them are empty here; the rest report the header's view, a translate spinner
 * style, no horizontal drag and a fixed finish delay.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sx.bibo.R;

/**
 * 首页下拉刷新头部
 */
public class HomeHead extends LinearLayout implements RefreshHeader {

    public HomeHead(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Because the layout is inflated with a null root, the size attributes on its root element
        // are not applied, and addView then gives it this LinearLayout's default params.
        View mHeaderView = mInflater.inflate(R.layout.view_home_head, null, false);
        this.addView(mHeaderView);
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout places and moves.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false tells the refresh layout that this header has no horizontal-drag
        // handling, matching the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The value is the delay in milliseconds that the refresh layout waits after the refresh
        // ends before collapsing the header; it is 300 for both success and failure.
        return 300;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }
}
