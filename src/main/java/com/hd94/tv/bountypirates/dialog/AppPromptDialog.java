/*
 * Shows a full-screen, non-cancelable prompt image and reports which prompt step was showing when
 * the user closes it. Callers set the step and a DismissCallBack through chained setters. Back or
 * Enter dismisses the dialog and passes the current step to the callback, which can then decide
 * what follows.
 */
package com.hd94.tv.bountypirates.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hd94.tv.bountypirates.R;

import java.io.IOException;
import java.io.InputStream;

public class AppPromptDialog extends Dialog {
    private static final String TAG = "AppPromptDialog";
    private ImageView imgPrompt;
    private Activity mContext;
    private DismissCallBack dismissCallBack;
    /**
     * The step passed back to DismissCallBack. It starts at 0 and only changes through setStep.
     */
    private int step = 0;

    public AppPromptDialog(Context context) {
        super(context, R.style.dialog_tran);
        init(context);
    }

    public AppPromptDialog(Context context, int themeResId) {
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
        // The cast requires an Activity context; any other context throws ClassCastException.
        mContext = (Activity) context;
        View contentView = View.inflate(mContext, R.layout.dialog_app_prompt, null);
        imgPrompt = (ImageView) contentView.findViewById(R.id.imgPrompt);
        setContentView(contentView);
    }

    /**
     * Only step 0 loads an image. Other steps keep the image already in the view but are still
     * recorded.
     */
    public AppPromptDialog setStep(int step) {
        this.step = step;
        if(step == 0){
            imgPrompt.setImageBitmap(getBitmap(mContext, R.drawable.prompt1));
        }
        return this;
    }

    /**
     * Decodes at RGB_565 to halve bitmap memory.
     */
    public Bitmap getBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        //获取资源图片
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public AppPromptDialog setDismissCallBack(DismissCallBack dismissCallBack){
        this.dismissCallBack = dismissCallBack;
        return this;
    }

    /**
     * Receives the dialog and the step it was showing, so one callback can drive a sequence of
     * prompts.
     */
    public interface DismissCallBack{
        void onDismiss(Dialog dialog, int step);
    }

    /**
     * Back and Enter share the same path: dismiss, then notify with the current step. Other keys
     * go to the superclass. Because the dialog is non-cancelable, this is the only way Back closes
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if(dismissCallBack != null){
                dismissCallBack.onDismiss(AppPromptDialog.this, step);
            }
        }else if(keyCode == KeyEvent.KEYCODE_ENTER){
            dismiss();
            if(dismissCallBack != null){
                dismissCallBack.onDismiss(AppPromptDialog.this, step);
            }
        }
        else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
