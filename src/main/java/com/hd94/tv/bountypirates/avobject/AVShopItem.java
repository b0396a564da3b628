/*
 * Maps one row of the cloud class "ShopItem" to typed accessors for a shop listing: a pointer to
 * an AVItem plus stock, sort order, availability, price type, price, title and detail URL. Only
 * getItem does more than read a field; it converts the stored pointer to the AVItem subclass.
 */
package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("ShopItem")
public class AVShopItem extends AVObject {
    public static final String CLASS_NAME = "ShopItem";

    /**
     * Any exception from the typed lookup is caught and printed, so a missing or unconvertible
     * "item" comes back as null and callers must check for it.
     */
    public AVItem getItem() {
        try {
            return this.getAVObject("item", AVItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setItem(AVItem item) {
        put("item", item);
    }

    public int getStock() {
        return getInt("stock");
    }

    public void setStock(int stock) {
        put("stock", stock);
    }

    public int getSort() {
        return getInt("sort");
    }

    public void setSort(int sort) {
        put("sort", sort);
    }

    public boolean isAvailable() {
        return getBoolean("available");
    }

    public void setAvailable(boolean available) {
        put("available", available);
    }

    public String getPriceType() {
        return getString("priceType");
    }

    public void setPriceType(String priceType) {
        put("priceType", priceType);
    }

    /**
     * The price is a plain int, and priceType is a separate free-form string, so the two must be
     * read together.
     */
    public int getPrice() {
        return getInt("price");
    }

    public void setPrice(int price) {
        put("price", price);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getDetailUrl() {
        return getString("detailUrl");
    }

    public void setDetailUrl(String detailUrl) {
        put("detailUrl", detailUrl);
    }


}
