/*
 * Base for platform fragments that gives subclasses one non-cancelable progress dialog and simple
 * alert dialogs, and makes each subclass answer back presses. The dialog is built in onCreateView,
 * so showLoading and hideLoading work only after that call has run.
 */
package com.hd94.tv.bountypirates.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new dialog is built each time the view is created, with the hosting activity as
        // context. Because it is not cancelable, back presses and outside taps cannot close it, so
        // hideLoading must be called.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void showAlert(final String strMsg){
        if (isAdded()) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(strMsg).setPositiveButton("确定", null).show();
        }
    }

    protected void showAlertOnUiThread(final String strMsg){
        // isAdded runs on the calling thread, and only the dialog creation is posted to the
        // activity's UI thread.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(strMsg).setPositiveButton("确定", null).show();
                }
            });
        }
    }

    protected void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideLoading() {
        progressDialog.dismiss();
    }

    public abstract boolean onBackPressed();
}
