package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

/**
 * Must stay equal to CLASS_NAME so that "BillRecord" rows come back as AVBillRecord.
 */
@AVClassName("BillRecord")
public class AVBillRecord extends AVObject {
    public static final String CLASS_NAME = "BillRecord";
}
