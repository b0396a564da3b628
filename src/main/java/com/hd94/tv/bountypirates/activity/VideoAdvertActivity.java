/*
 * Plays the advert video passed in the intent and counts down its remaining seconds. It then asks
 * the cloud function "startGame" to begin an advert-type game for the current user. Video
 * completion, the start button and the Enter key all go through startGame. On success the returned
 * data is stored in AppManager, and ReadyGameActivity replaces this screen. A main-thread Handler
 * reposts a once-a-second tick that refreshes the countdown while the video plays. The lifecycle
 * methods pause and resume playback alongside analytics tracking.
 */
package com.hd94.tv.bountypirates.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.other.CircleButton;
import com.hd94.tv.bountypirates.other.Logger;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class VideoAdvertActivity extends BaseActivity {

    private static final String TAG = "VideoAdvertActivity";
    private VideoAdvertActivity mContext = this;
    private AppManager appManager = AppManager.getInstance();

    /**
     * Read from the intent extra "video" in onCreate and must be present, since its file URL and
     * title are used right away.
     */
    private AVVideo video;

    /**
     * Bound to the main looper, so the countdown ticks run on the UI thread and can update views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set before each startGame request and cleared only on cancel or failure. On success the
     * activity finishes instead.
     */
    private boolean isLock = false;

    @BindView(R.id.tvVideoTime)
    TextView tvVideoTime;

    @BindView(R.id.tvAdvertTitle)
    TextView tvAdvertTitle;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnStartGame)
    CircleButton btnStartGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_advert);
        ButterKnife.bind(this);

        video = getIntent().getParcelableExtra("video");

        // The countdown label stays hidden until onPrepared shows it with its first value.
        tvVideoTime.setVisibility(View.INVISIBLE);
        // The listeners are set before videoPlay, so they are in place when preparation and
        // completion happen.
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnPreparedListener(onPreparedListener);

        Logger.e("video = " + video);
        videoPlay(video.getVideoFile().getUrl());
        tvAdvertTitle.setText(video.getTitle());

        // VideoView.setOnInfoListener exists from API 17, so on older releases the progress bar is
        // not toggled by buffering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Returning true reports every info event as handled.
                    return true;
                }
            });
        }
        // Starts the tick chain; each tick schedules the next one.
        updateVideoTime();
    }

    @OnClick(R.id.btnStartGame)
    public void btnStartGame() {
        // The binder's click listener calls this, so the button shares startGame's one-request
        // rule with the other triggers.
        startGame();
    }

    /**
     * This can be reached from video completion, the button and the Enter key. isLock lets one
     * request be in flight, and a failed or cancelled one lets the user try again.
     */
    public void startGame() {
        if (isLock) {
            return;
        }
        isLock = true;
        showLoading("正在开始游戏...");
        //加入游戏
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("uid", AVUser.getCurrentUser().getObjectId());
        parameters.put("type", "advert");
        AVTask.callFunction("startGame", parameters).continueWithTask(new Continuation<Object, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Object> task) throws Exception {
                // Returning here skips hideLoading and leaves isLock set, so no further request
                // can start.
                if (mContext.isFinishing()) {
                    return null;
                }
                hideLoading();
                if (task.isCancelled()) {
                    isLock = false;
                } else if (task.isFaulted()) {
                    isLock = false;
                    String error = task.getError().getMessage();
                    if (error == null) {
                        showAlert("服务器错误，请联系开发者！");
                    } else {
                        showAlert(error);
                    }
                } else {
                    //success
                    // The result is round-tripped through a JSON string to get a JSONObject. It is
                    // stored in appManager before ReadyGameActivity is started.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));
                    Logger.e("jsonObject = " + jsonObject);
                    //start game ready
                    appManager.setJsonGame(jsonObject);
                    // The "type" extra matches the "advert" type sent to startGame.
                    startActivity(new Intent(mContext, ReadyGameActivity.class).putExtra("type", "advert"));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing after the start means Back from the ready screen does not return
                    // to the advert.
                    mContext.finish();
                }
                return null;
            }
        });
    }

    public void updateVideoTime() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, no further tick is posted and the chain ends.
                if (mContext.isFinishing() || videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    int i = videoView.getCurrentPosition(); //得到播放位置
                    int max = videoView.getDuration();
                    // Worked example: a duration of 30000 ms and a position of 12500 ms give
                    // (30000 - 12500) / 1000 = 17 by integer division, shown as "17 S".
                    int miao = (max - i) / 1000; //总时间-当前播放位置得到剩余时间
                    tvVideoTime.setText(miao + " S");
                }
                // The next tick is posted whether or not the video is playing, so the countdown
                // picks up again after a pause.
                updateVideoTime();
            }
        }, 1000);
    }

    public void videoPlay(String url) {
        // Playback begins once the source is prepared, which fires onPreparedListener.
        videoView.setVideoPath(url); //加载视频源
        videoView.start(); //开始播放。
    }

    @Override
    public void onBackPressed() {
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        MobclickAgent.onPause(mContext);
        // Pausing here lets onResume continue from the same position.
        if (videoView.isPlaying()) {
            videoView.pause(); //暂停播放
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onResume(mContext);
        // start() continues a paused video from where it stopped, when it is not already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * listener
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            startGame();
        }
    };

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            tvVideoTime.setVisibility(View.VISIBLE);
            // Preparation is done, so the loading bar is hidden and the countdown is shown.
            progressBar.setVisibility(View.INVISIBLE);

            int i = videoView.getCurrentPosition();
            int max = videoView.getDuration();
            int miao = (max - i) / 1000;
            // Same arithmetic as the tick in updateVideoTime, so the label has a value before the
            // first tick fires.
            tvVideoTime.setText(miao + " S");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        // Enter pauses the video and starts the game. handled stays true so the key is consumed,
        // while every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            //pause video play
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            // Shows the button as pressed while Enter is held; onKeyUp clears it on any key
            // release.
            btnStartGame.setPressed(true);
            startGame();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        btnStartGame.setPressed(false);
        return super.onKeyUp(keyCode, event);
    }

}
