package com.hd94.tv.bountypirates.tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;

import bolts.Task;

/**
 * Timing steps as tasks, so that a countdown can chain them with continueWithTask.
 */
public class AnimTask {
    /**
     * Completes on the handler's thread once the delay in milliseconds has passed.
     */
    public static Task<Void> handlerDelay(Handler handler, long delay) {
        final Task<Void>.TaskCompletionSource task = Task.create();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.setResult(null);
            }
        }, delay);
        return task.getTask();
    }

    /**
     * Starts the animation and completes when it has ended.
     */
    public static Task<Void> startAnimator(AnimatorSet animatorSet) {
        final Task<Void>.TaskCompletionSource task = Task.create();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                task.setResult(null);
            }
        });
        animatorSet.start();
        return task.getTask();
    }
}
