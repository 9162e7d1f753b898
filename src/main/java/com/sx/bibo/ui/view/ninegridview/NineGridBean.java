/*
 * Holds one grid image's URL, set once at construction.
 */
package com.sx.bibo.ui.view.ninegridview;

/**
 * 九宫格中的一张图片
 */
public class NineGridBean {

    private String originUrl;

    public NineGridBean(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }
}
