/*
 * Stand-in for NotificationLib's NotificationUtils (com.ycbjie.notificationlib), which no registry serves: gathers a
 * notification's settings and posts it through the platform's NotificationManager, on a channel of its own.
 */
package com.ycbjie.notificationlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

public class NotificationUtils extends ContextWrapper {
    private static final String CHANNEL_ID = "notificationlib";
    private boolean ongoing;
    private PendingIntent contentIntent;
    private String ticker;
    private Uri sound;
    private int priority;
    private long[] vibrate;

    public NotificationUtils(Context base) {
        super(base);
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setVibrate(long[] pattern) {
        vibrate = pattern;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void sendNotification(int notifyId, String title, String content, int icon) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(vibrate != null);
            channel.setVibrationPattern(vibrate);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this).setSound(sound).setVibrate(vibrate).setPriority(priority);
        }
        builder.setContentTitle(title).setContentText(content).setSmallIcon(icon).setTicker(ticker)
                .setOngoing(ongoing).setContentIntent(contentIntent).setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }
}
