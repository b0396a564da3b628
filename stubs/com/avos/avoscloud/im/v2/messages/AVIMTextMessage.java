package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Stand-in for the LeanCloud SDK's AVIMTextMessage: a text message of the in-process IM stand-in.
 */
public class AVIMTextMessage extends AVIMMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
