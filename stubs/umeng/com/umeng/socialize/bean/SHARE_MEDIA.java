/*
 * Stand-in for UMeng Share's SHARE_MEDIA (com.umeng.socialize.bean), which no registry serves: the platforms the app
 * signs in with and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
