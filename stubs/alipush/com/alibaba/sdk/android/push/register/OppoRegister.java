/*
 * Stand-in for Aliyun push's OppoRegister (com.alibaba.sdk.android.push.register), which no registry serves: would
 * open Oppo's own push channel; this build has no vendor channel, so it does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
