/*
 * Wraps LeanCloud storage, push, login, sign-up and cloud-function callbacks in Bolts tasks so
 * they can be chained. Each method creates a TaskCompletionSource, starts one background SDK call
 * and completes the task from its callback. Save, refresh and delete tasks resolve with the object
 * the caller passed in, find tasks with the SDK's list, and push and query-delete tasks with null.
 * On failure the message comes from getErrorMessage for data calls, from getFunctErrMsg for cloud
 * functions, and is the bare numeric error code for login and sign-up. No state is shared between
 * calls.
 */
package com.hd94.tv.bountypirates.tasks;

import android.text.TextUtils;

import bolts.Task;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RefreshCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.SignUpCallback;
import com.hd94.tv.bountypirates.other.Logger;

import java.util.List;
import java.util.Map;

public class AVTask {
    private static final String TAG = "AVTask";

    /**
     * 异步查询
     */
    public static<T extends AVObject> Task<List<T>> findAsync(final AVQuery<T> query) {
        final Task<List<T>>.TaskCompletionSource task = Task.create();
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                // Logs on both outcomes; on success e is null, so the log shows the class name and
                // "e = null".
                Logger.e("findAsync "+query.getClassName()+" e = " + e);
                if (e == null) {
                    task.setResult(list);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步保存
     */
    public static Task<AVUser> saveAsync(final AVUser avUser) {
        // A separate overload so the task is typed as AVUser; it resolves with the same user
        // instance after the save succeeds.
        final Task<AVUser>.TaskCompletionSource task = Task.create();
        avUser.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    task.setResult(avUser);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步保存
     */
    public static<T extends AVObject> Task<T> saveAsync(final T avObject) {
        final Task<T>.TaskCompletionSource task = Task.create();
        // Resolves with the caller's own instance rather than a new object, so chained steps keep
        // working on the same reference.
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                Logger.e("saveAsync "+avObject.getClassName()+" e = " + e);
                if (e == null) {
                    task.setResult(avObject);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步保存多个数据
     */
    public static<T extends AVObject> Task<List<T>> saveAllAsync(final List<T> avObjects) {
        final Task<List<T>>.TaskCompletionSource task = Task.create();
        // One callback covers the whole batch: any error fails the entire task, and success
        // resolves with the input list.
        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    task.setResult(avObjects);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 发送Push 消息
     */
    public static Task<Void> sendPushToUserAsync(final AVPush push){
        final Task<Void>.TaskCompletionSource task = Task.create();
        push.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                Logger.e("sendPushToUserAsync  e = " + e);
                if (e == null){
                    // A Void task carries null on success, so continuations must check isFaulted
                    // or getError instead of testing the result.
                    task.setResult(null);
                } else{
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });

        return task.getTask();
    }

    /**
     * 数据刷新
     */
    public static<T extends AVObject> Task<T> refreshAsync(final T avObject, String includeKeys){
        final Task<T>.TaskCompletionSource task = Task.create();
        // includeKeys is forwarded to the refresh, and the task resolves with the original
        // avObject rather than the callback's object argument.
        avObject.refreshInBackground(includeKeys, new RefreshCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                Logger.e("refreshAsync "+avObject.getClassName()+" e = " + e);
                if (e == null) {
                    task.setResult(avObject);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步删除
     */
    public static<T extends AVObject> Task<T> deleteAsync(final T avObject) {
        final Task<T>.TaskCompletionSource task = Task.create();
        // Resolves with the same object after the server delete succeeds, so the caller still
        // holds a reference to what was removed.
        avObject.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                Logger.e("deleteAsync "+avObject.getClassName()+" e = " + e);
                if (e == null) {
                    task.setResult(avObject);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步查询并删除
     */
    public static<T extends AVObject> Task<T> findAndDelAsync(final AVQuery<T> query) {
        final Task<T>.TaskCompletionSource task = Task.create();
        // Deletes every object the query matches in one background call; although typed Task<T>,
        // success always carries null.
        query.deleteAllInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                Logger.e("findAndDelAsync "+query.getClassName()+" e = " + e);
                if (e == null) {
                    task.setResult(null);
                } else {
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 异步登录
     * @param userName  用户名
     * @param pwd     　密码
     */
    public static Task<AVUser> logInAsync(String userName, String pwd) {
        final Task<AVUser>.TaskCompletionSource task = Task.create();
        AVUser.logInInBackground(userName, pwd, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e == null) {
                    task.setResult(avUser);
                } else {
                    // The message is just the code as text, for example code 1 gives "1", so
                    // callers read getMessage and choose their own wording.
                    task.setError(new Exception(String.valueOf(e.getCode())));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 注册
     */
    public static Task<AVUser> signUpAsync(final AVUser avUser) {
        final Task<AVUser>.TaskCompletionSource task = Task.create();
        avUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    task.setResult(avUser);
                } else {
                    // Uses the same code-as-text convention as logInAsync, so one error handler
                    // can serve both.
                    task.setError(new Exception(String.valueOf(e.getCode())));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 调用远程方法
     */
    public static Task<Object> callFunction(String name, Map<String, Object> parameters){
        final Task<Object>.TaskCompletionSource task =  Task.create();
        // The cloud function's return value comes back as an untyped Object that the caller must
        // cast.
        AVCloud.callFunctionInBackground(name, parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object obj, AVException e) {
                if(e == null){
                    task.setResult(obj);
                }else{
                    // Logs only on failure, including whatever object came back alongside the
                    // error.
                    Logger.e("object = "+obj+" e = "+e);
                    // Goes through getFunctErrMsg so a code-1 error from the function can reach
                    // the user as its own message or as one of the mapped "404", "403" or "500"
                    // hints.
                    task.setError(new Exception(getFunctErrMsg(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * Same mapping as AVIMTask.getFunctErrMsg: code 1 with message "403" gives the
     * missing-parameter text, code 1 with any other unlisted text returns that text itself, code
     * 124 gives the network hint, and any other code gives the generic retry message.
     */
    public static String getFunctErrMsg(AVException e) {
        int code = e.getCode();
        String error;
        Logger.e("错误:  code = "+code + " Message = " + e.getMessage());
        switch (code){
            case 1:
                if (TextUtils.equals(e.getMessage(),"404")){
                    error = "你的网络好像不太好，请检查一下网络，再试试看吧";
                }else if (TextUtils.equals(e.getMessage(),"403")){
                    error = "缺少参数";
                }else if (TextUtils.equals(e.getMessage(),"500")){     //表示已经完成任务
                    error = "亲，任务已经完成了哦";
                }else{
                    error = e.getMessage();
                }
                break;
            case 124:
                error = "你的网络好像不太好，请检查一下网络，再试试看吧";
                break;
            default:
                error = "哥们网络又崩坏了，啥人品啊。咋办？重！！！来！！！";
                break;
        }
        return error;
    }


    /**
     * Used by all the data operations: only code 124 gets its own timeout message, and every other
     * code, including code 1, collapses to the generic retry text.
     */
    public static String getErrorMessage(AVException e) {
        String error;
        switch (e.getCode()){
            case 124:
                error = "超时，你的网络好像不太好，请检查一下网络，再试试看吧";
                break;
            default:
                error = "哥们网络又崩坏了，啥人品啊。咋办？重！！！来！！！";
                break;
        }
        return error;
    }

    /**
     * Behaves like findAsync without the logging: it resolves with whatever list followeeQuery
     * returns and leaves it to the caller to interpret the result.
     */
    public static <T extends AVObject> Task<List<T>> findIsFriend(AVQuery<T> followeeQuery) {
        final Task<List<T>>.TaskCompletionSource task = Task.create();
        followeeQuery.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                if (e==null){
                    task.setResult(list);
                }else{
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }
}
