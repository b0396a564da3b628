package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

/**
 * Stand-in for the LeanCloud SDK's AVIMException: an IM failure, an AVException with the code and
 * message of the in-process IM stand-in (code 1 with a text the app shows as it is).
 */
public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }
}
