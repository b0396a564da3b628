/*
 * Plain holder of one video's name, download URL, local path, expected size in bytes and cache
 * flag, all filled through its setters.
 */
package com.hd94.tv.bountypirates.other;

/**
 * One entry of VideoCache's list: where a video comes from, where it is kept and its expected size.
 */
public class VideoFile {
    private String fileName;
    private String fileUrl;
    private String filePath;
    /**
     * Expected size of the file in bytes; it stays at the default 0 until setFileSize is called.
     */
    private long fileSize;
    private boolean isCache;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }
}
