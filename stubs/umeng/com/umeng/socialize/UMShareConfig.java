/*
 * Stand-in for UMeng Share's UMShareConfig (com.umeng.socialize), which no registry serves: sign-in settings, which
 * change nothing as nobody is signed in here.
 */
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
