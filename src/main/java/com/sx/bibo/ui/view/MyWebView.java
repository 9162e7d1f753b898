/*
 * A WebView that turns each size change into the loaded page's height in screen pixels and passes
 * it to a registered listener. The height is computed from the content height and the current zoom
 * scale. With no listener set, a size change is only passed to the superclass.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 内容高度变化时通过监听回调当前内容高度
 */
public class MyWebView extends WebView {

    private MyWebViewHeightListener onMyWebViewHeightListener = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle, int i) {
        super(context, attrs, defStyle, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (onMyWebViewHeightListener != null){
            // The content height is multiplied by the current scale and then truncated to an int;
            // for example, 800 at scale 1.5 gives 1200.
            int mheight = (int) (getContentHeight() * getScale());
            onMyWebViewHeightListener.onMyWebViewHeightListener(mheight);
        }
    }

    public interface MyWebViewHeightListener {
        void  onMyWebViewHeightListener(int getContentHeight);
    }

    /**
     * Only one listener is kept, so a new one replaces the old; passing null stops the reports.
     */
    public void setOnMyWebViewHeightListener(MyWebViewHeightListener onMyWebViewHeightListener) {
        this.onMyWebViewHeightListener = onMyWebViewHeightListener;
    }
}
