/*
 * Stand-in for UMeng Share's UMImage (com.umeng.socialize.media), which no registry serves: an image to share, by URL
 * or as a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        url = null;
        this.bitmap = bitmap;
    }
}
