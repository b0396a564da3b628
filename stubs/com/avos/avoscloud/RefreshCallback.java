package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's RefreshCallback: the refreshed object, on the main thread; e is
 * null on success.
 */
public abstract class RefreshCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
