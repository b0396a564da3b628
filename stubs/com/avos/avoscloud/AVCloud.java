package com.avos.avoscloud;

import java.util.Map;

/**
 * Stand-in for the LeanCloud SDK's AVCloud: calls a cloud function of the game server stand-in
 * (GameServer) in process; its result or refusal comes back on the main thread.
 */
public class AVCloud {
    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, final FunctionCallback<T> callback) {
        Object result = null;
        AVException error = null;
        try {
            result = GameServer.call(name, params);
        } catch (AVException e) {
            error = e;
        }
        final T value = (T) result;
        final AVException failure = error;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(value, failure);
            }
        });
    }
}
