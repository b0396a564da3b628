/*
 * Binds HomeActivity's layout views into its fields, wires click handlers for five tiles, and
 * returns an unbinder that undoes both. bind looks up each view by id in the given source, casts
 * it to the field's type and assigns it. For each clickable tile it also keeps the view in the
 * InnerUnbinder and installs a listener that forwards to the activity method of the same name.
 * bind needs the layout already inflated so the ids resolve, and the returned unbinder clears
 * listeners and fields exactly once.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  /**
   * The string arguments only feed the error raised when a view is missing or of the wrong type,
   * so a layout lacking one of these ids fails here rather than later through a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mainUpView1, "field 'mainUpView1'");
    target.mainUpView1 = (MainUpView) finder.castView(view, R.id.mainUpView1, "field 'mainUpView1'");
    view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    target.main_lay = (MainLayout) finder.castView(view, R.id.main_lay, "field 'main_lay'");
    // The description names both field and method because this one view serves as a bound field
    // and as a click target.
    view = finder.findRequiredView(source, R.id.layPlayGameAdvert, "field 'layPlayGameAdvert' and method 'layPlayGameAdvert'");
    target.layPlayGameAdvert = (ReflectItemView) finder.castView(view, R.id.layPlayGameAdvert, "field 'layPlayGameAdvert'");
    // Keeping the view in the unbinder, instead of reading target.layPlayGameAdvert later, lets
    // unbind detach the listener regardless of what the field holds by then.
    unbinder.layPlayGameAdvertView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double press on the remote does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.layPlayGameAdvert();
      }
    });
    view = finder.findRequiredView(source, R.id.layPlayGameNormal, "field 'layPlayGameNormal' and method 'layPlayGameNormal'");
    target.layPlayGameNormal = (ReflectItemView) finder.castView(view, R.id.layPlayGameNormal, "field 'layPlayGameNormal'");
    unbinder.layPlayGameNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.layPlayGameNormal();
      }
    });
    view = finder.findRequiredView(source, R.id.layPlayGameInfinity, "field 'layPlayGameInfinity' and method 'layPlayGameInfinity'");
    target.layPlayGameInfinity = (ReflectItemView) finder.castView(view, R.id.layPlayGameInfinity, "field 'layPlayGameInfinity'");
    unbinder.layPlayGameInfinityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.layPlayGameInfinity();
      }
    });
    view = finder.findRequiredView(source, R.id.layPlayerTop, "field 'layPlayerTop' and method 'layPlayerTop'");
    target.layPlayerTop = (ReflectItemView) finder.castView(view, R.id.layPlayerTop, "field 'layPlayerTop'");
    unbinder.layPlayerTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.layPlayerTop();
      }
    });
    view = finder.findRequiredView(source, R.id.layHdStore, "field 'layHdStore' and method 'layHdStore'");
    target.layHdStore = (ReflectItemView) finder.castView(view, R.id.layHdStore, "field 'layHdStore'");
    unbinder.layHdStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.layHdStore();
      }
    });
    view = finder.findRequiredView(source, R.id.imgAdvertCover, "field 'imgAdvertCover'");
    target.imgAdvertCover = (SimpleDraweeView) finder.castView(view, R.id.imgAdvertCover, "field 'imgAdvertCover'");
    view = finder.findRequiredView(source, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    target.tvAdvertTitle = (TextView) finder.castView(view, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    view = finder.findRequiredView(source, R.id.tvUserPoints, "field 'tvUserPoints'");
    target.tvUserPoints = (TextView) finder.castView(view, R.id.tvUserPoints, "field 'tvUserPoints'");
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    target.mScrollView = (SmoothHorizontalScrollView) finder.castView(view, R.id.mScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tvHomePrompt, "field 'tvHomePrompt'");
    target.tvHomePrompt = (TextView) finder.castView(view, R.id.tvHomePrompt, "field 'tvHomePrompt'");
    // Only the five listener views are held by the unbinder; the other bindings are plain field
    // assignments that unbind simply nulls.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder subclass with extra state to
   * clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding plus the five views that received click listeners.
   */
  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    private T target;

    View layPlayGameAdvertView;
    View layPlayGameNormalView;
    View layPlayGameInfinityView;
    View layPlayerTopView;
    View layHdStoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the null check and the clearing of target always wrap the overridable unbind(T); a
     * second call throws instead of passing silently.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing each listener drops the reference it captured to target, and the field is nulled
     * after it.
     */
    protected void unbind(T target) {
      target.mainUpView1 = null;
      target.main_lay = null;
      layPlayGameAdvertView.setOnClickListener(null);
      target.layPlayGameAdvert = null;
      layPlayGameNormalView.setOnClickListener(null);
      target.layPlayGameNormal = null;
      layPlayGameInfinityView.setOnClickListener(null);
      target.layPlayGameInfinity = null;
      layPlayerTopView.setOnClickListener(null);
      target.layPlayerTop = null;
      layHdStoreView.setOnClickListener(null);
      target.layHdStore = null;
      target.imgAdvertCover = null;
      target.tvAdvertTitle = null;
      target.tvUserPoints = null;
      target.mScrollView = null;
      target.tvHomePrompt = null;
    }
  }
}
