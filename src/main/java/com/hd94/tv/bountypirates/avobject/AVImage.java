package com.hd94.tv.bountypirates.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

/**
 * Must stay equal to CLASS_NAME so that "Image" rows come back as AVImage.
 */
@AVClassName("Image")
public class AVImage extends AVObject {
    public static final String CLASS_NAME = "Image";
}
