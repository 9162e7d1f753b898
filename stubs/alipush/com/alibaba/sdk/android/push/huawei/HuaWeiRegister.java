/*
 * Stand-in for Aliyun push's HuaWeiRegister (com.alibaba.sdk.android.push.huawei), which no registry serves: would
 * open Huawei's own push channel; this build has no vendor channel, so it does nothing.
 */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
