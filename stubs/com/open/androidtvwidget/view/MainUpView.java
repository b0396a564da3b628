package com.open.androidtvwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the TV widget library's MainUpView, written from this app's callers: a view laid
 * over a screen that enlarges the focused view and draws a frame drawable around it. The frame
 * comes from setUpRectResource, or from android:src in the layout. It follows the focused view
 * when that view moves (scrolling), and stands off it by the drawable's padding.
 */
public class MainUpView extends View {
    private Drawable upRect;
    private View focusView;
    private final Rect frame = new Rect();
    private final Rect padding = new Rect();
    private final int[] mine = new int[2];
    private final int[] its = new int[2];

    private final ViewTreeObserver.OnPreDrawListener follower = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (updateFrame()) {
                invalidate();
            }
            return true;
        }
    };

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        upRect = a.getDrawable(0);
        a.recycle();
    }

    public void setUpRectResource(int resId) {
        upRect = getContext().getDrawable(resId);
        updateFrame();
        invalidate();
    }

    public void setFocusView(View view, float scale) {
        setFocusView(view, null, scale);
    }

    /** Restores oldView to its normal size, enlarges newView by scale and puts the frame on it. */
    public void setFocusView(View newView, View oldView, float scale) {
        if (oldView != null) {
            oldView.setScaleX(1f);
            oldView.setScaleY(1f);
        }
        if (newView != null) {
            newView.setScaleX(scale);
            newView.setScaleY(scale);
        }
        focusView = newView;
        updateFrame();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(follower);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(follower);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (upRect != null && !frame.isEmpty()) {
            upRect.setBounds(frame);
            upRect.draw(canvas);
        }
    }

    /** Works out the frame: the focused view's scaled rect relative to this view; true if it moved. */
    private boolean updateFrame() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (upRect != null && focusView != null && focusView.isShown()
                && focusView.getParent() instanceof View) {
            View parent = (View) focusView.getParent();
            getLocationInWindow(mine);
            parent.getLocationInWindow(its);
            float x = its[0] - mine[0] - parent.getScrollX() + focusView.getLeft() + focusView.getTranslationX();
            float y = its[1] - mine[1] - parent.getScrollY() + focusView.getTop() + focusView.getTranslationY();
            float sx = focusView.getScaleX();
            float sy = focusView.getScaleY();
            // The view is scaled about its centre (this app sets no pivot).
            x += focusView.getWidth() * (1 - sx) / 2;
            y += focusView.getHeight() * (1 - sy) / 2;
            upRect.getPadding(padding);
            left = Math.round(x) - padding.left;
            top = Math.round(y) - padding.top;
            right = Math.round(x + focusView.getWidth() * sx) + padding.right;
            bottom = Math.round(y + focusView.getHeight() * sy) + padding.bottom;
        }
        if (frame.left == left && frame.top == top && frame.right == right && frame.bottom == bottom) {
            return false;
        }
        frame.set(left, top, right, bottom);
        return true;
    }
}
