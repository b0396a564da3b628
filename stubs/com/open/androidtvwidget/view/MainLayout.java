package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the TV widget library's MainLayout, written from this app's callers: the layout
 * holding a screen's tiles; here a plain FrameLayout, so a tile brought to the front keeps its
 * place.
 */
public class MainLayout extends FrameLayout {
    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
