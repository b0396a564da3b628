/*
 * Common base for the plain activities, holding a non-cancellable progress dialog for loading
 * states, alert and toast helpers, and an optional SoundPool wrapper. The dialog is created in
 * onCreate, so showLoading and hideLoading work only after super.onCreate has run. The sound
 * helpers do nothing until SoundPoolInit creates the pool.
 */
package com.hd94.tv.bountypirates.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class BaseActivity extends Activity {
    protected ProgressDialog progressDialog;
    private SoundPool mSoundPool = null; // 音效池

    private boolean soundSwitch = true;//音效开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity and reused by showLoading and hideLoading; it is not
        // cancellable, so the back key cannot dismiss it during a request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    protected void showAlert(String strMsg) {
        // Must run on the UI thread, unlike showAlertOnUiThread. Text sizes are set after show(),
        // since the dialog's views exist only then.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(strMsg)
                .setPositiveButton("确定", null)
                .show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextSize(25);
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextSize(20);
    }

    protected void showToast(String strMsg) {
        // Uses the application context, so the toast does not hold the activity.
        Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to the UI thread, so background callbacks may call it; unlike showAlert, it adds a
     * title and keeps the default text sizes.
     */
    public void showAlertOnUiThread(final String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("提示")
                        .setMessage(strMsg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }




    public void soundSwitchToggle() {

    }

    protected void SoundPoolInit() {
        // Allows up to 10 simultaneous streams on the music stream; the last argument is the
        // sample-rate converter quality.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    }

    /**
     * Returns the stream id from SoundPool.play, or 0 when there is no pool or sound is switched
     * off, which is the same value play uses for failure. The sound plays at full volume on both
     * channels, with no loop and at normal rate.
     */
    public int soundPoolPlay(int soundID) {
        if (mSoundPool != null && soundSwitch) {
           return mSoundPool.play(soundID, 1, 1, 0, 0, 1);
        }
       return 0;
    }

    public void soundPoolPause(int streamID) {
        if (mSoundPool != null && soundSwitch) {
            mSoundPool.pause(streamID);
        }
    }

    public void soundPoolStop(int streamID) {
        if (mSoundPool != null && soundSwitch) {
            mSoundPool.stop(streamID);
        }
    }

    /**
     * Loading ignores the sound switch and returns 0 when there is no pool.
     */
    public int soundPoolLoad(int resId) {
        int soundID = 0;
        if (mSoundPool != null) {
            soundID = mSoundPool.load(this, resId, 1);
        }
        return soundID;
    }

    public void soundPoolRelease() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    protected void showLoading(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideLoading() {
        progressDialog.dismiss();
    }
}
