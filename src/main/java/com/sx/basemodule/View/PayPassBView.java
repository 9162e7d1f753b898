/*
 * Keyboard subtype that behaves exactly like PayPassView; its setter and listener interface only
 * forward to the parent, so callers can type their listener against this class.
 */
package com.sx.basemodule.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码键盘（不计时的支付弹窗 PayPassBDialog 用）
 */
public class PayPassBView extends PayPassView {

    public PayPassBView(Context context) {
        super(context);
    }

    public PayPassBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        super.setPayClickListener(listener);
    }

    public interface OnPayClickListener extends PayPassView.OnPayClickListener {
    }
}
