/*
 * Maps one row of the cloud class "RoutineWork" to typed getters and setters, each reading or
 * writing one named field of the underlying AVObject. The fields describe a recurring task: its
 * cycle type, title, sign, max and interval counts, three reward lists and a finished flag.
 * Nothing is saved here; callers set fields and save or query through the SDK.
 */
package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.util.List;

/**
 * The annotation binds this subclass to the cloud class, and CLASS_NAME repeats the same string
 * for queries, so the two must stay equal.
 */
@AVClassName("RoutineWork")
public class AVRoutineWork extends AVObject {
    public static final String CLASS_NAME = "RoutineWork";

    public String getCycleType() {
        return getString("cycleType");
    }

    public void setCycleType(String cycleType) {
        put("cycleType", cycleType);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getSign() {
        return getString("sign");
    }

    public void setSign(String sign) {
        put("sign", sign);
    }

    public int getMax() {
        return getInt("max");
    }

    public void setMax(int max) {
        put("max", max);
    }

    public int getInterval() {
        return getInt("interval");
    }

    public void setInterval(int interval) {
        put("interval", interval);
    }

    /**
     * The list getters and setters are raw and untyped, so element types depend on what was
     * stored.
     */
    public List getPaymentMoney() {
        return getList("paymentMoney");
    }

    public void setPaymentMoney(List paymentMoney) {
        put("paymentMoney", paymentMoney);
    }

    public List getInvincibleTime() {
        return getList("invincibleTime");
    }

    public void setInvincibleTime(List invincibleTime) {
        put("invincibleTime", invincibleTime);
    }

    public List getPaymentLife(){
        return getList("paymentLife");
    }

    public void setPaymentLife(List paymentLife) {
        put("paymentLife", paymentLife);
    }

    /**
     * The stored key is "isFinish", not "finish", so queries must use that exact string.
     */
    public boolean isFinish() {
        return getBoolean("isFinish");
    }

    public void setFinish(boolean isFinish) {
        put("isFinish", isFinish);
    }


}
