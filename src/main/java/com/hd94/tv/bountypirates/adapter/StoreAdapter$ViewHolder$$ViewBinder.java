/*
 * Binds the shop row holder's name text, points text and cover image by resource id. It returns an
 * unbinder that later nulls those three fields. createUnbinder can be overridden to supply a
 * different unbinder.
 */
package com.hd94.tv.bountypirates.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class StoreAdapter$ViewHolder$$ViewBinder<T extends StoreAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only records the target. The lookups that follow fill the target's fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvShopItemName, "field 'tvShopItemName'");
    target.tvShopItemName = finder.castView(view, R.id.tvShopItemName, "field 'tvShopItemName'");
    view = finder.findRequiredView(source, R.id.tvShopItemPoints, "field 'tvShopItemPoints'");
    target.tvShopItemPoints = finder.castView(view, R.id.tvShopItemPoints, "field 'tvShopItemPoints'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StoreAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind the target is null, so calling unbind again throws instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear exactly the three fields that bind assigns, so the two lists have to stay in
     * step.
     */
    protected void unbind(T target) {
      target.tvShopItemName = null;
      target.tvShopItemPoints = null;
      target.imgCover = null;
    }
  }
}
