package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the LeanCloud SDK's AVAnalytics: a plain stand-in of an analytics service, which
 * records nothing.
 */
public class AVAnalytics {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
