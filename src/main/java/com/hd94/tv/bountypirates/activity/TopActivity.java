/*
 * Shows the leaderboard: the current user's points and rank, and a TV list of ranking rows with a
 * highlight frame that follows the selected row. The data comes from a JSON object that AppManager
 * already holds. Its "topArr" array feeds TopAdapter and its "yourRank" integer fills the rank
 * label. Back closes the screen with a fade transition.
 */
package com.hd94.tv.bountypirates.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.adapter.TopAdapter;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.umeng.analytics.MobclickAgent;

public class TopActivity extends BaseActivity {

    private static final String TAG = "TopActivity";
    private TopActivity mContext = this;
    private AppManager appManager = AppManager.getInstance();

    private TopAdapter adapterTop;

    /**
     * The row the highlight last sat on, passed to setFocusView as the previous view. A null
     * selected view leaves it unchanged.
     */
    private View mOldView;

    @BindView(R.id.tvCurrentUserPoints)
    TextView tvCurrentUserPoints;

    @BindView(R.id.tvCurrentUserTop)
    TextView tvCurrentUserTop;

    @BindView(R.id.lvTop)
    ListViewTV lvTop;
    @BindView(R.id.mainUpView1)
    MainUpView mainUpView1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        ButterKnife.bind(this);

        mainUpView1.setUpRectResource(R.drawable.yellow_rectangle);

        lvTop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    view.bringToFront();
                    mainUpView1.setFocusView(view, mOldView, 1.0f);
                    mOldView = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //current user points
        AVUser user = AVUser.getCurrentUser();
        // With no points key, the label shows 0 rather than the layout's own text.
        if (user.containsKey("points")) {
            tvCurrentUserPoints.setText("" + user.getInt("points"));
        } else {
            tvCurrentUserPoints.setText("0");
        }

        JSONObject jsonTop = appManager.getJsonTop();
        JSONArray topArr = jsonTop.getJSONArray("topArr");
        // getInteger returns an Integer that is unboxed into an int here, so the JSON object must
        // hold a "yourRank" entry.
        int yourRank = jsonTop.getInteger("yourRank");

        tvCurrentUserTop.setText("" + yourRank);

        adapterTop = new TopAdapter(mContext, topArr);
        lvTop.setAdapter(adapterTop);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after finish, so the fade pair applies to leaving
        // this screen.
        mContext.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onResume(mContext);
    }
}
