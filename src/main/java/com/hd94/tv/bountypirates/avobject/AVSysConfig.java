package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

/**
 * Must stay equal to CLASS_NAME. Each "SysConfig" row is one setting: a "key" and its "value".
 */
@AVClassName("SysConfig")
public class AVSysConfig extends AVObject {
    public static final String CLASS_NAME = "SysConfig";

    /**
     * The value is stored as text, so numeric settings are parsed by the caller.
     */
    public String getValue() {
        return getString("value");
    }
}
