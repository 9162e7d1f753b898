/*
 * Turns a view's click stream into a throttled callback: at most one click per second reaches the
 * listener, and later clicks inside that window are dropped.
 */
package com.sx.basemodule.util;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 点击工具类
 */
public class ClickUtil {
    /**
     * 快速点击
     */
    public synchronized static void fastClick(View v, OnFastClickListener listener) {
        // The returned Subscription is discarded, so each call adds one more subscription to the
        // same view.
        RxView.clicks(v)
                //1秒内，只能点击1次
                .throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            listener.onClick(v);
        });
    }
    public interface FastClickListener {
        public void onClick(View view, Subscription subscription);
    }
    public interface OnFastClickListener {
        public void onClick(View v);
    }
}
