package com.hd94.tv.bountypirates;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVPush;
import com.hd94.tv.bountypirates.tasks.AVTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: a push on channel "public" shows a notification whose tap opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushOnPublicChannelShowsNotificationOpeningMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AVPush push = new AVPush();
        push.setChannel("public");
        push.setMessage("新的宝藏出现了");
        Task<Void> sent = AVTask.sendPushToUserAsync(push);
        Screens.idle();
        assertFalse(sent.isFaulted());

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新的宝藏出现了",
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
