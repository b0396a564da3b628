package com.avos.avoscloud;

import java.util.List;

/**
 * Stand-in for the LeanCloud SDK's FindCallback: the rows a query found (an empty list when none
 * match), on the main thread; e is null on success.
 */
public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
