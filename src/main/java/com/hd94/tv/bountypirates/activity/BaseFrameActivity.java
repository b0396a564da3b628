/*
 * Gives FragmentActivity screens the same progress-dialog and alert helpers as BaseActivity. The
 * dialog exists only after onCreate, so showLoading and hideLoading must be called later.
 * showAlert must run on the UI thread, while showAlertOnUiThread posts there first and may be
 * called from background callbacks.
 */
package com.hd94.tv.bountypirates.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFrameActivity extends FragmentActivity {
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancellable, so the dialog stays up until hideLoading dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    protected void showAlert(String strMsg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(strMsg)
                .setPositiveButton("确定", null)
                .show();
    }

    protected void showAlertOnUiThread(final String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BaseFrameActivity.this)
                        .setTitle("提示")
                        .setMessage(strMsg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    protected void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideLoading() {
        progressDialog.dismiss();
    }
}
