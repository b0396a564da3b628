/*
 * Runs one quiz round on a TV screen: it shows a question with four shuffled answers, counts down
 * a time limit, and sends the chosen answer to the server. onCreate draws the current question
 * from the game JSON held by AppManager, loads sounds and music, and starts a countdown that
 * reschedules itself every second on a main-looper handler. The chain ends when time runs out or
 * when stopAnswerTime is seen. Picking an option, by click or D-pad, locks the buttons and calls
 * the ckQuestionAnswer cloud function. showTheJudge shows the reply's outcome, and its dialog
 * continues with the next question, starts a new game, opens the store or finishes the activity.
 */
package com.hd94.tv.bountypirates.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVShopItem;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.dialog.AnswerResultDialog;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.other.Logger;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGameActivity extends BaseActivity {
    private static final String TAG = "PlayGameActivity";   // 打印Log记录标记
    /**
     * Kept so anonymous listeners and Bolts continuations can reach the activity by name.
     */
    private PlayGameActivity mContext = this;   // 当前Context

    // Views
    @BindView(R.id.btnOptionA)
    Button btnOptionA;  // 游戏按钮 A
    @BindView(R.id.btnOptionB)
    Button btnOptionB;  // 游戏按钮 B
    @BindView(R.id.btnOptionC)
    Button btnOptionC;  // 游戏按钮 C
    @BindView(R.id.btnOptionD)
    Button btnOptionD;  // 游戏按钮 D
    @BindView(R.id.tvQuestionNum)
    TextView tvQuestionNum; // 当前题数
    @BindView(R.id.tvQuestionTitle)
    TextView tvQuestionTitle;   // 题目标题
    @BindView(R.id.tvTimeClock)
    TextView tvTimeClock;   // 答题计时器

    private AppManager appManager = AppManager.getInstance();   // APP数据管理类
    /**
     * Bound to the main looper, so timer and delayed-start callbacks run on the UI thread and may
     * update views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());  // 答题计时器
    /**
     * Set by lockBtn and cleared by unLockbtn; selectOption checks it because D-pad keys reach
     * selectOption through onKeyDown even while the buttons are disabled.
     */
    private boolean lockButton = false; // 锁定选项
    /**
     * One-shot stop request: the next pending tick sees it, resets it to false and ends the tick
     * chain without rescheduling.
     */
    private boolean stopAnswerTime = false; // 停止答题计时器
    /**
     * Seconds elapsed in the current tick chain, written on each tick; resumeAnswerTimer continues
     * counting from this value.
     */
    private int nowAnswerTime = 0; // 当前答题器
    /**
     * onCreate replaces this with the server limit or 15 before any tick runs.
     */
    private int maxAnswerTime = 12; // 最大答题时间

    private MediaPlayer audioBackgroundMusic;   // 声音-背景音乐
    private int audioBtnSelect; // 声音-按钮被选择到了
    private int audioQestFalse; // 声音-问题答错了
    private int audioQestTrue; // 声音-问题答对了
    private int audioWinGame; // 声音-胜利音乐
    private int audioFiveSec; // 声音-最后5秒读秒
    /**
     * Stream id returned when the last-five-seconds sound starts; it stays 0 until that sound has
     * played once, and selectOption passes it to soundPoolStop to cut the countdown short.
     */
    private int audioFiveSecStop; // 声音-中途停止最后5秒读秒

    private int audioPkLose; // 声音-PK输了
    private int audioPkWin; // 声音-PK获胜了


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        // Must run before setCurrentQuestion below, which writes into the bound buttons and text
        // views.
        ButterKnife.bind(this); // 注解

        // 读取选择游戏时载入的json数据包
        // 设置当前问题
        setCurrentQuestion(appManager.getJsonGame());

        // The ids loaded here are only played later, from the timer tick and the answer callbacks.
        SoundPoolInit();
        audioBtnSelect = soundPoolLoad(R.raw.audio_btn_select);
        audioQestFalse = soundPoolLoad(R.raw.audio_qest_false);
        audioQestTrue = soundPoolLoad(R.raw.audio_qest_true);
        audioWinGame = soundPoolLoad(R.raw.audio_win_game);
        audioFiveSec = soundPoolLoad(R.raw.audio_five_sec);
        audioPkLose = soundPoolLoad(R.raw.audio_pk_lose);
        audioPkWin = soundPoolLoad(R.raw.audio_pk_win);
        // The looping background track is a separate MediaPlayer, paused in onPause, restarted in
        // onResume and released in onDestroy.
        audioBackgroundMusic = MediaPlayer.create(mContext, R.raw.audio_background_music);
        audioBackgroundMusic.setLooping(true);
        audioBackgroundMusic.start();


        // 如果无法获取时间限制信息，按照默认15秒
        if (appManager.answerTimeLimit == null) {
            // Without a limit record from AppManager each question gets 15 seconds.
            maxAnswerTime = 15;
        } else {
            // The value is parsed as whole seconds; a non-numeric value throws
            // NumberFormatException out of onCreate.
            maxAnswerTime = Integer.parseInt(appManager.answerTimeLimit.getValue());
        }
        // Shows the full limit, e.g. "15", before counting starts; startAnswerTimer sets the same
        // text again.
        tvTimeClock.setText(maxAnswerTime + "");

        // The first tick lands about 2.1 seconds after this call: 1000 ms here, 100 ms in
        // startAnswerTimer, then 1000 ms until runAnswerTimer's tick.
        delayStart(); // 延时数秒启动
    }

    /**
     * 延时数秒启动
     */
    public void delayStart() {
        handler.postDelayed(new Runnable() {
            public void run() {
                startAnswerTimer();
            }
        }, 1000);
    }

    /**
     * 解析当前题目
     *
     * @param json
     */
    public void setCurrentQuestion(JSONObject json) {
        // Expects a question object with title and answers and a gameLocker object with type,
        // gameStep and totalStep. It runs from onCreate and again when a "true" result dialog is
        // dismissed, after SubmitQuestionAnswer stored the server reply as the new game JSON.
        final JSONObject jsonQuestion = json.getJSONObject("question");
        final JSONObject jsonGameLocker = json.getJSONObject("gameLocker");

        // 游戏类型为无尽类型，显示为当前题目且显示口号
        if(TextUtils.equals(jsonGameLocker.getString("type"),"endless")){
            // Endless games have no total, so only the step and a challenge line are shown; for
            // other types gameStep 3 and totalStep 10 give "第3题    共10题".
            tvQuestionNum.setText("第" + jsonGameLocker.getString("gameStep") + "题    看你能答到第几题");
        }else{
            tvQuestionNum.setText("第" + jsonGameLocker.getString("gameStep") + "题    共" + jsonGameLocker.getString("totalStep") + "题");
        }

        JSONArray answers = jsonQuestion.getJSONArray("answers");   // 随机答案选项

        // 答案必须为4项
        if (answers.size() != 4) {
            // Returns before any button text is set, so a question without exactly four answers
            // never becomes answerable.
            showAlert("答案选项不足四项");
            mContext.finish();
            return;
        }

        // 随机排序答案
        Collections.shuffle(answers);

        // The answer is submitted as the button's text, so shuffling only changes which button
        // holds which answer, not what the server checks.
        btnOptionA.setText(answers.get(0).toString());
        btnOptionB.setText(answers.get(1).toString());
        btnOptionC.setText(answers.get(2).toString());
        btnOptionD.setText(answers.get(3).toString());

        tvQuestionTitle.setText(jsonQuestion.getString("title"));
    }

    /**
     * 锁定按钮
     */
    public void lockBtn() {
        // The flag is set as well as disabling the buttons, because onKeyDown feeds D-pad keys to
        // selectOption regardless of the buttons' enabled state.
        lockButton = true;
        btnOptionA.setEnabled(false);
        btnOptionB.setEnabled(false);
        btnOptionC.setEnabled(false);
        btnOptionD.setEnabled(false);
    }

    /**
     * 解锁按钮
     */
    public void unLockbtn() {
        lockButton = false;
        btnOptionA.setEnabled(true);
        btnOptionB.setEnabled(true);
        btnOptionC.setEnabled(true);
        btnOptionD.setEnabled(true);

        // Restores the normal background after selectOption marked the chosen button with
        // game_option_bg_.
        btnOptionA.setBackgroundResource(R.drawable.game_option_select);
        btnOptionB.setBackgroundResource(R.drawable.game_option_select);
        btnOptionC.setBackgroundResource(R.drawable.game_option_select);
        btnOptionD.setBackgroundResource(R.drawable.game_option_select);
    }

    /**
     * 提示验证结果
     *
     * @param state    状态
     * @param stateMsg 提示消息
     */
    public void showTheJudge(final String state, String stateMsg) {
        // Callers in this class pass "true", "lose", "timeout" or "all"; only "true" continues
        // play on a background click, and every other value finishes the activity with a fade.
        AnswerResultDialog dialog = new AnswerResultDialog(mContext)
                .setState(state, stateMsg)
                .setOnAnswerResultBgClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses startAnswerTimer rather than resumeAnswerTimer, so each new
                        // question counts from zero with the full limit.
                        if (state.contentEquals("true")) {
                            // 回答正确，继续下一题，解锁按钮
                            startAnswerTimer();
                            unLockbtn();
                        } else if (state.contentEquals("all")) {
                            // 胜利了，返回上一页
                            mContext.finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else if (state.contentEquals("timeout")) {
                            // 超出答题时间，返回上一页
                            mContext.finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else if (state.contentEquals("lose")) {
                            // 你失败了，自动返回主界面
                            mContext.finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // 其他所有的，都直接返回主界面
                            mContext.finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                });
        // The next question is drawn only on dismissal and only for "true", from the game JSON
        // that SubmitQuestionAnswer replaced with the server reply.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (state.contentEquals("true")) {
                    // 对话框关闭时设置新的问题
                    setCurrentQuestion(appManager.getJsonGame());
                }
            }
        });

        dialog.setOnGameRepeatClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Replays the same game type: "advert" and "normal" fetch a new game plus its
                // videos and open VideoNormalActivity, while any other type starts an endless game
                // and opens ReadyGameActivity.
                if (TextUtils.equals(appManager.getGameType(),"advert")) {
                    // 广告游戏创建任务并播放播放
                    // 开始游戏
                    showLoading("正在开始游戏...");

                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("uid", AVUser.getCurrentUser().getObjectId());
                    parameters.put("type", "advert");
                    // Advert games send the question package of the game just played, read from
                    // the current game JSON under the key "QuestionPackage".
                    parameters.put("questionPackage", appManager.getJsonGame().getString("QuestionPackage"));
                    AVTask.callFunction("startGame", parameters)
                            .continueWithTask(new Continuation<Object, Task<List<AVVideo>>>() {
                                // This first stage turns a finishing activity or a cancelled call
                                // into a cancelled task and forwards errors with Task.forError,
                                // leaving hiding, alerts and navigation to the second stage.
                                @Override
                                public Task<List<AVVideo>> then(Task<Object> task) throws Exception {
                                    // 如果本页已被终止，则终止后续操作
                                    if (mContext.isFinishing()) {
                                        return Task.cancelled();
                                    }
                                    // 如果 Task 被取消了，那么跳过这个 Task
                                    if (task.isCancelled()) {
                                        return Task.cancelled();
                                    }
                                    // 如果发生了错误，那么跳过这个 Task 并直接传递错误
                                    if (task.isFaulted()) {
                                        return Task.forError(task.getError());
                                    }

                                    // 任务成功返回数据
                                    Object object = task.getResult();
                                    Logger.e("jsonObject = " + JSON.toJSONString(object));
                                    // The cloud result goes through a JSON string to become a
                                    // fastjson JSONObject, which is then stored as the game JSON
                                    // for the next screens.
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(object));// 游戏信息
                                    appManager.setJsonGame(jsonObject);

                                    // movies holds AVVideo object ids; the query returns the
                                    // videos whose objectId is in that list, so three ids give at
                                    // most three videos.
                                    JSONArray moviesArray = jsonObject.getJSONArray("movies");
                                    List<String> movies = new ArrayList<String>();
                                    for (int i = 0; i < moviesArray.size(); i++) {
                                        movies.add(moviesArray.get(i).toString());
                                    }

                                    AVQuery<AVVideo> query = AVVideo.getQuery(AVVideo.class);
                                    query.whereContainedIn("objectId", movies);
                                    return AVTask.findAsync(query);
                                }
                            })
                            .continueWithTask(new Continuation<List<AVVideo>, Task<Void>>() {
                                @Override
                                public Task<Void> then(Task<List<AVVideo>> task) throws Exception {
                                    // 如果本页已被终止，则终止后续操作
                                    if (mContext.isFinishing()) {
                                        return null;
                                    }

                                    // Hidden only after the finishing check, so a closing activity
                                    // leaves its loading view alone.
                                    hideLoading();

                                    // 如果 Task 被取消了，那么跳过这个 Task
                                    if (task.isCancelled()) {
                                        return null;
                                    }

                                    // 如果发生了错误，那么跳过这个 Task 并显示错误信息
                                    if (task.isFaulted()) {
                                        String error = task.getError().getMessage();
                                        if (error == null) {
                                            showAlert("服务器错误，请联系开发者！");
                                        } else {
                                            showAlert(error);
                                        }
                                        return null;
                                    }

                                    // 加载视频完成
                                    List<AVVideo> videos = task.getResult();
                                    // Shuffled so the video order differs between games, and
                                    // stored on AppManager before the next activity is started.
                                    Collections.shuffle(videos);
                                    appManager.videos = videos;

                                    // 判断视频 Array 的长度是否为 0
                                    if (videos.size() == 0) {
                                        // An empty video list stops here with an alert, and this
                                        // activity stays open.
                                        showAlert("无视频数据！");
                                        return null;
                                    }

                                    startActivity(new Intent(mContext, VideoNormalActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    mContext.finish();
                                    return null;
                                }
                            });
                } else if (TextUtils.equals(appManager.getGameType(),"normal")) {
                    // 普通游戏创建任务并播放播放
                    // 开始游戏
                    showLoading("正在开始游戏...");

                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("uid", AVUser.getCurrentUser().getObjectId());
                    // The normal game type is sent to the server as "basic".
                    parameters.put("type", "basic");
                    AVTask.callFunction("startGame", parameters)
                            .continueWithTask(new Continuation<Object, Task<List<AVVideo>>>() {
                                @Override
                                public Task<List<AVVideo>> then(Task<Object> task) throws Exception {
                                    // 如果本页已被终止，则终止后续操作
                                    if (mContext.isFinishing()) {
                                        return Task.cancelled();
                                    }
                                    // 如果 Task 被取消了，那么跳过这个 Task
                                    if (task.isCancelled()) {
                                        return Task.cancelled();
                                    }
                                    // 如果发生了错误，那么跳过这个 Task 并直接传递错误
                                    if (task.isFaulted()) {
                                        return Task.forError(task.getError());
                                    }

                                    // 任务成功返回数据
                                    Object object = task.getResult();
                                    Logger.e("jsonObject = " + object.toString());
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(object));// 游戏信息
                                    appManager.setJsonGame(jsonObject);

                                    JSONArray moviesArray = jsonObject.getJSONArray("movies");
                                    List<String> movies = new ArrayList<String>();
                                    for (int i = 0; i < moviesArray.size(); i++) {
                                        movies.add(moviesArray.get(i).toString());
                                    }

                                    AVQuery<AVVideo> query = AVVideo.getQuery(AVVideo.class);
                                    query.whereContainedIn("objectId", movies);
                                    return AVTask.findAsync(query);
                                }
                            })
                            .continueWithTask(new Continuation<List<AVVideo>, Task<Void>>() {
                                @Override
                                public Task<Void> then(Task<List<AVVideo>> task) throws Exception {
                                    // 如果本页已被终止，则终止后续操作
                                    if (mContext.isFinishing()) {
                                        return null;
                                    }

                                    hideLoading();

                                    // 如果 Task 被取消了，那么跳过这个 Task
                                    if (task.isCancelled()) {
                                        return null;
                                    }

                                    // 如果发生了错误，那么跳过这个 Task 并显示错误信息
                                    if (task.isFaulted()) {
                                        String error = task.getError().getMessage();
                                        if (error == null) {
                                            showAlert("服务器错误，请联系开发者！");
                                        } else {
                                            showAlert(error);
                                        }
                                        return null;
                                    }

                                    // 加载视频完成
                                    List<AVVideo> videos = task.getResult();
                                    Collections.shuffle(videos);
                                    appManager.videos = videos;

                                    // 判断视频 Array 的长度是否为 0
                                    if (videos.size() == 0) {
                                        showAlert("无视频数据！");
                                        return null;
                                    }

                                    startActivity(new Intent(mContext, VideoNormalActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    mContext.finish();
                                    return null;
                                }
                            });
                } else {
                    // 去往无尽模式
                    // 开始游戏
                    showLoading("正在开始游戏...");

                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("uid", AVUser.getCurrentUser().getObjectId());
                    // Endless games need no video lookup, so a single stage parses the result and
                    // opens ReadyGameActivity with the current game type as its "type" extra.
                    parameters.put("type", "endless");
                    AVTask.callFunction("startGame", parameters)
                            .continueWithTask(new Continuation<Object, Task<Void>>() {
                                @Override
                                public Task<Void> then(Task<Object> task) throws Exception {
                                    // 如果本页已被终止，则终止后续操作
                                    if (mContext.isFinishing()) {
                                        return null;
                                    }

                                    hideLoading();

                                    // 如果 Task 被取消了，那么跳过这个 Task
                                    if (task.isCancelled()) {
                                        return null;
                                    }

                                    // 如果发生了错误，那么跳过这个 Task 并显示错误信息
                                    if (task.isFaulted()) {
                                        String error = task.getError().getMessage();
                                        if (error == null) {
                                            showAlert("服务器错误，请联系开发者！");
                                        } else {
                                            showAlert(error);
                                        }
                                        return null;
                                    }

                                    // 任务成功返回数据
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));// 游戏信息
                                    appManager.setJsonGame(jsonObject);
                                    startActivity(new Intent(mContext, ReadyGameActivity.class).putExtra("type", appManager.getGameType()));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    mContext.finish();
                                    return null;
                                }
                            });
                }
            }
        });
        dialog.setOnGoToStoreClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 加载商店物品列表
                showLoading("正在获取数据...");
                AVQuery<AVShopItem> query = AVQuery.getQuery(AVShopItem.class);
                // Lists only shop items flagged available, with their linked item fetched in the
                // same query and the highest sort value first.
                query.whereEqualTo("available", true);
                query.include("item");
                query.addDescendingOrder("sort"); // 降序排序
                AVTask.findAsync(query)
                        .continueWithTask(new Continuation<List<AVShopItem>, Task<Void>>() {
                            @Override
                            public Task<Void> then(Task<List<AVShopItem>> task) throws Exception {
                                // 如果本页已被终止，则终止后续操作
                                if (mContext.isFinishing()) {
                                    return null;
                                }

                                hideLoading();

                                // 如果 Task 被取消了，那么跳过这个 Task
                                if (task.isCancelled()) {
                                    return null;
                                }

                                // 如果发生了错误，那么跳过这个 Task 并显示错误信息
                                if (task.isFaulted()) {
                                    String error = task.getError().getMessage();
                                    if (error == null) {
                                        showAlert("服务器错误，请联系开发者！");
                                    } else {
                                        showAlert(error);
                                    }
                                    return null;
                                }

                                // 加载数据完成
                                List<AVShopItem> shopItems = task.getResult();
                                // The list is handed over through AppManager before StoreActivity
                                // starts, and this activity then finishes.
                                appManager.setShopItems(shopItems);
                                startActivity(new Intent(mContext, StoreActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                mContext.finish();
                                return null;
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * 开启答题时限
     */
    public void startAnswerTimer() {
        // Starts a fresh tick chain from zero after 100 ms and first resets the display to the
        // full limit.
        handler.postDelayed(new Runnable() {
            public void run() {
                tvTimeClock.setText("" + maxAnswerTime);
                runAnswerTimer(0);
            }
        }, 100);
    }

    /**
     * 运行计时器
     *
     * @param _timer 上一次的时间
     */
    public void runAnswerTimer(final int _timer) {
        // Each tick runs one second after it was scheduled, adds one to the elapsed count and
        // schedules the next tick before updating the view. With a 15-second limit, ticks 1 to 9
        // show 14 down to 6 and tick 10 shows 5 and starts the countdown sound. Ticks 10 to 14
        // also pulse the clock. Tick 15 shows 0, locks the buttons and opens the timeout dialog
        // without scheduling again.
        handler.postDelayed(new Runnable() {
            public void run() {
                int timer = _timer;
                // A pending stop request ends the chain here: the flag is cleared and nothing is
                // rescheduled.
                if (!stopAnswerTime) {
                    timer += 1;
                    nowAnswerTime = timer;
                    if (maxAnswerTime > timer) {
                        runAnswerTimer(timer);
                        // The remaining time equals 5 on exactly one tick, so the countdown sound
                        // starts at most once per chain.
                        if (maxAnswerTime - timer == 5) {
                            audioFiveSecStop = soundPoolPlay(audioFiveSec); // 播放最后读秒
                        }
                        if (maxAnswerTime - timer <= 5) {
                            // 最后倒数五秒，放大动画
                            AnimatorSet set = new AnimatorSet();
                            // Each of the last five displayed seconds grows the clock to 1.8 times
                            // its size and shrinks it back to normal while fading it in, over 300
                            // ms.
                            set.playTogether(
                                    ObjectAnimator.ofFloat(tvTimeClock, "scaleX", 1.8f, 1.0f),
                                    ObjectAnimator.ofFloat(tvTimeClock, "scaleY", 1.8f, 1.0f),
                                    ObjectAnimator.ofFloat(tvTimeClock, "alpha", 0.3f, 1.0f)
                            );
                            set.setDuration(300);
                            set.start();
                        }
                        tvTimeClock.setText("" + (maxAnswerTime - timer));
                    } else {
                        lockBtn();
                        tvTimeClock.setText("" + (maxAnswerTime - timer));
                        showTheJudge("timeout", "超过答题时间了，再来一次吧");
                    }
                } else {
                    stopAnswerTime = false;
                }
            }
        }, 1000);
    }

    /**
     * 停止计时器
     */
    public void stopAnswerTimer() {
        stopAnswerTime = true;
    }

    /**
     * 继续计时器
     */
    public void resumeAnswerTimer() {
        // 延时数秒启动
        handler.postDelayed(new Runnable() {
            public void run() {
                // Continues from the stored elapsed count after an extra second; e.g.
                // nowAnswerTime 7 with a 15-second limit makes the next tick show 7.
                runAnswerTimer(nowAnswerTime);
            }
        }, 1000);
    }

    /**
     * 提交当前问题答案
     *
     * @param answer
     */
    public void SubmitQuestionAnswer(String answer) {

        // The countdown chain ends at its next tick, so the clock stops and no timeout dialog
        // opens while the answer is being checked.
        stopAnswerTimer(); // 停止计时器

        showLoading("正在提交答案...");

        Map<String, Object> parameters = new HashMap<>();
        // The game locker's objectId tells the server which game is running, and the answer is
        // sent as the chosen option's text.
        parameters.put("gameLocker", appManager.getJsonGame().getJSONObject("gameLocker").getString("objectId"));
        parameters.put("answer", answer);
        AVTask.callFunction("ckQuestionAnswer", parameters)
                .continueWithTask(new Continuation<Object, Task<Object>>() {
                    @Override
                    public Task<Object> then(Task<Object> task) throws Exception {
                        // 如果本页已被终止，则终止后续操作
                        if (mContext.isFinishing()) {
                            return Task.cancelled();
                        }
                        // 如果 Task 被取消了，那么跳过这个 Task
                        if (task.isCancelled()) {
                            return Task.cancelled();
                        }
                        // 如果发生了错误，那么跳过这个 Task 并直接传递错误
                        if (task.isFaulted()) {
                            return Task.forError(task.getError());
                        }

                        // 任务成功返回数据
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));// 答案返回信息
                        Logger.e("task.getResult() = " + jsonObject);
                        // The reply is handled in four ways. passed with gameLocker.won true
                        // chains getTheReward. passed without a win stores the reply and shows the
                        // "true" dialog. passed false shows the "lose" dialog. A missing passed
                        // key alerts and returns home.
                        if (jsonObject.containsKey("passed")) {
                            // 答案是否正确
                            boolean passed = jsonObject.getBoolean("passed");

                            if (passed) {
                                if (!jsonObject.containsKey("gameLocker")) {
                                    showAlertToHome("GameLocker不存在");
                                }
                                String jsonString = jsonObject.getString("gameLocker");
                                Logger.e("SubmitQuestionAnswer = " + jsonString);

                                // 是否为获胜状态
                                if (JSON.parseObject(jsonString).getBoolean("won")) {
                                    Map<String, Object> parameters = new HashMap<>();
                                    parameters.put("gameLocker", appManager.getJsonGame().getJSONObject("gameLocker").getString("objectId"));
                                    // This is the only branch that returns a real task, so its
                                    // reward result is what the next stage receives.
                                    return AVTask.callFunction("getTheReward", parameters);
                                } else {
                                    // 答案正确继续下一题
                                    appManager.setJsonGame(jsonObject);
                                    soundPoolPlay(audioQestTrue); // 音效-答对
                                    showTheJudge("true", "");
                                }
                            } else {
                                // It stays empty unless the server returns a non-null correct
                                // answer, and the dialog then shows no answer text.
                                String correctAnswerText = "";
                                if (jsonObject.containsKey("answer") && jsonObject.get("answer") != null) {
                                    correctAnswerText = "正确答案：" + jsonObject.getString("answer");
                                }
                                if (TextUtils.equals(appManager.getJsonGame().getJSONObject("gameLocker").getString("type"),"endless")) {
                                    // 无尽状态游戏失败，显示答案
                                    showTheJudge("lose",correctAnswerText);
                                    soundPoolPlay(audioQestFalse); // 音效-答错
                                } else {
                                    showTheJudge("lose", correctAnswerText);
                                    soundPoolPlay(audioQestFalse); // 音效-答错
                                }
                            }
                        } else {
                            // 不存在passed字段
                            showAlertToHome("passed不存在");
                            return Task.cancelled();
                        }
                        // A dialog has already been shown by this point, so the next stage only
                        // hides the loading view and stops at its cancelled check.
                        return Task.cancelled();
                    }
                })
                .continueWith(new Continuation<Object, Void>() {

                    @Override
                    public Void then(Task<Object> task) throws Exception {
                        // 如果本页已被终止，则终止后续操作
                        if (mContext.isFinishing()) {
                            return null;
                        }

                        hideLoading();

                        // 如果 Task 被取消了，那么跳过这个 Task
                        if (task.isCancelled()) {
                            return null;
                        }

                        // 如果发生了错误，那么跳过这个 Task 并显示错误信息
                        if (task.isFaulted()) {
                            // Errors from ckQuestionAnswer, forwarded by the first stage, and from
                            // getTheReward both end here with an alert that returns home.
                            showAlertToHome(task.getError().getMessage());
                            return null;
                        }

                        // 获胜，获取奖励
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));// 答案返回信息
                        // The win dialog shows the reward with a plus sign, e.g. money 50 gives
                        // "+50"; points are shown when the reply has no money key.
                        Logger.e("task.getResult() = " + jsonObject);

                        // 已获胜状态更新信息
                        if (jsonObject.containsKey("money")) {
                            // jsonObject包含money字段
                            showTheJudge("all", "+" + jsonObject.getInteger("money"));
                        } else {
                            showTheJudge("all", "+" + jsonObject.getInteger("points"));
                        }

                        // The server's updated points and question-package ids are put on the
                        // current AVUser in memory; no save call follows in this method.
                        if (jsonObject.containsKey("user")) {
                            // 更新当前用户的积分和题包
                            JSONObject jsonUser = jsonObject.getJSONObject("user");
                            JSONArray questionPackage = jsonUser.getJSONArray("questionPackage");
                            List<String> questionPackageIds = new ArrayList<String>();
                            for (int i = 0; i < questionPackage.size(); i++) {
                                questionPackageIds.add(questionPackage.get(i).toString());
                            }

                            AVUser.getCurrentUser().put("points", jsonUser.getInteger("points"));
                            AVUser.getCurrentUser().put("questionPackage", questionPackageIds);
                        }

                        soundPoolPlay(audioPkWin); // 音效-PK获胜
                        return null;
                    }


                });
    }

    /**
     * 按钮 A 单击监听
     */
    @OnClick(R.id.btnOptionA)
    public void btnOptionA() {
        selectOption(KeyEvent.KEYCODE_DPAD_UP);
    }

    /**
     * 按钮 B 单击监听
     */
    @OnClick(R.id.btnOptionB)
    public void btnOptionB() {
        selectOption(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    /**
     * 按钮 C 单击监听
     */
    @OnClick(R.id.btnOptionC)
    public void btnOptionC() {
        selectOption(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    /**
     * 按钮 D 单击监听
     */
    @OnClick(R.id.btnOptionD)
    public void btnOptionD() {
        selectOption(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /**
     * 选中答案,未锁定按钮时才能进行
     *
     * @param keyCode
     */
    public void selectOption(int keyCode) {
        // lockBtn runs before the submit, so further clicks or keys for this question are ignored
        // until unLockbtn.
        if (!lockButton) {
            lockBtn();
            // Key codes map UP to A, LEFT to B, RIGHT to C and DOWN to D, the same as the click
            // handlers, so clicks and D-pad presses share this path.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                btnOptionB.setBackgroundResource(R.drawable.game_option_bg_);
                SubmitQuestionAnswer(btnOptionB.getText().toString());
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                btnOptionC.setBackgroundResource(R.drawable.game_option_bg_);
                SubmitQuestionAnswer(btnOptionC.getText().toString());
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                btnOptionA.setBackgroundResource(R.drawable.game_option_bg_);
                SubmitQuestionAnswer(btnOptionA.getText().toString());
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                btnOptionD.setBackgroundResource(R.drawable.game_option_bg_);
                SubmitQuestionAnswer(btnOptionD.getText().toString());
            }
            // Stops the countdown sound if the pick came during the last five seconds; otherwise
            // the stored id is 0 or left from an earlier question.
            soundPoolStop(audioFiveSecStop);    // 中途停止最后五秒读秒音效
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Any of the four D-pad directions picks an answer directly, and true is returned
                // so the key is reported as consumed.
                selectOption(keyCode);
                handled = true;
                break;

            // ENTER is reported as handled and does nothing here.
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * 显示Alert对话框并回到Home
     *
     * @param msg
     */
    public void showAlertToHome(String msg) {
        // The dialog cannot be cancelled and swallows the search key, so its only exit is the OK
        // button, which finishes the activity.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 屏蔽搜索键
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                        }
                        return false;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        mContext.finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // 按返回键回到主界面
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        MobclickAgent.onPause(mContext);

        // 暂停背景音乐
        if (audioBackgroundMusic.isPlaying()) {
            audioBackgroundMusic.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onResume(mContext);

        // 如果音乐处于暂停状态，则继续播放
        if (!audioBackgroundMusic.isPlaying()) {
            audioBackgroundMusic.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This only sets the stop flag; a tick still queued on the handler sees it and ends the
        // chain.
        stopAnswerTimer();

        // 停止并释放背景音乐
        if (audioBackgroundMusic.isPlaying()) {
            audioBackgroundMusic.stop();
        }
        // Released whether or not it was playing.
        audioBackgroundMusic.release();

        // 释放 SoundPool
        soundPoolRelease();
    }

}
