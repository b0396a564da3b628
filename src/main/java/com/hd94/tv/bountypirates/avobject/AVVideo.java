/*
 * Maps the cloud class "Video" to accessors for availability, video file, cover file and title,
 * and makes the object Parcelable so it can be passed between Android components. Two flags,
 * playing and read, live only in Java fields and never reach the cloud row. The CREATOR rebuilds
 * instances from a Parcel through the private constructor, which passes the parcel to AVObject.
 */
package com.hd94.tv.bountypirates.avobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

@AVClassName("Video")
public class AVVideo extends AVObject implements Parcelable {
    public static final String CLASS_NAME = "Video";
    /**
     * Both flags are plain fields, not put() keys, so they are never saved. The Parcel constructor
     * only calls super(in), so they start false again after parcelling.
     */
    boolean isPlaying;
    boolean isReaded;

    public boolean isAvailable() {
        return getBoolean("available");
    }

    public void setAvailable(boolean available) {
        put("available", available);
    }

    public AVFile getVideoFile() {
        return getAVFile("videoFile");
    }

    public void setVideoFile(AVFile videoFile) {
        put("videoFile", videoFile);
    }

    public AVFile getCoverFile() {
        return getAVFile("coverFile");
    }

    public void setCoverFile(AVFile coverFile) {
        put("coverFile", coverFile);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    private AVVideo(Parcel in) {
        super(in);
    }

    /**
     * Parcelable requires this static CREATOR. It is the only caller of the private Parcel
     * constructor.
     */
    public static final Creator<AVVideo> CREATOR = new Creator<AVVideo>() {
        @Override
        public AVVideo createFromParcel(Parcel source) {
            return new AVVideo(source);
        }

        @Override
        public AVVideo[] newArray(int size) {
            return new AVVideo[size];
        }
    };

    /**
     * Public no-argument constructor for normal creation, alongside the private Parcel one used by
     * CREATOR.
     */
    public AVVideo() {
        super();
    }
}
