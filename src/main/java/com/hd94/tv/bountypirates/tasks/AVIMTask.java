/*
 * Wraps LeanCloud IM client, conversation and message callbacks in Bolts tasks so callers can
 * chain them instead of nesting callbacks. Each method creates a TaskCompletionSource, starts one
 * SDK call and completes the task from inside that call's callback: with the SDK result on
 * success, or with an Exception whose message is text meant for the user on failure. Opening the
 * client, joining and sending map failures through getFunctErrMsg, which can pass server text
 * through, while the two query kinds use getErrorMessage, which only tells code 124 apart. The
 * class keeps no state, so the caller decides the order of calls and passes the client or
 * conversation from one task to the next.
 */
package com.hd94.tv.bountypirates.tasks;

import android.text.TextUtils;

import bolts.Task;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.hd94.tv.bountypirates.other.Logger;

import java.util.List;

/**
 * AVIM 调用的 Task 封装工具类
 */

public class AVIMTask {
    private static final String TAG = "AVIMTask";

    /**
     * 获取IM客户端，没有时用当前用户创建并打开
     */
    public static Task<AVIMClient> getAVIMClient(AVIMClient imClient) {
        // The completion source is final so the anonymous callback can complete it later; until
        // then the returned task stays pending.
        final Task<AVIMClient>.TaskCompletionSource task = Task.create();

        Logger.e("getAVIMClient = "+imClient);
        // A client that is passed in is returned as it is, without calling open, so pass null to
        // force a new client to be created and opened.
        if (imClient != null){
            task.setResult(imClient);
        }else{                                                  //当前没有创建IM客户端
            AVUser avUser = AVUser.getCurrentUser();
            if (avUser == null){
                // Fails at once with a please-log-in message and makes no network call.
                task.setError(new Exception("用户未登录，请登陆后再试"));
            }else{
                // The client is keyed by the current user's objectId, so the IM identity follows
                // whoever is logged in.
                final AVIMClient imClient_ = AVIMClient.getInstance(avUser.getObjectId());
                imClient_.open(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if (e == null){
                            Logger.e("imClientOpen  e = " + e);
                            task.setResult(avimClient);
                        }else{
                            Logger.e("AVException e = " + e.getMessage());
                            // The raw SDK error is logged and the task carries only the mapped
                            // user message.
                            task.setError(new Exception(getFunctErrMsg(e)));
                        }
                    }
                });
            }
        }
        return task.getTask();
    }

    /**
     * IM开启连接
     */
    public static Task<AVIMClient> imClientOpen(final AVIMClient imClient){
        // Unlike getAVIMClient, this always calls open on the given client, which must be
        // non-null.
        final Task<AVIMClient>.TaskCompletionSource task = Task.create();

        imClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null){
                    Logger.e("imClientOpen  e = " + e);
                    task.setResult(avimClient);
                }else{
                    Logger.e("AVException e = " + e.getMessage());
                    task.setError(new Exception(getFunctErrMsg(e)));
                }
            }
        });

        return task.getTask();
    }

    /**
     * 查询会话
     */
    public static Task<List<AVIMConversation>> findConversation(AVIMConversationQuery conversationQuery){
        final Task<List<AVIMConversation>>.TaskCompletionSource task = Task.create();

        // On success the SDK's list is handed on unchanged; on failure the user sees only the
        // timeout or generic message, never the server's own text.
        conversationQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                if (e == null){
                    task.setResult(list);
                }else{
                    Logger.e("AVIMException e = " + e.getMessage());
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 查询历史消息
     * @param limit 查询条数
     */
    public static Task<List<AVIMMessage>> queryMessages(AVIMConversation conversation, final int limit){
        final Task<List<AVIMMessage>>.TaskCompletionSource task = Task.create();
        // Fetches the newest limit messages with no cursor; the other overload pages further back
        // from there.
        conversation.queryMessages(limit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if(e == null){
                    task.setResult(list);
                }else{
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 加载更多聊天记录
     */
    public static Task<List<AVIMMessage>> queryMessages(AVIMConversation conversation, final AVIMMessage oldestMessage, final int limit){
        final Task<List<AVIMMessage>>.TaskCompletionSource task = Task.create();
        // Paging starts from the oldest message already loaded, with its id and sent timestamp
        // as the cursor. oldestMessage must therefore be non-null.
        conversation.queryMessages(oldestMessage.getMessageId(), oldestMessage.getTimestamp(), limit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if(e == null){
                    task.setResult(list);
                }else{
                    task.setError(new Exception(getErrorMessage(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * 加入聊天室
     */
    public static Task<AVIMConversation> imJion(final AVIMConversation conversation){
        final Task<AVIMConversation>.TaskCompletionSource task = Task.create();

        // On success the task resolves with the same conversation object that was passed in, so it
        // can feed straight into imSendMessage.
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    task.setResult(conversation);
                }else{
                    task.setError(new Exception(getFunctErrMsg(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * Resolves with the message object the caller passed in once the SDK reports the send done.
     */
    public static Task<AVIMTextMessage> imSendMessage(AVIMConversation conversation, final AVIMTextMessage message){
        final Task<AVIMTextMessage>.TaskCompletionSource task = Task.create();
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null){
                    task.setResult(message);
                }else{
                    task.setError(new Exception(getFunctErrMsg(e)));
                }
            }
        });
        return task.getTask();
    }

    /**
     * Picks the user text by error code, logging code and message first. Code 1 compares the
     * message text with "404", "403" and "500" and maps each to a fixed hint, and any other text
     * is shown as it is: code 1 with "500" gives the task-already-finished message, while code 1
     * with "quota" gives "quota". Code 124 gives the network hint, and every other code gives the
     * generic retry message.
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
     * Only two outcomes are possible: code 124 gives a timeout-prefixed network hint, and anything
     * else gives the generic retry message, so server text is never shown.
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


}
