package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the LeanCloud SDK's AVOSCloud: initialize starts the in-process cloud afresh from the
 * seed (stubs/com/avos/avoscloud/seed.json, or the file named by the system property
 * "avoscloud.seed"), with no current user, IM client or push subscription. The app id and key
 * are not checked.
 */
public class AVOSCloud {
    public static void initialize(Context context, String applicationId, String clientKey) {
        Cloud.reset();
        AVUser.resetCurrentUser();
        PushService.reset();
    }
}
