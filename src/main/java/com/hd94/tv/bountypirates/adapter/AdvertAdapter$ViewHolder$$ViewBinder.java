/*
 * Binds the four views of an advert row holder by resource id and returns an unbinder that clears
 * them again. bind looks each view up in the source through the Finder, casts it to the field's
 * type and stores it on the target. createUnbinder supplies the unbinder object, so a subclass can
 * replace it. Unbinding nulls the same four fields, and it can run only once per bind.
 */
package com.hd94.tv.bountypirates.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class AdvertAdapter$ViewHolder$$ViewBinder<T extends AdvertAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and only keeps the target; it does not depend on the
    // views found below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvMaxReward, "field 'tvMaxReward'");
    target.tvMaxReward = finder.castView(view, R.id.tvMaxReward, "field 'tvMaxReward'");
    view = finder.findRequiredView(source, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    target.tvAdvertTitle = finder.castView(view, R.id.tvAdvertTitle, "field 'tvAdvertTitle'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.tvIsGetReward, "field 'tvIsGetReward'");
    target.tvIsGetReward = finder.castView(view, R.id.tvIsGetReward, "field 'tvIsGetReward'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdvertAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // fields silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear exactly the fields that bind sets; a field added to bind but not here would
     * keep its view after unbinding.
     */
    protected void unbind(T target) {
      target.tvMaxReward = null;
      target.tvAdvertTitle = null;
      target.imgCover = null;
      target.tvIsGetReward = null;
    }
  }
}
