package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud SDK's AVIMMessage: a message of the in-process IM stand-in; its id and
 * timestamp are set when it is sent or read back from a conversation.
 */
public class AVIMMessage {
    String messageId;
    long timestamp;

    public String getMessageId() {
        return messageId;
    }

    /** The time the conversation stored the message, in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
