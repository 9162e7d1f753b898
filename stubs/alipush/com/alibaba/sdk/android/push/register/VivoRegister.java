/*
 * Stand-in for Aliyun push's VivoRegister (com.alibaba.sdk.android.push.register), which no registry serves: would
 * open Vivo's own push channel; this build has no vendor channel, so it does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
