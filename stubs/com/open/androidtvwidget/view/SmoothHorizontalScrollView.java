package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the TV widget library's SmoothHorizontalScrollView, written from this app's callers:
 * a horizontal scroller of tiles; here a plain HorizontalScrollView, which scrolls the focused tile
 * into view.
 */
public class SmoothHorizontalScrollView extends HorizontalScrollView {
    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
