/*
 * Support-library twin of BaseFragment with the same loading dialog, alert helpers and back-press
 * hook, plus a scan in onViewCreated that records a SwipeRefreshLayout among the root view's
 * direct children. The framework calls onCreateView before onViewCreated, so the dialog exists
 * before the scan runs. A subclass that overrides onCreateView without calling super leaves
 * progressDialog null.
 */
package com.hd94.tv.bountypirates.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseSupportFragment extends Fragment {

    private View swipeRefreshLayout;
    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so once shown only hideLoading closes it.
        progressDialog.setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view must be a LinearLayout or this cast throws. Only direct children are
        // searched; with several SwipeRefreshLayouts the last one wins, and with none
        // swipeRefreshLayout stays null.
        for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
            View v = ((LinearLayout) view).getChildAt(i);

            if (v instanceof SwipeRefreshLayout) {
                swipeRefreshLayout = v;
            }
        }
    }

    protected void showAlert(final String strMsg){
        // Nothing is shown while the fragment is not attached, since getActivity then has no
        // activity to build the dialog on.
        if (isAdded()) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(strMsg).setPositiveButton("确定", null).show();
        }
    }

    protected void showAlertOnUiThread(final String strMsg){
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(strMsg).setPositiveButton("确定", null).show();
                }
            });
        }
    }

    /**
     * Both loading helpers use the single dialog from onCreateView, so calling them before that
     * throws a NullPointerException.
     */
    protected void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideLoading() {
        progressDialog.dismiss();
    }

    public abstract boolean onBackPressed();
}
