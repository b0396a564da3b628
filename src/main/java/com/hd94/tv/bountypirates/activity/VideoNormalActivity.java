/*
 * Plays a shared list of videos one at a time in a loop and shows the seconds left in the current
 * clip. Once every clip has finished at least once, it offers to start the quiz; the start button
 * or Enter key runs a 3-2-1-0 countdown and then opens PlayGameActivity. onCreate calls
 * btnVideoNext, which moves videoIndex from -1 to 0 and starts the first clip; each completion
 * marks the clip read and advances to the next. Buttons, DPAD keys and completion all go through
 * btnVideoPrev/btnVideoNext, which leave exactly one video flagged as playing. The main-thread
 * handler drives both the one-second time poll and the countdown delays, while isPrompt and isLock
 * make the prompt and the countdown happen at most once per activity.
 */
package com.hd94.tv.bountypirates.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.other.CircleButton;
import com.hd94.tv.bountypirates.tasks.AnimTask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: 视频基本界面 视频正常播放 全部看完后提示开始答题
 */
public class VideoNormalActivity extends BaseActivity {
    private static final String TAG = "视频播放界面";
    @BindView(R.id.btnPrevious)
    CircleButton btnPrevious;
    @BindView(R.id.btnNext)
    CircleButton btnNext;
    @BindView(R.id.btnStartGame)
    CircleButton btnStartGame;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tvAdvertTitle)
    TextView tvAdvertTitle;
    @BindView(R.id.tvVideoTime)
    TextView tvVideoTime;
    @BindView(R.id.tvTimeClock)
    TextView tvTimeClock;
    @BindView(R.id.tvLoadTitle)
    TextView tvLoadTitle;

    /**
     * Refers to the activity from inside the anonymous listeners and continuations below.
     */
    private VideoNormalActivity mContext = this;
    private AppManager appManager = AppManager.getInstance();
    /**
     * Holds the same list object as appManager.videos, so the read and playing flags set here land
     * on the shared AVVideo objects.
     */
    private List<AVVideo> videos;
    /**
     * Starts at -1 so the first btnVideoNext call in onCreate lands on index 0.
     */
    private int videoIndex = -1;  // 视频索引
    /**
     * Bound to the main looper, so every runnable and countdown step posted through it runs on the
     * UI thread where the views are changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());  // 切换下一页的handler
    private boolean isPrompt = false; // 是否已经弹出答题提示
    /**
     * Set by btnStartGame so repeated presses start only one countdown; nothing here clears it.
     */
    private boolean isLock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_normal_);
        ButterKnife.bind(this);
        videos = appManager.videos;
        // Both listeners are registered before btnVideoNext loads the first clip, so that clip's
        // prepare and completion events reach them.
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnPreparedListener(onPreparedListener);

        btnVideoNext();
        // VideoView only accepts an info listener from API 17 on; on older devices the spinner is
        // driven only by videoPlay and onPrepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start shows the spinner, and every other info code hides it.
                    // Returning true reports the event as handled.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    return true;
                }
            });
        }

        // With a single video, prev/next make no sense, so both buttons are hidden; onKeyDown
        // likewise ignores left/right in this case.
        if (videos.size() == 1){
            btnNext.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
        }
        // Starts the self-rescheduling remaining-time poll once for the activity's life.
        updateVideoTime();
    }

    /**
     * @Description: 视频播放时间
     */
    public void updateVideoTime() {
        // Each run re-posts itself after 1000 ms, so one chain keeps ticking until the activity is
        // finishing or videoView is null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext.isFinishing() || videoView == null)
                    return;
                // While paused or loading, the text is left unchanged, but the poll still
                // reschedules.
                if (videoView.isPlaying()) {
                    int position = videoView.getCurrentPosition();//当前位置
                    int duration = videoView.getDuration();//毫秒数
                    // Integer division truncates: duration 95000 and position 12300 give 82700 /
                    // 1000 = 82, shown as "82 S".
                    int miao = (duration - position) / 1000;//剩下多少

                    tvVideoTime.setText(miao + " S");
                }
                updateVideoTime();
            }
        }, 1000);
    }

    /**
     * @Description: 视频播放完成
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The finished clip is marked before btnVideoNext changes videoIndex; after that call,
            // the index points at the next clip.
            videos.get(videoIndex).setReaded(true);
            // Advancing wraps past the last clip, so playback loops for as long as the activity
            // stays open.
            btnVideoNext();

            boolean isAllReaded = true;
            for (AVVideo video : videos) {
                if (!video.isReaded()) {
                    isAllReaded = false;
                    break;
                }
            }
            // isPrompt is never reset, so the quiz prompt appears at most once even though the
            // videos keep looping.
            if (isAllReaded && !isPrompt) {
                isPrompt = true;
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage("视频已经全部看完，是否要开始答题?")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("开始答题", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                btnStartGame();
                            }
                        }).show();
                // These lookups come after show(), because the dialog's message view and buttons
                // exist only once it has been built.
                TextView tv_message = (TextView) dialog.findViewById(android.R.id.message);
                tv_message.setTextSize(25);
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setTextSize(20);
                Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextSize(20);
            }
        }
    };

    /**
     * @Description: 开始播放
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Preparation ends loading, so the spinner from videoPlay and the loading title from
            // btnVideoPrev/btnVideoNext are hidden here.
            progressBar.setVisibility(View.GONE);
            if (tvLoadTitle.isShown()) {
                tvLoadTitle.setVisibility(View.GONE);
            }

            mediaPlayer.start();
            // Buffering progress also refreshes the remaining time, using the same truncating
            // formula as updateVideoTime.
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    int position = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();
                    int miao = (duration - position) / 1000;

                    tvVideoTime.setText(miao + " S");
                }
            });
        }
    };

    public void videoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void videoPlay(String path) {
        // The spinner stays visible until onPrepared hides it for this clip.
        progressBar.setVisibility(View.VISIBLE);

        videoView.setVideoPath(path);
        videoView.start();
    }

    public void PlayDelay() {

    }

    public void btnVideoPrev() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Every flag is cleared first so that only the newly selected video ends up flagged as
        // playing.
        for (AVVideo video : videos) {
            video.setIsPlaying(false);
        }
        int size = videos.size();
        // Moving back from the first clip wraps to the last: with size 3, index 0 becomes -1 and
        // is reset to 2.
        videoIndex--;
        if (videoIndex < 0)
            videoIndex = size - 1;
        videos.get(videoIndex).setIsPlaying(true);
        AVVideo video = videos.get(videoIndex);
        // The header is 1-based: index 2 of 3 gives "3/3  " followed by the title.
        tvAdvertTitle.setText((videoIndex + 1) + "/" + size + "  " + video.getTitle());
        tvLoadTitle.setText("正在播放 " + video.getTitle());
        if (!tvLoadTitle.isShown())
            tvLoadTitle.setVisibility(View.VISIBLE);
        // Assumes the video has a file; its URL becomes the VideoView path.
        String videoPath = video.getVideoFile().getUrl();
        videoPlay(videoPath);
    }

    public void btnVideoNext() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        for (AVVideo video : videos) {
            video.setIsPlaying(false);
        }
        int size = videos.size();
        videoIndex++;
        // Moving past the last clip wraps to the first: with size 3, index 2 becomes 3 and is
        // reset to 0. With an empty list, get(0) throws, so the list must hold at least one video.
        if (videoIndex >= size)
            videoIndex = 0;
        videos.get(videoIndex).setIsPlaying(true);
        AVVideo video = videos.get(videoIndex);
        tvAdvertTitle.setText((videoIndex + 1) + "/" + size + "  " + video.getTitle());
        tvLoadTitle.setText("正在播放 " + video.getTitle());
        if (!tvLoadTitle.isShown())
            tvLoadTitle.setVisibility(View.VISIBLE);
        String videoPath = video.getVideoFile().getUrl();
        videoPlay(videoPath);
    }

    @OnClick(R.id.btnPrevious)
    public void btnPrevious() {
        btnVideoPrev();
    }

    @OnClick(R.id.btnNext)
    public void btnNext() {
        btnVideoNext();
    }

    @OnClick(R.id.btnStartGame)
    public void btnStartGame() {
        // Playback is paused whether or not the countdown starts, so a repeat press also pauses.
        if (videoView.canPause())
            videoView.pause();

        if (!isLock) {
            isLock = true;
            startGame();
        }
    }

    public void startGame() {
        // Runs as a Bolts chain: a 300 ms wait, then four steps that each show a digit from 3 down
        // to 0 with a 500 ms animation followed by a 500 ms wait. After that come the loading step
        // and the launch step.
        AnimTask.handlerDelay(handler, 300).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                // Each step stops when the activity is finishing or the previous step was
                // cancelled. Because continueWithTask still runs the next step, returning
                // cancelled here makes every later step stop as well.
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();

                AnimatorSet animatorset = new AnimatorSet();
                // Each digit shrinks from 1.8x to normal size while fading in, so it appears to
                // drop into place.
                animatorset.playTogether(
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleX", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleY", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "alpha", 0.3f, 1.0f)  //透明涂从0.3到1
                );
                animatorset.setDuration(500);

                // The text is set before the view is made visible, so the previous digit never
                // flashes.
                tvTimeClock.setText("3");
                tvTimeClock.setVisibility(View.VISIBLE);
                return AnimTask.startAnimator(animatorset);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();
                return AnimTask.handlerDelay(handler, 500);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();

                AnimatorSet animatorset = new AnimatorSet();
                animatorset.playTogether(
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleX", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleY", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "alpha", 0.3f, 1.0f)  //透明涂从0.3到1
                );
                animatorset.setDuration(500);

                tvTimeClock.setText("2");
                tvTimeClock.setVisibility(View.VISIBLE);
                return AnimTask.startAnimator(animatorset);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();
                return AnimTask.handlerDelay(handler, 500);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();

                AnimatorSet animatorset = new AnimatorSet();
                animatorset.playTogether(
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleX", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleY", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "alpha", 0.3f, 1.0f)  //透明涂从0.3到1
                );
                animatorset.setDuration(500);

                tvTimeClock.setText("1");
                tvTimeClock.setVisibility(View.VISIBLE);
                return AnimTask.startAnimator(animatorset);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();
                return AnimTask.handlerDelay(handler, 500);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();
                AnimatorSet animatorset = new AnimatorSet();
                animatorset.playTogether(
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleX", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "scaleY", 1.8f, 1.0f),
                        ObjectAnimator.ofFloat(tvTimeClock, "alpha", 0.3f, 1.0f)  //透明涂从0.3到1
                );
                animatorset.setDuration(500);

                tvTimeClock.setText("0");
                tvTimeClock.setVisibility(View.VISIBLE);
                return AnimTask.startAnimator(animatorset);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();
                return AnimTask.handlerDelay(handler, 500);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (mContext.isFinishing())
                    return Task.cancelled();
                if (task.isCancelled())
                    return Task.cancelled();

                // The countdown text is hidden before the loading message appears, and the game is
                // started 500 ms later.
                tvTimeClock.setVisibility(View.INVISIBLE);
                showLoading("正在开始游戏...");
                return AnimTask.handlerDelay(handler, 500);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                // As the last step, it returns null because no continuation follows.
                if (mContext.isFinishing())
                    return null;
                if (task.isCancelled())
                    return null;

                startActivity(new Intent(mContext, PlayGameActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // The activity finishes after starting the game, so going back from the game does
                // not return here.
                mContext.finish();
                return null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fade transition is set right after finish so that it applies to this exit.
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each analytics pause here is matched by a resume in onResume.
        AVAnalytics.onPause(mContext);
        MobclickAgent.onPause(mContext);
        // Pauses along with the activity. onResume continues it when the video is not playing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onResume(mContext);
        // Playback restarts whenever the video is not playing, which includes a clip the user left
        // paused.
        if (!videoView.isPlaying())
            videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped on destroy so a playing clip does not continue after the activity is
        // gone.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.destroyDrawingCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Enter on the remote acts as the start button. setPressed shows the button's pressed
        // state as feedback until onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The button's pressed state is shown, and the click path runs including its isLock
            // guard.
            btnStartGame.setPressed(true);
            btnStartGame();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Returning true consumes the key, so the single-video case neither moves nor passes
            // the key on.
            if (videos.size() == 1)
                return true; // 1个视频不允许点击上下页
            btnPrevious.setPressed(true);
            btnVideoPrev();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (videos.size() == 1)
                return true; // 1个视频不允许点击上下页
            btnNext.setPressed(true);
            btnVideoNext();
        } else {
            // Keys other than Enter and left/right keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // All three buttons are cleared on any key release, because which one was pressed is not
        // tracked.
        btnStartGame.setPressed(false);
        btnPrevious.setPressed(false);
        btnNext.setPressed(false);
        return super.onKeyUp(keyCode, event);
    }

}
