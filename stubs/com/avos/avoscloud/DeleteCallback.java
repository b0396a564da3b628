package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's DeleteCallback: called on the main thread, e is null on success.
 */
public abstract class DeleteCallback {
    public abstract void done(AVException e);
}
