/*
 * One cell of the image grid: a center-cropped image that fills the frame, with a round,
 * translucent delete button pinned to its top end corner. The grid turns the button on or off with
 * setIsEditMode and uses the getters to load the image and attach click handlers. The button's
 * size is recomputed on every measure as a fraction of the cell width, 0.2 by default.
 */
package com.sx.bibo.ui.view.ninegridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 九宫格的一格：图片，编辑状态下右上角有删除按钮
 */
public class NineGirdImageContainer extends FrameLayout {

    private final ImageView imageView;
    private final ImageView deleteView;
    private float ratioOfDeleteIcon = 0.2f;

    public NineGirdImageContainer(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteView = new ImageView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#99000000"));
        deleteView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        deleteView.setBackground(bg);
        // The delete button starts at 0×0 and visible; onMeasure gives it its real size, and
        // setIsEditMode decides whether it shows.
        addView(deleteView, new LayoutParams(0, 0, Gravity.TOP | Gravity.END));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void setIsEditMode(boolean editMode) {
        deleteView.setVisibility(editMode ? VISIBLE : GONE);
    }

    /**
     * Takes effect at the next measure pass; this method does not request a new layout.
     */
    public void setRatioOfDeleteIcon(float ratio) {
        ratioOfDeleteIcon = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is written into the layout params before super.onMeasure so the frame measures
        // the button at that size: a 300-px cell with ratio 0.2 gets a 60-px button.
        int size = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratioOfDeleteIcon);
        LayoutParams lp = (LayoutParams) deleteView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
