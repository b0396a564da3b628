/*
 * Maps one row of the cloud class "RoutineWork_log" to typed accessors for one user's progress on
 * a routine work. The row refers to the work by its sign string and to the user by an id string,
 * not by pointers, and keeps a continuation count, a times count and a last-time value stored as a
 * long.
 */
package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("RoutineWork_log")
public class AVRoutineWorkLog extends AVObject {
    public static final String CLASS_NAME = "RoutineWork_log";

    /**
     * Keys are case-sensitive, and this row mixes "RoutineWorkSign" and "UserId" with lowercase
     * keys, so queries must match each spelling exactly.
     */
    public String getRoutineWorkSign() {
        return getString("RoutineWorkSign");
    }

    public void setRoutineWorkSign(String routineWorkSign) {
        put("RoutineWorkSign", routineWorkSign);
    }

    public int getContinuation() {
        return getInt("continuation");
    }

    public void setContinuation(int continuation) {
        put("continuation", continuation);
    }

    public String getUserId() {
        return getString("UserId");
    }

    public void setUserId(String userId) {
        put("UserId", userId);
    }

    /**
     * Read with getLong to match the long written by setLasttime.
     */
    public long getLasttime() {
        return getLong("lasttime");
    }

    public void setLasttime(long lasttime) {
        put("lasttime", lasttime);
    }

    public int getTimes() {
        return getInt("times");
    }

    public void setTimes(int times) {
        put("times", times);
    }
}
