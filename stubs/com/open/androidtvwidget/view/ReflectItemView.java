package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the TV widget library's ReflectItemView, written from this app's callers: an item
 * tile of a TV screen; here a plain FrameLayout, which the focus frame (MainUpView) enlarges when
 * it has focus.
 */
public class ReflectItemView extends FrameLayout {
    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
