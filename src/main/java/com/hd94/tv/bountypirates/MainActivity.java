/*
 * Brings a player from launch to the home screen. signIn resolves an AVUser by one of three
 * routes. The first continuation either turns a sign-in failure into a readable message or queries
 * the SysConfig row keyed "answerTimeLimit". The second continuation hides the loading dialog,
 * then either alerts the error or stores the config in AppManager and opens HomeActivity. A
 * sign-in failure skips the query and reaches the second continuation as its error, so both kinds
 * of failure end in the same alert.
 */
package com.hd94.tv.bountypirates;

import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.hd94.tv.bountypirates.activity.BaseActivity;
import com.hd94.tv.bountypirates.activity.HomeActivity;
import com.hd94.tv.bountypirates.avobject.AVSysConfig;
import com.hd94.tv.bountypirates.manger.AppManager;
import com.hd94.tv.bountypirates.manger.LocalStorage;
import com.hd94.tv.bountypirates.tasks.AVTask;

import java.util.List;
import java.util.UUID;

/**
 * Start screen. Signs the device's player in (log in with the stored credentials, or sign up a new
 * player on a new device), loads the answer time, then opens HomeActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * Kept so the anonymous continuations can reach the activity for isFinishing, the intent and
     * finish.
     */
    private MainActivity mContext = this;
    private AppManager appManager = AppManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading("正在登录...");
        signIn().continueWithTask(new Continuation<AVUser, Task<List<AVSysConfig>>>() {
            @Override
            public Task<List<AVSysConfig>> then(Task<AVUser> task) throws Exception {
                // The failure is returned as a new error task, so the second continuation still
                // runs and shows the message instead of opening the home screen.
                if (task.isFaulted()) {
                    // Login and sign-up errors carry only the numeric code.
                    return Task.forError(new Exception(getLoginErrorMessage(task.getError().getMessage())));
                }
                AVQuery<AVSysConfig> query = AVQuery.getQuery(AVSysConfig.class);
                query.whereEqualTo("key", "answerTimeLimit");
                return AVTask.findAsync(query);
            }
        }).continueWithTask(new Continuation<List<AVSysConfig>, Task<Void>>() {
            @Override
            public Task<Void> then(Task<List<AVSysConfig>> task) throws Exception {
                // Skips all UI work when the activity is already closing, so no alert or second
                // screen follows a user who has left.
                if (mContext.isFinishing()) {
                    return null;
                }
                hideLoading();
                if (task.isFaulted()) {
                    showAlert(task.getError().getMessage());
                } else {
                    // An empty result keeps whatever answerTimeLimit AppManager already holds.
                    if (task.getResult().size() > 0) {
                        appManager.answerTimeLimit = task.getResult().get(0);
                    }
                    startActivity(new Intent(mContext, HomeActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing the start screen takes it off the back stack, so Back from
                    // HomeActivity does not return here.
                    mContext.finish();
                }
                return null;
            }
        });
    }

    /**
     * Keeps a player who is signed in already, logs in with the stored credentials, or signs up
     * a new player and stores its credentials.
     */
    private Task<AVUser> signIn() {
        // A session from an earlier launch wins, and no network call is made.
        if (AVUser.getCurrentUser() != null) {
            return Task.forResult(AVUser.getCurrentUser());
        }
        if (LocalStorage.getUserID() != null) {
            return AVTask.logInAsync(LocalStorage.getUserID(), LocalStorage.getPassword());
        }
        // Example: a UUID's 36 characters lose their four dashes, giving a 32-character hex
        // username; the password keeps the full UUID with its dashes.
        final String userName = UUID.randomUUID().toString().replace("-", "");
        final String password = UUID.randomUUID().toString();
        AVUser user = new AVUser();
        user.setUsername(userName);
        user.setPassword(password);
        return AVTask.signUpAsync(user).onSuccess(new Continuation<AVUser, AVUser>() {
            @Override
            public AVUser then(Task<AVUser> task) throws Exception {
                // Runs only when sign-up succeeds, so a failed sign-up stores nothing and the next
                // launch signs up again.
                LocalStorage.setUserID(userName);
                LocalStorage.setPassword(password);
                return task.getResult();
            }
        });
    }

    /**
     * Maps a server code to text: "210" gives the wrong-password message, and an unlisted "202"
     * gives 登录失败(202). A null code matches nothing and becomes 登录失败(null).
     */
    private String getLoginErrorMessage(String code) {
        if ("210".equals(code)) {
            return "密码错误，登录失败";
        } else if ("211".equals(code)) {
            return "用户不存在，登录失败";
        } else if ("124".equals(code)) {
            return "超时，你的网络好像不太好，请检查一下网络，再试试看吧";
        }
        return "登录失败(" + code + ")";
    }
}
