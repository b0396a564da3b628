package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the TV widget library's ListViewTV, written from this app's callers: a ListView whose
 * selected item, which the callers bring to the front so its frame and scale are not covered, is
 * drawn last, as in GridViewTV, instead of being moved among the children (moving it would make the
 * list lay out again and mix up which child shows which item).
 */
public class ListViewTV extends ListView {
    private View front;

    public ListViewTV(Context context, AttributeSet attrs) {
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
        return GridViewTV.frontLast(indexOfChild(front), childCount, i);
    }
}
