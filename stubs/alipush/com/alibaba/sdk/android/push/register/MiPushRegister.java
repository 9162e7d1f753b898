/*
 * Stand-in for Aliyun push's MiPushRegister (com.alibaba.sdk.android.push.register), which no registry serves: would
 * open MiPush's own push channel; this build has no vendor channel, so it does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
