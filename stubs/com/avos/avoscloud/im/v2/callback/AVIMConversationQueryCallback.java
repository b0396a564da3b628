package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's AVIMConversationQueryCallback: the conversations found, on the
 * main thread; e is null on success.
 */
public abstract class AVIMConversationQueryCallback {
    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
