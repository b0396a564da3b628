package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's LogInCallback: the logged-in user, on the main thread; e is null
 * on success.
 */
public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
