/*
 * Shows a list of image beans as a grid of NineGirdImageContainer cells, plus an "add" tile while
 * editing and while there is room for more. Every data change or edit-mode switch goes through
 * rebuild, which throws away all child views and creates new ones from dataList. onMeasure gives
 * every cell the same size from the column count and spacing, except that one lone image outside
 * edit mode gets its own size and ratio. onLayout puts child i at column i % columnCount and row i
 * / columnCount. Clicks, deletions and the add tile are reported through onItemClickListener.
 */
package com.sx.bibo.ui.view.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：显示图片，编辑状态下可删除图片、点“添加”继续选图
 */
public class NineGridView extends ViewGroup {

    /**
     * The grid's own list; rebuild creates one cell per entry, in order, and addDataList stops
     * adding once it holds maxNum entries.
     */
    private final List<NineGridBean> dataList = new ArrayList<>();
    private ImageLoader imageLoader;
    private onItemClickListener listener;
    private int columnCount = 3;
    private boolean editMode;
    /**
     * Size in dp and the aspect ratio are used only when a single image is shown outside edit
     * mode.
     */
    private int singleImageSize = 150;
    private float singleImageRatio = 1f;
    private int maxNum = 9;
    private int spaceSize = 4;
    private float ratioOfDeleteIcon = 0.2f;
    private int icAddMoreResId;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Read in onMeasure and onLayout, so it applies at the next layout pass; this setter does not
     * request one.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setIsEditMode(boolean editMode) {
        this.editMode = editMode;
        rebuild();
    }

    /** 只有一张图片时的宽度(dp) */
    public void setSingleImageSize(int singleImageSize) {
        this.singleImageSize = singleImageSize;
    }

    /** 只有一张图片时的宽高比 */
    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /** 图片间隔(dp) */
    public void setSpcaeSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    /** 删除按钮相对图片宽度的比例 */
    public void setRatioOfDeleteIcon(float ratioOfDeleteIcon) {
        // Only cells created after this call get the new ratio, so set it before adding data or
        // switching edit mode.
        this.ratioOfDeleteIcon = ratioOfDeleteIcon;
    }

    public void setIcAddMoreResId(int icAddMoreResId) {
        this.icAddMoreResId = icAddMoreResId;
        // Rebuilds so the add tile picks up the new background at once.
        rebuild();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public List<NineGridBean> getDataList() {
        // Returns the live list itself; changes made through it show only after the next rebuild,
        // for example from setIsEditMode.
        return dataList;
    }

    /** 追加图片，超出最大数量的部分不显示 */
    public void addDataList(List<NineGridBean> list) {
        // Entries past maxNum are dropped: with maxNum 9 and 7 already held, adding 4 keeps only
        // the first 2.
        for (NineGridBean bean : list) {
            if (dataList.size() < maxNum) {
                dataList.add(bean);
            }
        }
        rebuild();
    }

    private void rebuild() {
        // Every cell is recreated from the data, so per-cell state such as a loaded image does not
        // carry over to the next rebuild.
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final NineGridBean bean = dataList.get(i);
            final NineGirdImageContainer container = new NineGirdImageContainer(getContext());
            container.setIsEditMode(editMode);
            container.setRatioOfDeleteIcon(ratioOfDeleteIcon);
            // If no image loader was set before this runs, the cells are created but no image is
            // loaded into them.
            if (imageLoader != null) {
                imageLoader.displayNineGridImage(getContext(), bean.getOriginUrl(), container.getImageView());
            }
            container.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is looked up at click time; the add tile is always added after
                    // all image cells, so it matches the bean's index in dataList.
                    listener.onNineGirdItemClick(indexOfChild(container), bean, container);
                }
            });
            container.getDeleteView().setOnClickListener(v -> {
                // The index is taken before removal so the listener gets the deleted slot. indexOf
                // and remove use equals, which NineGridBean leaves as identity.
                int position = dataList.indexOf(bean);
                dataList.remove(bean);
                // The grid is rebuilt before the listener runs, so the container passed to it has
                // already left the view.
                rebuild();
                if (listener != null) {
                    listener.onNineGirdItemDeleted(position, bean, container);
                }
            });
            addView(container);
        }
        // The add tile appears only in edit mode and only below maxNum; its click passes the
        // number of free slots, for example 9 − 4 = 5.
        if (editMode && dataList.size() < maxNum) {
            TextView addMore = new TextView(getContext());
            addMore.setGravity(Gravity.CENTER);
            addMore.setText("添加图片");
            if (icAddMoreResId != 0) {
                addMore.setBackgroundResource(icAddMoreResId);
            }
            addMore.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNineGirdAddMoreClick(maxNum - dataList.size());
                }
            });
            addView(addMore);
        }
    }

    private int dp(int value) {
        // Converts dp to px using the current display density, rounded to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int childWidth, childHeight, rows;
        // Only a lone child outside edit mode gets the single-image size: 150 dp at density 2 is
        // 300 px, capped at the available width, and ratio 1.5 makes it 200 px tall.
        if (count == 1 && !editMode) {
            childWidth = Math.min(dp(singleImageSize), width);
            childHeight = (int) (childWidth / singleImageRatio);
            rows = 1;
        } else {
            // Equal square cells share the width left after the column gaps: width 1080, a 4 dp
            // gap at density 3 (12 px) and 3 columns give (1080 − 24) / 3 = 352, and 7 children
            // need 3 rows.
            childWidth = (width - dp(spaceSize) * (columnCount - 1)) / columnCount;
            childHeight = childWidth;
            rows = (count + columnCount - 1) / columnCount;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // Height is the rows plus the gaps between them, 3 × 352 + 2 × 12 = 1080 in the example
        // above, and 0 with no children. The width is always the spec's size.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * childHeight + (rows - 1) * dp(spaceSize));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells are placed from the view's top-left with one gap between neighbours; the
            // single-image case has only index 0, so it sits at the origin.
            int left = (i % columnCount) * (child.getMeasuredWidth() + dp(spaceSize));
            int top = (i / columnCount) * (child.getMeasuredHeight() + dp(spaceSize));
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** 加载图片 */
    public interface ImageLoader {
        void displayNineGridImage(Context context, String url, ImageView imageView);
    }

    public interface onItemClickListener {
        /**
         * cha receives maxNum minus the current image count.
         */
        void onNineGirdAddMoreClick(int cha);

        void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);

        void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);
    }
}
