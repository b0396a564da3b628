package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's AVPush: sending shows the message on this device, once per
 * subscription to the channel (see PushService); no channel means the default push callback.
 */
public class AVPush {
    private String channel;
    private String message;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void sendInBackground(final SendCallback callback) {
        final String pushChannel = channel;
        final String pushMessage = message;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                PushService.deliver(pushChannel, pushMessage);
                callback.done(null);
            }
        });
    }
}
