package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's FunctionCallback: a cloud function's result, on the main thread;
 * e is null on success.
 */
public abstract class FunctionCallback<T> {
    public abstract void done(T object, AVException e);
}
