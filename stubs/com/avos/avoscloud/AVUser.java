package com.avos.avoscloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * Stand-in for the LeanCloud SDK's AVUser: a row of the "_User" class in Cloud (in-process,
 * in-memory, fed by the seed in stubs/). Signing up or logging in makes it the current user,
 * until the next AVOSCloud.initialize. The password is kept in the row and never read back.
 */
public class AVUser extends AVObject {
    static final String CLASS_NAME = "_User";

    private static AVUser currentUser;

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    static void resetCurrentUser() {
        currentUser = null;
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /**
     * Stores a new "_User" row; the cloud starts it with points 0 and an empty questionPackage
     * list. A taken username fails with 202.
     */
    public void signUpInBackground(final SignUpCallback callback) {
        String username = getString("username");
        String password = getString("password");
        AVException error = null;
        if (username == null || username.isEmpty()) {
            error = new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
        } else if (password == null || password.isEmpty()) {
            error = new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
        } else if (findRow(username) != null) {
            error = new AVException(AVException.USERNAME_TAKEN, "Username has already been taken");
        } else {
            saveNow();
            JSONObject row = Cloud.row(CLASS_NAME, objectId);
            if (!row.containsKey("points")) {
                row.put("points", 0);
            }
            if (!row.containsKey("questionPackage")) {
                row.put("questionPackage", new JSONArray());
            }
            fill(row, Collections.<String>emptySet());
            currentUser = this;
        }
        final AVException result = error;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    /** An unknown username fails with 211, a wrong password with 210. */
    public static void logInInBackground(String username, String password, final LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        JSONObject row = username == null ? null : findRow(username);
        if (username == null || username.isEmpty()) {
            error = new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
        } else if (password == null || password.isEmpty()) {
            error = new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
        } else if (row == null) {
            error = new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
        } else if (!password.equals(row.getString("password"))) {
            error = new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
        } else {
            user = new AVUser();
            user.fill(row, Collections.<String>emptySet());
            currentUser = user;
        }
        final AVUser result = user;
        final AVException failure = error;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, failure);
            }
        });
    }

    private static JSONObject findRow(String username) {
        for (JSONObject row : Cloud.rows(CLASS_NAME)) {
            if (username.equals(row.getString("username"))) {
                return row;
            }
        }
        return null;
    }
}
