/*
 * Shows a ready screen with a 30-second countdown before a game, then opens the screen chosen by
 * the intent's "type" extra: the advert grid, the normal video game or the infinity game. The type
 * picks the layout, is stored in AppManager, and later picks the target screen. A main-thread
 * Handler drives the countdown while two animator sets pulse the skip button. The skip click, the
 * Enter key and the end of the countdown all lead to goToActivity, and onDestroy clears the
 * handler and the animations so no callback outlives the screen.
 */
package com.hd94.tv.bountypirates.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 准备游戏
 */

public class ReadyGameActivity extends BaseActivity {
    private static final String TAG = "ReadyGameActivity";
    private ReadyGameActivity mContext = this;

    @BindView(R.id.imgCover)
    SimpleDraweeView imgCover;
    @BindView(R.id.imgActionSkip)
    SimpleDraweeView imgActionSkip;
    @BindView(R.id.tvTimeClock)
    TextView tvTimeClock;

    private AppManager appManager = AppManager.getInstance();
    private String type;
    /**
     * Uses the main looper, so countdown callbacks can touch views; onDestroy removes all of its
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AnimatorSet growSet = new AnimatorSet();
    private AnimatorSet shrinkSet = new AnimatorSet();
    /**
     * Seconds left; shown at once and decremented by startTime once a second.
     */
    int time = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");

        // An unknown or missing type falls back to the advert layout, and goToActivity opens no
        // screen for it.
        if (TextUtils.equals(type, "advert")) {
            setContentView(R.layout.activity_ready_game1);
        } else if (TextUtils.equals(type, "normal")) {
            setContentView(R.layout.activity_ready_game2);
        } else if (TextUtils.equals(type, "infinity")) {
            setContentView(R.layout.activity_ready_game3);
        } else {
            setContentView(R.layout.activity_ready_game1);
        }

        ButterKnife.bind(this);
        appManager.setGameType(type);
        // The first tick comes 1 s after this post plus 1 s inside startTime, so 29 shows at about
        // 2 s and 0 at about 31 s; goToActivity follows 0.5 s later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTime();
            }
        }, 1000);

        tvTimeClock.setText(String.valueOf(time));
        growSet.playTogether(ObjectAnimator.ofFloat(imgActionSkip, "scaleX", 1.0f, 1.3f),
                ObjectAnimator.ofFloat(imgActionSkip, "scaleY", 1.0f, 1.3f));
        growSet.setDuration(1000);

        shrinkSet.playTogether(ObjectAnimator.ofFloat(imgActionSkip, "scaleX", 1.3f, 1.0f),
                ObjectAnimator.ofFloat(imgActionSkip, "scaleY", 1.3f, 1.0f));
        shrinkSet.setDuration(1000);

        // growSet grows the skip button to 1.3x over 1 s and shrinkSet shrinks it back. Each one
        // starts the other on end, giving a 2 s pulse that lasts until onDestroy.
        growSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shrinkSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        shrinkSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                growSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        imgActionSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity();
            }
        });
    }

    /**
     * Each call schedules one tick, and that tick calls startTime again until time reaches 0, so
     * only one chain runs at a time.
     */
    public void startTime() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                // The pulse starts with the first tick rather than in onCreate.
                if (time == 29) {
                    growSet.start();
                }

                tvTimeClock.setText(String.valueOf(time));
                if (time == 0) {
                    // The final post is skipped if the screen is already closing, for example
                    // after a skip click.
                    if (!mContext.isFinishing()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToActivity();
                            }
                        }, 500);
                    }
                } else {
                    startTime();
                }
            }
        }, 1000);
    }

    /**
     * Skip click, the Enter key and the countdown all end here. Each known type opens its screen
     * and closes this one, once.
     */
    public void goToActivity() {
        // Stops a second launch when the countdown, skip and Enter all arrive: the first call
        // finishes the activity, so later calls see isFinishing.
        if (mContext.isFinishing()) {
            return;
        }
        if (TextUtils.equals(type, "advert")) {
            startActivity(new Intent(mContext, AdvertActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            mContext.finish();
        } else if (TextUtils.equals(type, "normal")) {
            startActivity(new Intent(mContext, VideoNormalActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            mContext.finish();
        } else if (TextUtils.equals(type, "infinity")) {
            startActivity(new Intent(mContext, PlayGameActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            mContext.finish();
        }
    }

    @Override
    public void onBackPressed() {
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed first, so the end callbacks that cancel delivers cannot start the
        // other set again.
        growSet.removeAllListeners();
        shrinkSet.removeAllListeners();
        growSet.cancel();
        shrinkSet.cancel();
        // null removes every pending tick and the delayed goToActivity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Enter skips just like the button; other keys, including back, keep their default
            // handling.
            case KeyEvent.KEYCODE_ENTER:
                goToActivity();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
