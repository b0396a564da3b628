package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.Cloud;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud SDK's AVIMClient: one client per id, in process, over the
 * conversations the seed loaded into Cloud; the clients are dropped at each AVOSCloud.initialize.
 */
public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private static int generation = -1;

    final String clientId;
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        if (generation != Cloud.generation()) {
            clients.clear();
            generation = Cloud.generation();
        }
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** Opens the client; an empty client id is refused with "403". */
    public void open(final AVIMClientCallback callback) {
        final AVIMException error = clientId == null || clientId.isEmpty() ? new AVIMException(1, "403") : null;
        opened = error == null;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? AVIMClient.this : null, error);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    AVIMException notOpened() {
        return opened ? null : new AVIMException(1, "IM客户端还没有打开");
    }
}
