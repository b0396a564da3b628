/*
 * Links a user to an item with a count, as one row of the cloud class "UserItem". The user and the
 * item are stored as pointers under the capitalised keys "User" and "Item". setItem builds the
 * item pointer from an objectId alone, and getItem returns it as a plain AVObject rather than an
 * AVItem.
 */
package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("UserItem")
public class AVUserItem extends AVObject {
    public static final String CLASS_NAME = "UserItem";

    public AVUser getUser() {
        return getAVUser("User");
    }

    public void setUser(AVUser user) {
        put("User", user);
    }

    public int getNum(){
        return getInt("num");
    }

    public void setNum(int num){
        put("num", num);
    }

    /**
     * Returns the pointer as a plain AVObject. When it was built by setItem, only the objectId is
     * present until the object is fetched.
     */
    public AVObject getItem(){
        return getAVObject("Item");
    }

    /** Stores the item's objectId as a pointer to its "Item" row, which getItem reads back. */
    public void setItem(String itemId){
        put("Item", AVObject.createWithoutData(AVItem.CLASS_NAME, itemId));
    }

}
