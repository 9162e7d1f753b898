/*
 * Builds a PopupWindow from a layout resource in fluent steps and shows it next to an anchor view.
 * The context, layout, listener and focus flag are only stored until apply(), which inflates the
 * layout, creates the window and then lets the listener wire up the inflated views. findViewById
 * and showAtAnchorView use what apply() created, so they must come after it. showAtAnchorView
 * measures the content and turns the two gravity codes into offsets for showAsDropDown.
 */
package com.sx.bibo.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 依附于某个控件显示的弹窗
 */
public class EasyPopup {

    private Context context;
    private int layoutId;
    private View contentView;
    private PopupWindow popupWindow;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /** 可获得焦点，点外部关闭 */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The single flag both makes the window focusable and lets a touch outside close it; it is
        // read only here, so it must be set before apply().
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // A transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onViewListener != null) {
            // Runs after the window exists, so the listener can call findViewById or dismiss on
            // this popup.
            onViewListener.initViews(contentView, this);
        }
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * @param vertGravity  0 居中, 1 在上方, 2 在下方, 3 顶部对齐, 4 底部对齐
     * @param horizGravity 0 居中, 1 在左侧, 2 在右侧, 3 左对齐, 4 右对齐
     * @param x            水平偏移
     * @param y            垂直偏移
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        // Measured without constraints to get the content's natural size before the popup is
        // shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left, and each offset
        // moves it from there. vertGravity and horizGravity index these arrays and must be 0 to 4.
        // An anchor of 100×40 and a popup of 200×60 with vertGravity 1 and horizGravity 0 give x =
        // −50 and y = −100, which centres the popup above the anchor.
        int[] yOffs = {-(anchor.getHeight() + h) / 2, -(anchor.getHeight() + h), 0, -anchor.getHeight(), -h};
        int[] xOffs = {(anchor.getWidth() - w) / 2, -w, anchor.getWidth(), 0, anchor.getWidth() - w};
        popupWindow.showAsDropDown(anchor, xOffs[horizGravity] + x, yOffs[vertGravity] + y);
    }

    public void dismiss() {
        // Does nothing when apply() has not run.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup basePopup);
    }
}
