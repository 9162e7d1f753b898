/*
 * Applies two preset WebSettings profiles to a WebView. One is for pay pages with no caching; the
 * other is a general profile with default caching and version-gated file, mixed-content and
 * content-provider settings.
 */
package com.sx.basemodule.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebInit {
    public static void initPayWeb(WebView webView){
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //开启缩放功能
        webSettings.setBuiltInZoomControls(true);

        // LOAD_NO_CACHE makes every load go to the network and ignores the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Geolocation also needs the app's location permission and a WebChromeClient that grants
        // the page's request.
        webSettings.setGeolocationEnabled(true);
    }

    public static void initWebView(WebView mWebView) {
        //启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //支持中文，防止乱码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //混合内容只许图片等被动内容，不许脚本  SDK 21 以上
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets some insecure subresources, such as images, load in an HTTPS
            // page while blocking others, instead of allowing or blocking all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //使用默认缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持android的JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //使用wideviewport
        mWebView.getSettings().setUseWideViewPort(true);
        //内容缩放至屏幕大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //开启地理定位
        mWebView.getSettings().setGeolocationEnabled(true);
        // 允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        //启用或禁用插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //是否可访问Content Provider的资源
        if (android.os.Build.VERSION.SDK_INT >= 11)
            mWebView.getSettings().setAllowContentAccess(true);

    }
}
