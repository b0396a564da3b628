package com.hd94.tv.bountypirates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.manger.LocalStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Android's part of running the app under Robolectric: starts the manifest's launcher activity,
 * starts each activity that a screen asks for, lets the main looper run, settles the app's bolts
 * Tasks and lays views out.
 */
public class Screens {
    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public static Activity launch() {
        // Robolectric's MediaPlayer plays only sources it knows of: every sound lasts an hour here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Launches the app and returns the home screen it opens once the player is signed in. */
    public static HomeActivity home() {
        Activity main = launch();
        idle();
        return next(main);
    }

    /** Keeps the seeded captain's credentials on the device, then launches the app as {@link #home()}. */
    public static HomeActivity homeAsCaptain() {
        LocalStorage.setUserID("captain");
        LocalStorage.setPassword("pirate123");
        return home();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked for none. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Screens.<T>start(intent);
    }

    /** Clicks the view with this id, runs what the click posts and starts the activity it asked for. */
    public static <T extends Activity> T clickAndNext(Activity from, int id) {
        from.findViewById(id).performClick();
        idle();
        return next(from);
    }

    /** Runs the main looper for the given time, with everything due in it. */
    public static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, which delivers the cloud's replies, and checks that the task is done. */
    public static <T> Task<T> settle(Task<T> task) {
        idle();
        assertTrue("task completed", task.isCompleted());
        return task;
    }

    /** The result of a task that succeeded. */
    public static <T> T ok(Task<T> task) {
        if (settle(task).isFaulted()) {
            throw new AssertionError(task.getError());
        }
        return task.getResult();
    }

    /** The message of a task that failed. */
    public static String error(Task<?> task) {
        assertTrue("task failed", settle(task).isFaulted());
        return task.getError().getMessage();
    }

    /** Measures and lays the view out at 1600x800, as a window of that size would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1600, 800);
    }

    /** Presses a key on the activity, as the remote does, and runs what it posts. */
    public static void key(Activity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /** The text of the TextView with this id below the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the visible TextViews (buttons included) below the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
