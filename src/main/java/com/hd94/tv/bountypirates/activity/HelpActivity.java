/*
 * Shows the static help layout and reports its visibility to two analytics services. onResume and
 * onPause are paired, so each visit counts as a page view under the TAG name, lasting from resume
 * to pause.
 */
package com.hd94.tv.bountypirates.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVAnalytics;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {
    private static final String TAG = "HelpActivity";

    private HelpActivity mContext = this;

    private AppManager appManager = AppManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(mContext);
        // Page end comes before the session pause, mirroring the start-then-resume order in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(mContext);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
    }
}
