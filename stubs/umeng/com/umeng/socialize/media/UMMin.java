/*
 * Stand-in for UMeng Share's UMMin (com.umeng.socialize.media), which no registry serves: a WeChat mini program page
 * to share (with the page's web URL for older clients).
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
