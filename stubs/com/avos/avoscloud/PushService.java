/*
 * Keeps channel subscriptions and the default callback only in process, and shows a push handed to
 * deliver as a local notification, whereas LeanCloud's PushService registers the device with its
 * push server and receives pushes over the network.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud SDK's PushService: keeps this device's channel subscriptions (until
 * the next AVOSCloud.initialize) and shows a push sent by AVPush as a notification whose tap opens
 * the subscription's activity. Pushes with no channel go to the default push callback.
 */
public class PushService {
    private static final String NOTIFICATION_CHANNEL = "avoscloud_push";

    private static Context appContext;
    private static Class<? extends Activity> defaultCallback;
    /** Each subscription: channel -> activity class. */
    private static final Map<String, Class<? extends Activity>> subscriptions = new LinkedHashMap<>();
    private static int nextNotificationId;

    static void reset() {
        appContext = null;
        defaultCallback = null;
        subscriptions.clear();
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        keepContext(context);
        defaultCallback = cls;
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        keepContext(context);
        subscriptions.put(channel, cls);
    }

    private static void keepContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Shows the push for the channel's subscription, if any. */
    static void deliver(String channel, String message) {
        if (channel == null) {
            if (defaultCallback != null) {
                notify(message, defaultCallback);
            }
            return;
        }
        Class<? extends Activity> cls = subscriptions.get(channel);
        if (cls != null) {
            notify(message, cls);
        }
    }

    @SuppressWarnings("deprecation")
    private static void notify(String message, Class<? extends Activity> cls) {
        Context context = appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = ++nextNotificationId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
