/*
 * Binds a VideoAdvertActivity's time label, title label, video view, progress bar and start button
 * to the views with matching ids in the given source. It also routes clicks on the start button to
 * the activity's btnStartGame method. The returned unbinder keeps the button view, so it can
 * detach the click listener as well as null the five fields. Each lookup is required, and unbind
 * may run only once.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.other.CircleButton;

public class VideoAdvertActivity$$ViewBinder<T extends VideoAdvertActivity> implements ViewBinder<T> {
    /**
     * target is final so the anonymous click listener can call back into it.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tvVideoTime, "field 'tvVideoTime'");
        target.tvVideoTime = (TextView) finder.castView(view, R.id.tvVideoTime, "field 'tvVideoTime'");
        view = finder.findRequiredView(source, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
        target.tvAdvertTitle = (TextView) finder.castView(view, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
        view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
        target.videoView = (VideoView) finder.castView(view, R.id.videoView, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        // The description names both the field and the method, because this one view backs both.
        view = finder.findRequiredView(source, R.id.btnStartGame, "field 'btnStartGame' and method 'btnStartGame'");
        target.btnStartGame = (CircleButton) finder.castView(view, R.id.btnStartGame, "field 'btnStartGame'");
        // Kept on the unbinder so unbind can remove the click listener without going through the
        // target's field.
        unbinder.btnStartGameView = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching btnStartGame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnStartGame();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends VideoAdvertActivity> implements Unbinder {
        private T target;
        View btnStartGameView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvVideoTime = null;
            target.tvAdvertTitle = null;
            target.videoView = null;
            target.progressBar = null;
            // Clearing the listener drops the view's reference to the anonymous listener, which
            // holds the target.
            btnStartGameView.setOnClickListener(null);
            target.btnStartGame = null;
        }
    }
}
