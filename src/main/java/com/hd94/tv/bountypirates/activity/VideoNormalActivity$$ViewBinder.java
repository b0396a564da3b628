/*
 * Binds the activity's views and click handlers by resource id, and returns an unbinder that
 * undoes both. bind looks up each view in source and casts it into the matching field of target.
 * For the three buttons it also records the view on the unbinder and attaches a click listener
 * that calls the target method of the same name. InnerUnbinder holds the target until unbind
 * clears the listeners and fields, and each unbinder may be unbound only once.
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

public class VideoNormalActivity$$ViewBinder<T extends VideoNormalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be recorded on it as soon as it is
    // found. createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method. It is reported if
    // R.id.btnPrevious is missing from source, so every id looked up here must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'btnPrevious'");
    target.btnPrevious = finder.castView(view, R.id.btnPrevious, "field 'btnPrevious'");
    // The view is kept so unbind can detach its listener later. The six non-button views further
    // down get no listener, so they are not kept.
    unbinder.btnPreviousView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one press
    // triggers the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnPrevious();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnNext();
      }
    });
    view = finder.findRequiredView(source, R.id.btnStartGame, "field 'btnStartGame' and method 'btnStartGame'");
    target.btnStartGame = finder.castView(view, R.id.btnStartGame, "field 'btnStartGame'");
    unbinder.btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnStartGame();
      }
    });
    // The remaining six views have no click methods, so only their fields are assigned.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    target.tvAdvertTitle = finder.castView(view, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    view = finder.findRequiredView(source, R.id.tvVideoTime, "field 'tvVideoTime'");
    target.tvVideoTime = finder.castView(view, R.id.tvVideoTime, "field 'tvVideoTime'");
    view = finder.findRequiredView(source, R.id.tvTimeClock, "field 'tvTimeClock'");
    target.tvTimeClock = finder.castView(view, R.id.tvTimeClock, "field 'tvTimeClock'");
    view = finder.findRequiredView(source, R.id.tvLoadTitle, "field 'tvLoadTitle'");
    target.tvLoadTitle = finder.castView(view, R.id.tvLoadTitle, "field 'tvLoadTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoNormalActivity> implements Unbinder {
    private T target;

    View btnPreviousView;

    View btnNextView;

    View btnStartGameView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag: it becomes null after the first unbind, so a
      // second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before the fields are nulled, so a late click cannot reach a target
     * whose buttons are already cleared.
     */
    protected void unbind(T target) {
      btnPreviousView.setOnClickListener(null);
      target.btnPrevious = null;

      btnNextView.setOnClickListener(null);
      target.btnNext = null;

      btnStartGameView.setOnClickListener(null);
      target.btnStartGame = null;

      target.progressBar = null;
      target.videoView = null;
      target.tvAdvertTitle = null;
      target.tvVideoTime = null;
      target.tvTimeClock = null;
      target.tvLoadTitle = null;
    }
  }
}
