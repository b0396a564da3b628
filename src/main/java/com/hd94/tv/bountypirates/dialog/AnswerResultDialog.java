/*
 * Shows a full-screen, non-cancelable result screen for one answer or game, chosen by the state
 * string passed to setState. The states "true", "false" and "timeout" start a countdown on the
 * main-thread handler that advances the progress bar every 100 ms and calls the background
 * listener when it runs out. "all" and "lose" show win or lose screens with back and next buttons
 * instead. Back, Enter, the back button and the background click all end in onAnswerResultBgClick.
 * Next calls the repeat or store listener depending on the state. The listener setters return this
 * so they can be chained before show().
 */
package com.hd94.tv.bountypirates.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.open.androidtvwidget.view.MainUpView;

import java.io.IOException;
import java.io.InputStream;

public class AnswerResultDialog extends Dialog {
    private static final String TAG = "AnswerResultDialog";
    private ImageView imgGameResult;
    private SimpleDraweeView imgPausePrompt;
    private TextView tvGameResult;
    private TextView tvGameText;
    private TextView tvGetPoints;
    private Activity mContext;
    private ProgressBar progressBar;
    private MainUpView mainUpView;
    private View mOldFocus;
    private ImageButton btnGameBack;
    private Button btnGameNext;
    private LinearLayout layGetPoints;
    private LinearLayout layResultAction;
    private RelativeLayout layAnswerResultBg;
    private OnClickListener onAnswerResultBgClick;
    private OnClickListener onGameRepeatClick;
    private OnClickListener onGoToStoreClick;
    /**
     * Runs on the main looper because every timer tick and the delayed highlight touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * time counts 100 ms ticks. timeMax is the tick count before the countdown ends; setState
     * replaces the default 10 with 20 ("true") or 100 ("false", "timeout"), so those screens last
     * about 2 s or 10 s.
     */
    int time = 0;
    int timeMax = 10;
    /**
     * Set by the first Enter in the "true" state; a set flag stops the timer from rescheduling.
     */
    boolean isPause = false;
    /**
     * Holds the last value given to setState. The next button and Enter key branch on it.
     */
    private String state;

    public AnswerResultDialog(Context context) {
        super(context, R.style.dialog_tran);
        init(context);
    }

    public AnswerResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate so the window exists, making the dialog cover the whole
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void init(Context context) {
        this.setCancelable(false);
        // The cast means the context must be an Activity, or construction throws
        // ClassCastException.
        mContext = (Activity) context;
        View contentView = View.inflate(mContext, R.layout.dialog_answer_result, null);
        layAnswerResultBg = (RelativeLayout) contentView.findViewById(R.id.layAnswerResultBg);
        layGetPoints = (LinearLayout) contentView.findViewById(R.id.layGetPoints);
        layResultAction = (LinearLayout) contentView.findViewById(R.id.layResultAction);
        imgGameResult = (ImageView) contentView.findViewById(R.id.imgGameResult);
        imgPausePrompt = (SimpleDraweeView) contentView.findViewById(R.id.imgPausePrompt);
        tvGameResult = (TextView) contentView.findViewById(R.id.tvGameResult);
        tvGameText = (TextView) contentView.findViewById(R.id.tvGameText);
        tvGetPoints = (TextView) contentView.findViewById(R.id.tvGetPoints);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        mainUpView = (MainUpView) contentView.findViewById(R.id.mainUpView);
        mainUpView.setUpRectResource(R.drawable.test_rectangle);
        btnGameBack = (ImageButton) contentView.findViewById(R.id.btnGameBack);
        btnGameNext = (Button) contentView.findViewById(R.id.btnGameNext);
        // hasFocus is ignored, so both gaining and losing focus move the highlight frame onto v
        // and record v as the previous focus for the next move.
        btnGameNext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mainUpView.setFocusView(v, mOldFocus, 1.0f);
                mOldFocus = v;
                Log.e(TAG, "mOldFocus = " + v.getId());
            }
        });

        btnGameBack.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mainUpView.setFocusView(v, mOldFocus, 1.0f);
                mOldFocus = v;
                Log.e(TAG, "mOldFocus = " + v.getId());
            }
        });

        // Unlike the background click, this calls the listener without dismissing, so the listener
        // must close the dialog itself.
        btnGameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnswerResultBgClick != null) {
                    onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
                }
            }
        });

        btnGameNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "state = " + state);
                // Only "lose" means retry. Every other state, including "all" where the button is
                // relabelled, goes to the store listener.
                if (TextUtils.equals(state, "lose")) {
                    if (onGameRepeatClick != null) {
                        onGameRepeatClick.onClick(AnswerResultDialog.this, 0);
                    }
                } else {
                    if (onGoToStoreClick != null) {
                        onGoToStoreClick.onClick(AnswerResultDialog.this, 0);
                    }
                }
            }
        });

        setContentView(contentView);
        // Dismisses first, then notifies, so the listener sees an already closed dialog.
        layAnswerResultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onAnswerResultBgClick != null) {
                    onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
                }
            }
        });

        // The focus highlight is shown one second after construction, whether or not show() has
        // been called by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainUpView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    public AnswerResultDialog setOnAnswerResultBgClick(OnClickListener onClickListener) {
        this.onAnswerResultBgClick = onClickListener;
        return this;
    }

    public AnswerResultDialog setOnGameRepeatClick(OnClickListener onClickListener) {
        this.onGameRepeatClick = onClickListener;
        return this;
    }

    public AnswerResultDialog setOnGoToStoreClick(OnClickListener onClickListener) {
        this.onGoToStoreClick = onClickListener;
        return this;
    }

    /**
     * Decodes a raw resource at RGB_565 to save memory. A failed close is only printed, and the
     * decoded bitmap is still returned.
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

    /**
     * Each known state sets the image, texts, visibilities and timer. An unknown string is stored
     * but changes no view, and the Enter key then takes the dismiss path.
     */
    public AnswerResultDialog setState(String state, String result) {
        this.state = state;
        if (TextUtils.equals(state, "true")) {
            imgPausePrompt.setVisibility(View.VISIBLE);
            tvGameResult.setVisibility(View.INVISIBLE);
            imgGameResult.setImageBitmap(getBitmap(mContext, R.drawable.game_result_true));
            tvGameText.setText("");
            layResultAction.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The progress colour tells the timed states apart: blue for "true", red for "false",
            // yellow for "timeout".
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_blue));
            timeMax = 20;
            // startTime checks isShowing on each tick, so the dialog must be shown within the
            // first 100 ms or the countdown stops after one tick.
            startTime();
        } else if (TextUtils.equals(state, "false")) {
            imgPausePrompt.setVisibility(View.INVISIBLE);
            tvGameResult.setVisibility(View.INVISIBLE);
            imgGameResult.setImageBitmap(getBitmap(mContext, R.drawable.game_result_false));
            tvGameText.setText(result);
            layResultAction.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_red));
            timeMax = 100;
            startTime();
        } else if (TextUtils.equals(state, "all")) {
            imgPausePrompt.setVisibility(View.INVISIBLE);
            imgGameResult.setImageBitmap(getBitmap(mContext, R.drawable.game_you_win));
            tvGameText.setText("");
            tvGetPoints.setText(result);
            tvGameResult.setVisibility(View.VISIBLE);
            tvGameResult.setText("YOU WIN");
            tvGameResult.setTextColor(Color.parseColor("#00CAFF"));
            btnGameBack.setBackgroundResource(R.drawable.circle_blue);
            btnGameNext.setBackgroundResource(R.drawable.circle_blue);
            btnGameNext.setText("去兑换好礼!");
            progressBar.setVisibility(View.INVISIBLE);
            layGetPoints.setVisibility(View.VISIBLE);
            // Slides the points panel up from 300 px to its place while fading it from opaque to
            // transparent over 5 s, so it ends at alpha 0 though still VISIBLE.
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(layGetPoints, "translationY", 300, 0),
                    ObjectAnimator.ofFloat(layGetPoints, "alpha", 1.0f, 0.0f)

            );
            animSet.setDuration(5000);
            animSet.start();
        } else if (TextUtils.equals(state, "lose")) {
            imgPausePrompt.setVisibility(View.INVISIBLE);
            imgGameResult.setImageBitmap(getBitmap(mContext, R.drawable.game_you_lose));
            Log.e(TAG, "result = " + result);
            tvGameText.setText(result);
            tvGameResult.setVisibility(View.VISIBLE);
            tvGameResult.setText("YOU LOSE");
            tvGameResult.setTextColor(Color.parseColor("#D0021B"));
            layResultAction.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // Puts the highlight on the retry button, since the lose screen is the one where next
            // means repeat.
            mainUpView.setFocusView(btnGameNext, mOldFocus, 1.0f);
        } else if (TextUtils.equals(state, "timeout")) {
            imgPausePrompt.setVisibility(View.INVISIBLE);
            imgGameResult.setImageBitmap(getBitmap(mContext, R.drawable.game_you_time_out));
            tvGameResult.setVisibility(View.INVISIBLE);
            layResultAction.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_yellow));
            timeMax = 100;
            startTime();
        }

        return this;
    }

    /**
     * Each tick adds one to time. Past timeMax it fires the background listener once and stops
     * without dismissing. While paused it returns early, skipping the progress update. Otherwise
     * it reschedules only while the dialog is showing. Example with timeMax 20: tick 20 sets
     * progress to 20*100/20 = 100 and reschedules; tick 21 fires the listener and sets 105, which
     * ProgressBar clamps to its maximum.
     */
    public void startTime() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time++;
                if (time > timeMax) {
                    if (onAnswerResultBgClick != null) {
                        onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
                    }
                } else {
                    // Returning here ends the chain for good, because nothing shown restarts
                    // startTime after a pause.
                    if(isPause){
                        return;
                    }
                    if (AnswerResultDialog.this.isShowing()) {
                        startTime();
                    }
                }
                progressBar.setProgress(time * 100 / timeMax);
            }
        }, 100);
    }

    /**
     * Handled keys return true, so the framework's default Back handling never runs. All other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (onAnswerResultBgClick != null) {
                onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // In the "true" state the first Enter only pauses the countdown and swaps the prompt
            // for a paused message. A second Enter then dismisses and notifies, as Enter does at
            // once in every other state.
            if(TextUtils.equals(state, "true")){
                if(isPause){
                    dismiss();
                    if (onAnswerResultBgClick != null) {
                        onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
                    }
                }else{
                    isPause = true;
                    imgPausePrompt.setVisibility(View.INVISIBLE);
                    tvGameText.setText("已暂停，按\"确定\"继续游戏");
                }
            }else {
                dismiss();
                if (onAnswerResultBgClick != null) {
                    onAnswerResultBgClick.onClick(AnswerResultDialog.this, 0);
                }
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
