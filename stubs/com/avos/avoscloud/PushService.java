package com.avos.avoscloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's PushService: keeps this device's channel subscriptions (until
 * the next AVOSCloud.initialize) and shows a push sent by AVPush as a notification whose tap opens
 * the subscription's activity. Pushes with no channel go to the default push callback.
 */
public class PushService {
    private static final String NOTIFICATION_CHANNEL = "avoscloud_push";

    private static Context appContext;
    private static Class<? extends Activity> defaultCallback;
    /** Each subscription: {channel, activity class}. */
    private static final List<Object[]> subscriptions = new ArrayList<>();
    private static int nextNotificationId;

    static void reset() {
        appContext = null;
        defaultCallback = null;
        subscriptions.clear();
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultCallback = cls;
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Object[] subscription : subscriptions) {
            if (subscription[0].equals(channel)) {
                subscription[1] = cls;
                return;
            }
        }
        subscriptions.add(new Object[]{channel, cls});
    }

    /** Shows the push once per matching subscription. */
    @SuppressWarnings("unchecked")
    static void deliver(String channel, String message) {
        if (channel == null) {
            if (defaultCallback != null) {
                notify(null, message, defaultCallback);
            }
            return;
        }
        for (Object[] subscription : subscriptions) {
            if (subscription[0].equals(channel)) {
                Class<? extends Activity> cls = subscription[1] != null
                        ? (Class<? extends Activity>) subscription[1] : defaultCallback;
                if (cls != null) {
                    notify(channel, message, cls);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void notify(String channel, String message, Class<? extends Activity> cls) {
        Context context = appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        JSONObject data = new JSONObject(true);
        data.put("alert", message);
        Intent intent = new Intent(context, cls)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.avos.avoscloud.Channel", channel)
                .putExtra("com.avos.avoscloud.Data", data.toJSONString());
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
