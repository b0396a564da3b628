/*
 * Shows the store: the current user's points, a TV grid of shop items taken from AppManager, and a
 * highlight frame that follows the selected cell. Clicking a cell sends the signed-in user's id
 * and the item's id to the cloud function "getCode2d". On success it opens a ShopCodeDialog with
 * the string form of the result, and on failure it shows an alert. The selection listener and the
 * one-time layout listener share mOldView, which is passed to setFocusView as the previous cell.
 * Analytics page tracking starts in onResume and ends in onPause.
 */
package com.hd94.tv.bountypirates.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.adapter.StoreAdapter;
import com.hd94.tv.bountypirates.avobject.AVShopItem;
import com.hd94.tv.bountypirates.dialog.ShopCodeDialog;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StoreActivity extends BaseActivity {

    private static final String TAG = "StoreActivity";
    /**
     * Kept so the anonymous listeners and continuations can reach the activity and check
     * isFinishing.
     */
    private StoreActivity mContext = this;
    private AppManager appManager = AppManager.getInstance();
    private StoreAdapter adapterStore;
    /**
     * The cell the highlight last sat on, passed to setFocusView as the previous view when the
     * selection moves.
     */
    private View mOldView;

    @BindView(R.id.tvCurrentUserPoints)
    TextView tvCurrentUserPoints;

    @BindView(R.id.gvStore)
    GridViewTV gvStore;

    @BindView(R.id.mainUpView1)
    MainUpView mainUpView1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        //current user points
        AVUser user = AVUser.getCurrentUser();
        // With no points key, the label keeps whatever text the layout gives it.
        if (user.containsKey("points")) {
            tvCurrentUserPoints.setText(String.valueOf(user.getInt("points")));
        }

        //grid view
        adapterStore = new StoreAdapter(mContext, appManager.getShopItems());
        gvStore.setAdapter(adapterStore);
        mainUpView1.setUpRectResource(R.drawable.store_rectangle);

        //grid view set listener
        gvStore.setOnItemSelectedListener(new GridViewTV.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // Raises the selected cell in drawing order, so it is drawn above its
                    // neighbours.
                    view.bringToFront();
                    mainUpView1.setFocusView(view, mOldView, 1.0f);
                }
                mOldView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gvStore.setOnItemClickListener(new GridViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (appManager.getShopItems() != null) {
                    final AVShopItem shopItem = appManager.getShopItems().get(position);
                    // hideLoading runs in the continuation, except when the activity is finishing
                    // by then.
                    showLoading("正在获取...");
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("uid", AVUser.getCurrentUser().getObjectId());
                    parameters.put("id", shopItem.getObjectId());

                    Log.e(TAG, "shopItem.getObjectId() = " + shopItem.getObjectId());
                    AVTask.callFunction("getCode2d", parameters).continueWithTask(new Continuation<Object, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Object> task) throws Exception {
                            // If the activity is finishing when the call returns, the result is
                            // dropped without touching any views.
                            if (mContext.isFinishing()) {
                                return null;
                            }

                            hideLoading();
                            // A cancelled call only hides the loading indicator and shows no
                            // alert.
                            if (task.isCancelled()) {
                            } else if (task.isFaulted()) {
                                String error = task.getError().getMessage();
                                if (error == null) {
                                    showAlert("服务器错误，请联系开发者！");
                                } else {
                                    showAlert(error);
                                }
                            } else {
                                // The call's result is turned into a string and handed to the
                                // dialog as its code image.
                                new ShopCodeDialog(mContext).setShopCodeImage(task.getResult().toString()).show();
                            }
                            return null;
                        }
                    });
                }
            }
        });
        gvStore.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On the first layout pass with children, the selection and highlight go to the
                // first child. Later passes keep the user's selection.
                if (gvStore.getChildCount() > 0) {
                    gvStore.removeOnLayoutChangeListener(this);
                    gvStore.setSelection(0);
                    View newFocus = gvStore.getChildAt(0);
                    newFocus.bringToFront();
                    mainUpView1.setFocusView(newFocus, 1.0f);
                    // Seeds the previous view with the first cell, so the first selection change
                    // moves the highlight away from it.
                    mOldView = gvStore.getChildAt(0);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        // The page name matches the one passed to onPageStart in onResume.
        MobclickAgent.onPageEnd("StoreActivity");
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onPageStart("StoreActivity");
        MobclickAgent.onResume(mContext);
    }
}
