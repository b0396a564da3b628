/*
 * Reads and writes conversations and messages as rows of the in-process Cloud tables, whereas
 * LeanCloud's AVIMConversation exchanges them with its IM server; join, sendMessage and both forms
 * of queryMessages report through Cloud.post.
 */
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.Cloud;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's AVIMConversation: a "_Conversation" row in Cloud (members in
 * "m") seen by one client; its messages are "_Message" rows (conv, from, text, timestamp). Only
 * members may send. Message pages come oldest first.
 */
public class AVIMConversation {
    static final String CLASS_NAME = "_Conversation";
    static final String MESSAGE_CLASS_NAME = "_Message";
    private static final int DEFAULT_LIMIT = 20;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    /** Adds the client to the members. */
    public void join(final AVIMConversationCallback callback) {
        AVIMException error = client.notOpened();
        JSONObject row = Cloud.row(CLASS_NAME, conversationId);
        if (error == null && row == null) {
            error = notFound();
        }
        if (error == null) {
            List<Object> members = members(row);
            if (!members.contains(client.clientId)) {
                members.add(client.clientId);
            }
        }
        post(callback, error);
    }

    /** Stores the message from this client, which must be a member; sets its id and timestamp. */
    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        AVIMException error = client.notOpened();
        JSONObject row = Cloud.row(CLASS_NAME, conversationId);
        if (error == null && row == null) {
            error = notFound();
        }
        if (error == null && !members(row).contains(client.clientId)) {
            error = new AVIMException(1, "你还不是这个对话的成员，请先加入");
        }
        if (error == null) {
            List<JSONObject> messages = messageRows();
            long timestamp = System.currentTimeMillis();
            if (!messages.isEmpty()) {
                timestamp = Math.max(timestamp, messages.get(messages.size() - 1).getLongValue("timestamp") + 1);
            }
            JSONObject stored = new JSONObject(true);
            stored.put("conv", conversationId);
            stored.put("from", client.clientId);
            // Only a text message's text is stored, and page reads every row back as an
            // AVIMTextMessage, so other message types lose their type and content here, unlike
            // LeanCloud, which keeps each message's type.
            stored.put("text", message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : null);
            stored.put("timestamp", timestamp);
            Cloud.insert(MESSAGE_CLASS_NAME, stored);
            message.messageId = stored.getString("objectId");
            message.timestamp = timestamp;
        }
        post(callback, error);
    }

    /** The newest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        List<JSONObject> rows = messageRows();
        page(rows, rows.size(), limit, callback);
    }

    /**
     * The limit messages sent before the given timestamp, oldest first; among messages with that
     * very timestamp, those stored before the one with the given id.
     */
    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<JSONObject> rows = messageRows();
        int end = 0;
        while (end < rows.size() && (rows.get(end).getLongValue("timestamp") < timestamp
                || rows.get(end).getLongValue("timestamp") == timestamp
                && !rows.get(end).getString("objectId").equals(messageId))) {
            end++;
        }
        page(rows, end, limit, callback);
    }

    private void page(List<JSONObject> rows, int end, int limit, final AVIMMessagesQueryCallback callback) {
        AVIMException notOpened = client.notOpened();
        final AVIMException error = notOpened != null ? notOpened
                : Cloud.row(CLASS_NAME, conversationId) == null ? notFound() : null;
        final List<AVIMMessage> page = new ArrayList<>();
        int size = limit > 0 ? limit : DEFAULT_LIMIT;
        for (int i = Math.max(0, end - size); i < end; i++) {
            JSONObject row = rows.get(i);
            AVIMTextMessage text = new AVIMTextMessage();
            text.setText(row.getString("text"));
            AVIMMessage message = text;
            message.messageId = row.getString("objectId");
            message.timestamp = row.getLongValue("timestamp");
            page.add(message);
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? page : null, error);
            }
        });
    }

    /** This conversation's stored messages, by timestamp (ties in the order stored). */
    private List<JSONObject> messageRows() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Cloud.rows(MESSAGE_CLASS_NAME)) {
            if (conversationId.equals(row.getString("conv"))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("timestamp"), b.getLongValue("timestamp"));
            }
        });
        return rows;
    }

    private static List<Object> members(JSONObject row) {
        JSONArray members = row.getJSONArray("m");
        if (members == null) {
            members = new JSONArray();
            row.put("m", members);
        }
        return members;
    }

    private static AVIMException notFound() {
        return new AVIMException(1, "这个对话不存在");
    }

    private static void post(final AVIMConversationCallback callback, final AVIMException error) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }
}
