package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Stand-in for the TV widget library's GridViewTV, written from this app's callers: a GridView whose
 * selected item, which the callers bring to the front so its frame and scale are not covered, is
 * drawn last instead of being moved among the children (moving it would make the list lay out
 * again and mix up which child shows which item).
 */
public class GridViewTV extends GridView {
    private View front;

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void bringChildToFront(View child) {
        front = child;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return frontLast(indexOfChild(front), childCount, i);
    }

    /** Drawing order that keeps the children in place but draws the one at index f last. */
    static int frontLast(int f, int childCount, int i) {
        if (f < 0 || i < f) {
            return i;
        }
        return i == childCount - 1 ? f : i + 1;
    }
}
