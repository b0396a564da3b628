/*
 * Wires a StoreActivity's points label, store grid and highlight view to the views with matching
 * ids in the given source, and returns an unbinder that later clears them. bind looks up each view
 * as required and casts it to the field's type. InnerUnbinder keeps the target only until unbind
 * runs once.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hd94.tv.bountypirates.R;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class StoreActivity$$ViewBinder<T extends StoreActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first through the protected createUnbinder, so a subclass can
        // supply its own InnerUnbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tvCurrentUserPoints, "field 'tvCurrentUserPoints'");
        target.tvCurrentUserPoints = (TextView) finder.castView(view, R.id.tvCurrentUserPoints, "field 'tvCurrentUserPoints'");
        view = finder.findRequiredView(source, R.id.gvStore, "field 'gvStore'");
        target.gvStore = (GridViewTV) finder.castView(view, R.id.gvStore, "field 'gvStore'");
        view = finder.findRequiredView(source, R.id.mainUpView1, "field 'mainUpView1'");
        target.mainUpView1 = (MainUpView) finder.castView(view, R.id.mainUpView1, "field 'mainUpView1'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends StoreActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after the first call clears the fields, so a second call throws
            // here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvCurrentUserPoints = null;
            target.gvStore = null;
            target.mainUpView1 = null;
        }
    }
}
