package com.hd94.tv.bountypirates.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The round button of the video screens; its shape comes from the background set in the layout.
 */
public class CircleButton extends Button {
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
