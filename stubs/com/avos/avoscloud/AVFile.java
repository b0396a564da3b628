package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's AVFile: a stored file's url, name and size, as a row holds it
 * ({"__type":"File","url":..,"name":..,"size":..} in the seed). Nothing is uploaded or downloaded.
 */
public class AVFile {
    private final String name;
    private final String url;
    private final int size;

    AVFile(String name, String url, int size) {
        this.name = name;
        this.url = url;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
