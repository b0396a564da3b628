/*
 * Runs the TV home screen: it shows the user's points, moves a scaled focus frame over the tiles
 * with a delayed caption per tile, and turns each tile press into a backend request whose result
 * is stored in AppManager before the next screen opens. The requests share one shape: show
 * loading, call a cloud function or query through AVTask, then in a Bolts continuation stop if the
 * activity is finishing, hide loading, alert on a fault, or store the data and start the next
 * activity. On the first run a prompt dialog opens with clickLock set, and the focus listener is
 * attached only after it closes. onResume rereads the points from the cached user on returns after
 * the first.
 */
package com.hd94.tv.bountypirates.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVShopItem;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.dialog.AppPromptDialog;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.manger.LocalStorage;
import com.hd94.tv.bountypirates.other.Logger;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";
    /**
     * The activity itself, kept in a field so anonymous listeners and continuations can reach it
     * directly.
     */
    private HomeActivity mContext = this;
    /**
     * Shared singleton through which results reach later screens: the advert list, game JSON,
     * videos, ranking and shop items are all set on it just before startActivity.
     */
    private AppManager appManager = AppManager.getInstance();

    /**
     * Loaded once in onCreate and reused by showHomePrompt: in_from_top brings the caption in,
     * fade_out takes it away.
     */
    private Animation fade_out, fade_in, in_from_top;

    /**
     * clickLock stays true while the first-run prompt dialog is open and is cleared in
     * delayFocusListener; the game tiles, ranking and back key do nothing while it is set.
     * firstResume makes getAdvertPackage skip the first onResume, because onCreate has just filled
     * in the points.
     */
    private boolean clickLock = false, firstResume = true;
    private int preState = -1;
    /**
     * Bound to the main looper so the delayed caption update in showHomePrompt runs on the UI
     * thread whichever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @BindView(R.id.mainUpView1)
    MainUpView mainUpView1;
    @BindView(R.id.imgAdvertCover)
    SimpleDraweeView imgAdvertCover;
    @BindView(R.id.tvAdvertTitle)
    TextView tvAdvertTitle;
    @BindView(R.id.layPlayGameAdvert)
    ReflectItemView layPlayGameAdvert;
    @BindView(R.id.layPlayGameNormal)
    ReflectItemView layPlayGameNormal;
    @BindView(R.id.layPlayGameInfinity)
    ReflectItemView layPlayGameInfinity;
    @BindView(R.id.layPlayerTop)
    ReflectItemView layPlayerTop;
    @BindView(R.id.layHdStore)
    ReflectItemView layHdStore;

    @BindView(R.id.tvUserPoints)
    TextView tvUserPoints;
    @BindView(R.id.mScrollView)
    SmoothHorizontalScrollView mScrollView;
    @BindView(R.id.main_lay)
    MainLayout main_lay;
    @BindView(R.id.tvHomePrompt)
    TextView tvHomePrompt;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView so the bound ids are found in the inflated layout.
        ButterKnife.bind(this);

        fade_out = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        fade_in = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        in_from_top = AnimationUtils.loadAnimation(mContext, R.anim.in_from_top_);

        // Points come from the locally cached user, with "0" when the key is absent, e.g. an
        // account without a "points" field shows 0.
        AVUser user = AVUser.getCurrentUser();
        if (user.containsKey("points")) {
            tvUserPoints.setText(String.valueOf(user.getInt("points")));
        } else {
            tvUserPoints.setText("0");
        }

        // The focus listener is attached here only if the prompt was read on an earlier launch;
        // otherwise delayFocusListener attaches it after the dialog is dismissed, so frame moves
        // and captions start only once the prompt is gone.
        if(!LocalStorage.isAppPromptRead()){
            clickLock = true;
            showPrompt(0);
        }else {
            main_lay.getViewTreeObserver()
                    .addOnGlobalFocusChangeListener(new ViewTreeObserver.
                            OnGlobalFocusChangeListener() {
                        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                            // bringToFront keeps the enlarged tile drawn above its neighbours;
                            // setFocusView animates the frame from mOldFocus to the new view at
                            // 1.1x, and mOldFocus must be updated after the call so the next move
                            // starts from here.
                            newFocus.bringToFront();
                            float scale = 1.1f;
                            mainUpView1.setFocusView(newFocus, mOldFocus, scale);
                            mOldFocus = newFocus;

                            showHomePrompt(newFocus);
                        }
                    });
        }


    }

    /**
     * The caption changes 500 ms after a focus change. The three game tiles each set their own
     * text and slide it in; the ranking and store tiles blank it and fade it out. Any other
     * focused view leaves the caption untouched.
     */
    public void showHomePrompt(final View view){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is read when the runnable runs, from the view captured when focus
                // changed.
                if(view.getId() == R.id.layPlayGameAdvert){
                    tvHomePrompt.setText("海盗藏宝图：看广告,答题目赢海量金币！");
                    tvHomePrompt.startAnimation(in_from_top);
                    tvHomePrompt.setVisibility(View.VISIBLE);
                }else if(view.getId() == R.id.layPlayGameNormal){
                    tvHomePrompt.setText("答题赚金币：答题赢金币积少成多换好礼！");
                    tvHomePrompt.startAnimation(in_from_top);
                    tvHomePrompt.setVisibility(View.VISIBLE);
                }else if(view.getId() == R.id.layPlayGameInfinity){
                    tvHomePrompt.setText("脑力大挑战：百科题目脑力大挑战每周排行赢大奖");
                    tvHomePrompt.startAnimation(in_from_top);
                    tvHomePrompt.setVisibility(View.VISIBLE);
                }else if(view.getId() == R.id.layPlayerTop){
                    tvHomePrompt.setText("");
                    // isShown stops fade_out from replaying on a caption that is already hidden,
                    // e.g. when focus moves from the ranking tile to the store tile.
                    if(tvHomePrompt.isShown()){
                        tvHomePrompt.startAnimation(fade_out);
                        tvHomePrompt.setVisibility(View.INVISIBLE);
                    }
                }else if(view.getId() == R.id.layHdStore){
                    tvHomePrompt.setText("");
                    if(tvHomePrompt.isShown()){
                        tvHomePrompt.startAnimation(fade_out);
                        tvHomePrompt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        },500);


    }

    /**
     * position is the dialog's starting step; onCreate passes 0. The dismiss callback ignores
     * which step the dialog closed on: any dismissal unlocks the screen and marks the prompt read,
     * so it is skipped on later launches.
     */
    public void showPrompt(int position){
        new AppPromptDialog(mContext)
                .setDismissCallBack(new AppPromptDialog.DismissCallBack() {
                    @Override
                    public void onDismiss(Dialog dialog, int step) {
                        delayFocusListener();
                        LocalStorage.setAppPromptRead(true);
                    }
                }).setStep(position)
                .show();
    }

    public void delayFocusListener(){
        // Unlocking first lets the tiles respond as soon as the dialog has closed.
        clickLock = false;
        // 设置移动框.
        main_lay.getViewTreeObserver()
                .addOnGlobalFocusChangeListener(new ViewTreeObserver.
                        OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        newFocus.bringToFront();
                        float scale = 1.1f;
                        mainUpView1.setFocusView(newFocus, mOldFocus, scale);
                        mOldFocus = newFocus;
                        showHomePrompt(newFocus);
                    }
                });


        // 设置滚动移动框.
        float scale = 1.1f;
        // Places the frame on the advert tile straight away, since no focus change has yet
        // happened to place it; on the first-run path no listener has set mOldFocus before this.
        mainUpView1.setFocusView(layPlayGameAdvert, mOldFocus, scale);
        mOldFocus = layPlayGameAdvert;
    }

    @OnClick(R.id.layPlayGameAdvert)
    public void layPlayGameAdvert() {
        // While the first-run prompt is open the press does nothing at all, not even the loading
        // message.
        if(!clickLock){
            showLoading("正在获取数据...");

            Map<String, Object> parameters = new HashMap<String, Object>();
            // The current user's object id is the only parameter sent to getAdvert.
            parameters.put("uid", AVUser.getCurrentUser().getObjectId());
            AVTask.callFunction("getAdvert", parameters)
                    .continueWithTask(new Continuation<Object, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Object> task) throws Exception {
                            // When the activity is closing the result is dropped and nothing
                            // touches the views.
                            if (mContext.isFinishing()) {
                                return null;
                            }
                            hideLoading();

                            // A cancelled task ends quietly with loading hidden and no message.
                            if (task.isCancelled()) {
                                // Did Cancel
                            } else if (task.isFaulted()) {
                                // A fault without a message falls back to a generic server-error
                                // alert.
                                String message = task.getError().getMessage();
                                if (message == null) {
                                    showAlert("服务器错误，请联系开发者！");
                                } else {
                                    showAlert(message);
                                }
                            } else {
                                // The SDK result is serialised to JSON text and reparsed so it
                                // becomes a fastjson JSONArray whatever object type the call
                                // returned.
                                JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(task.getResult()));
                                Log.e(TAG, "jsonObject = " + jsonArray.toJSONString());
                                appManager.setJsonAdvert(jsonArray);
                                // The advert list travels through AppManager, not the intent; the
                                // extra only carries the mode name.
                                startActivity(new Intent(mContext, ReadyGameActivity.class)
                                        .putExtra("type", "advert"));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * Two chained steps: startGame with type "basic" returns game JSON whose "movies" array lists
     * video object ids, and those ids are then fetched as AVVideo objects. The first continuation
     * passes cancellation and errors on as its own result, so only the second hides loading and
     * reports.
     */
    @OnClick(R.id.layPlayGameNormal)
    public void layPlayGameNormal() {
        if(!clickLock){
            showLoading("正在获取数据...");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("uid", AVUser.getCurrentUser().getObjectId());
            parameters.put("type", "basic");
            AVTask.callFunction("startGame", parameters)
                    .continueWithTask(new Continuation<Object, Task<List<AVVideo>>>() {
                        @Override
                        public Task<List<AVVideo>> then(Task<Object> task) throws Exception {
                            if (mContext.isFinishing()) {
                                // Returning a cancelled task rather than null makes the next step
                                // see isCancelled; that step checks isFinishing again and returns
                                // before touching the views.
                                return Task.cancelled();
                            }

                            if (task.isCancelled()) {
                                return Task.cancelled();
                            } else if (task.isFaulted()) {
                                return Task.forError(task.getError());
                            } else {
                                Object result = task.getResult();
                                Logger.e("jsonObject = " + result.toString());
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
                                appManager.setJsonGame(jsonObject);
                                // Each entry becomes a string id, e.g. ["a1","b2"] gives two ids
                                // for whereContainedIn; an empty array queries with an empty list.
                                JSONArray movieArray = jsonObject.getJSONArray("movies");
                                List<String> movies = new ArrayList<String>();
                                for (int i = 0; i < movieArray.size(); i++) {
                                    movies.add(movieArray.get(i).toString());
                                }
                                AVQuery<AVVideo> query = AVVideo.getQuery(AVVideo.class);
                                query.whereContainedIn("objectId", movies);
                                return AVTask.findAsync(query);
                            }
                        }
                    })
                    .continueWithTask(new Continuation<List<AVVideo>, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<List<AVVideo>> task) throws Exception {
                            if (mContext.isFinishing()) {
                                return null;
                            }
                            hideLoading();

                            if (task.isCancelled()) {
                                // Did Cancel
                            } else if (task.isFaulted()) {
                                String message = task.getError().getMessage();
                                if (message == null) {
                                    showAlert("服务器错误，请联系开发者！");
                                } else {
                                    showAlert(message);
                                }
                            } else {
                                List<AVVideo> result = task.getResult();
                                // Shuffling makes the play order differ from the id order in
                                // "movies"; the list is stored in AppManager even when it is
                                // empty.
                                Collections.shuffle(result);
                                appManager.videos = result;

                                // An empty result, e.g. none of the ids matched a stored video,
                                // shows an alert instead of opening the game.
                                if (result.size() == 0) {
                                    showAlert("无视频数据！");
                                } else {
                                    startActivity(new Intent(mContext, ReadyGameActivity.class)
                                            .putExtra("type", "normal"));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * Same single-step shape as the advert tile but with startGame and type "endless"; only the
     * game JSON is stored and no video list is fetched.
     */
    @OnClick(R.id.layPlayGameInfinity)
    public void layPlayGameInfinity() {
        if(!clickLock){
            showLoading("正在开始游戏...");

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("uid", AVUser.getCurrentUser().getObjectId());
            parameters.put("type", "endless");
            AVTask.callFunction("startGame", parameters)
                    .continueWithTask(new Continuation<Object, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Object> task) throws Exception {
                            if (mContext.isFinishing()) {
                                return null;
                            }
                            hideLoading();

                            if (task.isCancelled()) {
                                // Did Cancel
                            } else if (task.isFaulted()) {
                                String message = task.getError().getMessage();
                                if (message == null) {
                                    showAlert("服务器错误，请联系开发者！");
                                } else {
                                    showAlert(message);
                                }
                            } else {
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));
                                Logger.e("jsonObject = " + jsonObject);

                                appManager.setJsonGame(jsonObject);

                                startActivity(new Intent(mContext, ReadyGameActivity.class)
                                        .putExtra("type", "infinity"));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * The ranking needs a displayName on the user. With one, getTopUser is called with that name
     * and the result is stored in AppManager before TopActivity opens. Without one, the nickname
     * dialog opens, and after a successful save it calls this method again, which then takes the
     * first branch.
     */
    @OnClick(R.id.layPlayerTop)
    public void layPlayerTop() {
        if(!clickLock){
            if (AVUser.getCurrentUser().containsKey("displayName")) {

                showLoading("正在获取数据...");

                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("displayName", AVUser.getCurrentUser().getString("displayName"));
                Logger.e("displayName = " + AVUser.getCurrentUser().getString("displayName"));

                AVTask.callFunction("getTopUser", parameters)
                        .continueWithTask(new Continuation<Object, Task<Void>>() {
                            @Override
                            public Task<Void> then(Task<Object> task) throws Exception {
                                if (mContext.isFinishing()) {
                                    return null;
                                }
                                hideLoading();

                                if (task.isCancelled()) {
                                    // Did Cancel
                                } else if (task.isFaulted()) {
                                    String message = task.getError().getMessage();
                                    if (message == null) {
                                        showAlert("服务器错误，请联系开发者！");
                                    } else {
                                        showAlert(message);
                                    }
                                } else {
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(task.getResult()));
                                    Logger.e("jsonObject = " + jsonObject);
                                    appManager.setJsonTop(jsonObject);

                                    startActivity(new Intent(mContext, TopActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                }
                                return null;
                            }
                        });
            } else {
                inputDisplayName();
            }
        }
    }

    /**
     * The nickname is checked locally, then against existing users, then saved to the current
     * user.
     */
    public void inputDisplayName() {
        final EditText editText = new EditText(mContext);
        // LengthFilter stops typing beyond 10 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editText.setFocusable(true);
        new AlertDialog.Builder(mContext)
                .setTitle("请输入昵称")
                .setView(editText)
                .setNegativeButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String user_input = editText.getText().toString();
                        // Checks run in order: numeric first, then too short. Example: "12345" is
                        // rejected as a number though it has 5 characters, "ab" is rejected for
                        // having fewer than 3, and "abc" goes on to the uniqueness query.
                        if (isNumeric(user_input)) {
                            showAlert("昵称不能为数字");
                        } else if (user_input.length() < 3) {
                            showAlert("昵称不能少于3个字");
                        } else if (user_input.length() > 10) {
                            showAlert("昵称不能大于10个字");
                        } else {
                            showLoading("正在更新...");

                            AVQuery<AVUser> query = AVQuery.getQuery(AVUser.class);
                            // Exact match on displayName across all users; any hit means the name
                            // is taken.
                            query.whereEqualTo("displayName", user_input);
                            AVTask.findAsync(query)
                                    .continueWithTask(new Continuation<List<AVUser>, Task<AVUser>>() {
                                        @Override
                                        public Task<AVUser> then(Task<List<AVUser>> task) throws Exception {
                                            if (mContext.isFinishing()) {
                                                return Task.cancelled();
                                            }

                                            if (task.isCancelled()) {
                                                return Task.cancelled();
                                            } else if (task.isFaulted()) {
                                                return Task.forError(task.getError());
                                            } else {
                                                List<AVUser> avUsers = task.getResult();
                                                Logger.e("users.size() = " + avUsers.size());
                                                if (avUsers.size() > 0) {
                                                    showAlert("你输入的昵称已存在，请重新输入");
                                                    // Cancelling after the alert makes the next step
                                                    // just hide loading, with no second message.
                                                    return Task.cancelled();
                                                }
                                            }
                                            AVUser user = AVUser.getCurrentUser();
                                            user.put("displayName", user_input);
                                            // With fetchWhenSave on, the save returns the server's
                                            // copy of the user, so the cached current user matches
                                            // what was stored.
                                            user.setFetchWhenSave(true);
                                            return AVTask.saveAsync(user);
                                        }
                                    })
                                    .continueWithTask(new Continuation<AVUser, Task<Void>>() {
                                        @Override
                                        public Task<Void> then(Task<AVUser> task) throws Exception {
                                            if (mContext.isFinishing()) {
                                                return null;
                                            }
                                            hideLoading();

                                            if (task.isCancelled()) {
                                                // Did Cancel
                                            } else if (task.isFaulted()) {
                                                String message = task.getError().getMessage();
                                                if (message == null) {
                                                    showAlert("服务器错误，请联系开发者！");
                                                } else {
                                                    showAlert(message);
                                                }
                                            } else {
                                                // Re-enters layPlayerTop, which now finds
                                                // displayName and loads the ranking.
                                                layPlayerTop();
                                            }
                                            return null;
                                        }
                                    });
                        }
                    }
                })
                .setPositiveButton("取消", null)
                .show();

    }

    /**
     * True only when the whole string parses as a Java long. Example: "123", "-12" and a 10-digit
     * value such as "9999999999" are true; "1.5" and "abc" are false.
     */
    public boolean isNumeric(String str) {
        boolean result = true;
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Loads every shop item whose "available" is true, ordered by "sort" from highest to lowest,
     * and stores the list in AppManager before StoreActivity opens.
     */
    @OnClick(R.id.layHdStore)
    public void layHdStore() {
        showLoading("正在获取数据...");

        AVQuery<AVShopItem> query = AVQuery.getQuery(AVShopItem.class);
        query.whereEqualTo("available", true);
        // include fetches the referenced "item" objects in the same query, so they are filled in
        // without further requests.
        query.include("item");
        query.addDescendingOrder("sort");
        AVTask.findAsync(query)
                .continueWithTask(new Continuation<List<AVShopItem>, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<List<AVShopItem>> task) throws Exception {
                        if (mContext.isFinishing()) {
                            return null;
                        }
                        hideLoading();

                        if (task.isCancelled()) {
                            // Did Cancel
                        } else if (task.isFaulted()) {
                            String message = task.getError().getMessage();
                            if (message == null) {
                                showAlert("服务器错误，请联系开发者！");
                            } else {
                                showAlert(message);
                            }
                        } else {
                            List<AVShopItem> avShopItems = task.getResult();
                            appManager.setShopItems(avShopItems);
                            startActivity(new Intent(mContext, StoreActivity.class));

                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        return null;
                    }
                });
    }

    /**
     * The view that last held focus, null until the first move; the focus listeners and
     * delayFocusListener use it as the frame's starting point and replace it after each move.
     */
    private View mOldFocus;

    @Override
    public void onBackPressed() {
        if(!clickLock){
            // Back asks for confirmation; only the confirm button finishes the activity, the other
            // just closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("确定要退出\"" + getString(R.string.app_name) + "\"?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mContext.finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

            // Text sizes are set after show() because an AlertDialog creates its message view and
            // buttons only when shown; before that getButton returns null.
            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            messageText.setTextSize(25);
            Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setTextSize(20);
            Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnNegative.setTextSize(20);
        }
    }

    /**
     * Runs on every onResume. The first call only clears firstResume; later ones, e.g. on
     * returning from a game or the store, reread points from the cached user unless clickLock is
     * set.
     */
    public void getAdvertPackage() {
        if (firstResume) {   //跳过首次 onResume
            firstResume = false;
        } else {
            if(!clickLock)
            {
                AVUser user = AVUser.getCurrentUser();
                if (user.containsKey("points")) {
                    tvUserPoints.setText(String.valueOf(user.getInt("points")));
                } else {
                    tvUserPoints.setText("0");
                }

            }

        }
    }


    /**
     * Ends the analytics page and session that onResume started; both calls use the same TAG so
     * each start has a matching end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
        // Runs after the analytics hooks so the points on screen refresh each time the screen
        // returns to the foreground.
        getAdvertPackage();
    }

}
