package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's AVIMMessagesQueryCallback: a page of messages, oldest first, on
 * the main thread; e is null on success.
 */
public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
