package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's SendCallback: called on the main thread, e is null on success.
 */
public abstract class SendCallback {
    public abstract void done(AVException e);
}
