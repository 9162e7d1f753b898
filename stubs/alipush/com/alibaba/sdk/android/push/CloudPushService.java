/*
 * Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push), which no registry serves. A push
 * service, so a plain one that reaches no server: registering and (un)binding the account succeed at once, and
 * deliver() hands a message to the app the way the service does: to the service class set by setPushIntentService,
 * else as a MESSAGE_ACTION broadcast to the app's own MessageReceiver.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

public class CloudPushService {
    /**
     * Random per process here, whereas the real service keeps one device id across launches.
     */
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private Class<? extends AliyunMessageIntentService> pushIntentService;

    public void setPushIntentService(Class<? extends AliyunMessageIntentService> service) {
        pushIntentService = service;
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (callback != null) callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) callback.onSuccess("");
    }

    public void deliver(Context context, CPushMessage message) {
        if (pushIntentService != null) {
            context.startService(message.putInto(new Intent(context, pushIntentService)));
        } else {
            context.sendBroadcast(message.putInto(new Intent(MessageReceiver.MESSAGE_ACTION).setPackage(context.getPackageName())));
        }
    }
}
