/*
 * Stand-in for Aliyun push's CPushMessage (com.alibaba.sdk.android.push.notification), which no registry serves: a
 * message pushed to the app (not shown as a notification), carried to its receiver or service in an intent.
 */
package com.alibaba.sdk.android.push.notification;

import android.content.Intent;

public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Intent putInto(Intent intent) {
        return intent.putExtra("title", title).putExtra("content", content);
    }

    public static CPushMessage from(Intent intent) {
        return new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content"));
    }
}
