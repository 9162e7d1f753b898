/*
 * Stand-in for Aliyun push's CommonCallback (com.alibaba.sdk.android.push), which no registry serves: told how a call
 * to the push service went.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
