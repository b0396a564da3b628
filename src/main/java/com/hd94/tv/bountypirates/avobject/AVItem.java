package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

/**
 * Must stay equal to CLASS_NAME so that "Item" rows, such as a shop item's "item", come back as
 * AVItem.
 */
@AVClassName("Item")
public class AVItem extends AVObject {
    public static final String CLASS_NAME = "Item";

    public AVFile getCover() {
        return getAVFile("cover");
    }
}
