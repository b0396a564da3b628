/*
 * Lists every in-process conversation row with no filter or limit, whereas LeanCloud's query runs
 * on its server.
 */
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.Cloud;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's AVIMConversationQuery: finds every conversation stored in Cloud
 * ("_Conversation" rows), for an opened client.
 */
public class AVIMConversationQuery {
    private final AVIMClient client;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final AVIMException error = client.notOpened();
        final List<AVIMConversation> found = new ArrayList<>();
        if (error == null) {
            for (JSONObject row : Cloud.rows(AVIMConversation.CLASS_NAME)) {
                found.add(new AVIMConversation(client, row.getString("objectId")));
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? found : null, error);
            }
        });
    }
}
