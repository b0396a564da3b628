/*
 * Shows a grid of adverts and, when one is picked, asks the cloud to start an advert game, fetches
 * its videos and opens VideoNormalActivity. The grid items come from AppManager's advert JSON. The
 * click handler chains the startGame cloud call and an AVVideo query as two Bolts continuations,
 * and stores the game JSON and the shuffled video list in the shared AppManager for the next
 * screen. An advert whose id is already in the user's questionPackage list is refused with an
 * alert, and on resume it is marked with a badge.
 */
package com.hd94.tv.bountypirates.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.adapter.AdvertAdapter;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.other.Logger;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告
 */
public class AdvertActivity extends BaseActivity {
    private static final String TAG = "AdvertActivity";

    private AdvertActivity mContext = this;

    @BindView(R.id.gvAdvert)
    GridViewTV gvAdvert;
    @BindView(R.id.mainUpView1)
    MainUpView mainUpView1;

    private AppManager appManager = AppManager.getInstance();
    private AdvertAdapter advertAdapter;

    /**
     * Holds the grid view selected last; it is passed to setFocusView so the frame moves from it
     * to the new view.
     */
    private View mOldView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);

        advertAdapter = new AdvertAdapter(mContext, appManager.getJsonAdvert());
        gvAdvert.setAdapter(advertAdapter);
        mainUpView1.setUpRectResource(R.drawable.store_rectangle);//设置移动边框

        gvAdvert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // view can be null here; mOldView takes the value anyway, so the next move starts
                // from whatever was reported.
                if (view != null) {
                    view.bringToFront(); //防止Item选中放大有遮挡
                    mainUpView1.setFocusView(view, mOldView, 1.0f);
                }
                mOldView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gvAdvert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The claim check is a substring test on the list's text form: a list of ids a1
                // and b2 prints as [a1, b2], b2 is found at index 5, and so that advert counts as
                // claimed.
                String questionPackage = AVUser.getCurrentUser().getList("questionPackage").toString();
                Log.e(TAG, "questionPackage = " + questionPackage);
                String objectId = advertAdapter.getItem(position).getString("objectId");
                if (TextUtils.indexOf(questionPackage, objectId) != -1) {
                    showAlert("你已经获得了该奖励");
                } else {
                    showLoading("正在获取数据...");
                    // The cloud function startGame receives the user id, the game type and the
                    // advert id as its question package.
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("uid", AVUser.getCurrentUser().getObjectId());
                    parameters.put("type", "advert");
                    parameters.put("questionPackage", advertAdapter.getItem(position).getString("objectId"));
                    AVTask.callFunction("startGame", parameters).continueWithTask(new Continuation<Object, Task<List<AVVideo>>>() {
                        @Override
                        public Task<List<AVVideo>> then(Task<Object> task) throws Exception {
                            Task<List<AVVideo>> avVideoTask;

                            // A cancelled task here makes the second stage skip all UI work, which
                            // matters if the activity closed during the call.
                            if (mContext.isFinishing()) {
                                avVideoTask = Task.cancelled();
                            } else if (task.isCancelled()) {
                                avVideoTask = Task.cancelled();
                            } else if (task.isFaulted()) {
                                // Errors are passed along unchanged so the second stage can show
                                // their message.
                                avVideoTask = Task.forError(task.getError());
                            } else {
                                Object objectJson = task.getResult();
                                Logger.e("jsonObject = " + JSON.toJSONString(objectJson));
                                // The result is round-tripped through JSON text to get a fastjson
                                // JSONObject, whatever type the call returned; it is kept in
                                // AppManager as the current game.
                                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(objectJson));
                                appManager.setJsonGame(jsonObject);

                                // movies holds video object ids, and they become the filter of a
                                // single AVVideo query.
                                JSONArray moviesArray = jsonObject.getJSONArray("movies");
                                List<String> movies = new ArrayList<String>();
                                for (int i = 0; i < moviesArray.size(); i++) {
                                    movies.add(moviesArray.get(i).toString());
                                }

                                AVQuery<AVVideo> query = AVVideo.getQuery(AVVideo.class);
                                query.whereContainedIn("objectId", movies);
                                avVideoTask = AVTask.findAsync(query);
                            }
                            return avVideoTask;
                        }
                    }).continueWithTask(new Continuation<List<AVVideo>, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<List<AVVideo>> task) throws Exception {
                            // Nothing is shown once the activity is finishing, and cancelled
                            // tasks, including those cancelled in the first stage, end without any
                            // message.
                            if (!mContext.isFinishing()) {
                                hideLoading();
                                if (!task.isCancelled()) {
                                    if (task.isFaulted()) {
                                        String error = task.getError().getMessage();
                                        // An error without a message falls back to a generic
                                        // server-error alert.
                                        if (error == null) {
                                            showAlert("服务器错误，请联系开发者！");
                                        } else {
                                            showAlert(error);
                                        }
                                    } else {
                                        List<AVVideo> videos = task.getResult();

                                        // The shuffle reorders the fetched list in place before
                                        // AppManager.videos shares it with the video screen.
                                        Collections.shuffle(videos);//打乱影片列表
                                        appManager.videos = videos;

                                        // An empty result, for example when no movie id matched,
                                        // keeps the user on this screen with an alert.
                                        if (videos.size() == 0) {
                                            showAlert("无视频数据！");
                                        } else {
                                            startActivity(new Intent(mContext, VideoNormalActivity.class));
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        }
                                    }
                                }
                            }
                            return null;
                        }
                    });
                }
            }
        });

        // The first layout pass with children selects the first item and snaps the frame onto it.
        gvAdvert.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (gvAdvert.getChildCount() > 0) {
                    gvAdvert.removeOnLayoutChangeListener(this);
                    gvAdvert.setSelection(0);
                    View newView = gvAdvert.getChildAt(0);
                    newView.bringToFront();
                    mainUpView1.setFocusView(newView, 1.0f);
                    mOldView = gvAdvert.getChildAt(0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes with the fade pair instead of the default back transition.
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shows the "reward received" badge on adverts already claimed. Only laid-out children are
     * touched; item i is the child at i less the first visible position.
     */
    public void updateAdvertState() {
        // jsonArray is the adapter's data, so index i matches adapter position i.
        JSONArray jsonArray = advertAdapter.getJsonArray();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String questionPackage = AVUser.getCurrentUser().getList("questionPackage").toString();
            String objectId = jsonObject.getString("objectId");

            if (TextUtils.indexOf(questionPackage, objectId) != -1) {//已经获得奖励
                // Children exist only for visible rows. With first visible position 4, item 6 is
                // child 2; an item off screen gives null and is skipped.
                View view = gvAdvert.getChildAt(i - gvAdvert.getFirstVisiblePosition());
                if (view != null) {
                    AdvertAdapter.ViewHolder holder = (AdvertAdapter.ViewHolder) view.getTag();
                    holder.tvIsGetReward.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badges each time the screen comes back to the front, so ids added to
        // questionPackage while another screen was showing appear here.
        if (gvAdvert.getAdapter() != null) {
            updateAdvertState();
        }
    }
}
