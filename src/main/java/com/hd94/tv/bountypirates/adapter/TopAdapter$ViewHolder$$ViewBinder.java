/*
 * Binds the five views of a leaderboard row holder by resource id: name, points, background
 * layout, index text and logo image. It returns an unbinder that nulls the same fields once.
 * createUnbinder is the hook for supplying a different unbinder.
 */
package com.hd94.tv.bountypirates.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class TopAdapter$ViewHolder$$ViewBinder<T extends TopAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first and holds only the target. It does not need any of the views
    // looked up after it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvUserPoints, "field 'tvUserPoints'");
    target.tvUserPoints = finder.castView(view, R.id.tvUserPoints, "field 'tvUserPoints'");
    view = finder.findRequiredView(source, R.id.llBg, "field 'llBg'");
    target.llBg = finder.castView(view, R.id.llBg, "field 'llBg'");
    view = finder.findRequiredView(source, R.id.tvTopIndex, "field 'tvTopIndex'");
    target.tvTopIndex = finder.castView(view, R.id.tvTopIndex, "field 'tvTopIndex'");
    view = finder.findRequiredView(source, R.id.imgTopLogo, "field 'imgTopLogo'");
    target.imgTopLogo = finder.castView(view, R.id.imgTopLogo, "field 'imgTopLogo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds the target already nulled and throws, so each bind can be cleared
      // once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears the five fields that bind sets. A view added to bind must also be nulled here.
     */
    protected void unbind(T target) {
      target.tvUserName = null;
      target.tvUserPoints = null;
      target.llBg = null;
      target.tvTopIndex = null;
      target.imgTopLogo = null;
    }
  }
}
