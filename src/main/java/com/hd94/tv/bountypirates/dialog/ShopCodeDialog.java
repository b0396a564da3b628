/*
 * Shows a full-screen, non-cancelable dialog with one image loaded from a URL into a
 * SimpleDraweeView. It uses the dialog_untran theme by default, while the other dialogs use
 * dialog_tran. Back or Enter simply dismisses it, with no callback.
 */
package com.hd94.tv.bountypirates.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class ShopCodeDialog extends Dialog {
    private static final String TAG = "ShopCodeDialog";
    private SimpleDraweeView imgShopCode;
    private Activity mContext;

    public ShopCodeDialog(Context context) {
        super(context, R.style.dialog_untran);
        init(context);
    }

    public ShopCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void init(Context context) {
        this.setCancelable(false);
        // The cast requires an Activity context, or construction throws ClassCastException.
        mContext = (Activity) context;
        View contentView = View.inflate(mContext, R.layout.dialog_shop_code, null);
        imgShopCode = (SimpleDraweeView) contentView.findViewById(R.id.imgShopCode);
        setContentView(contentView);
    }

    /**
     * Parses the string into a Uri and hands it to the drawee view, which loads the image. Returns
     * this so it can be chained before show().
     */
    public ShopCodeDialog setShopCodeImage(String url) {
        imgShopCode.setImageURI(Uri.parse(url));
        return this;
    }

    /**
     * Since setCancelable(false) turns off the default Back behaviour, Back and Enter are handled
     * here explicitly and both just dismiss.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }else if(keyCode == KeyEvent.KEYCODE_ENTER){
            dismiss();
        }
        else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
