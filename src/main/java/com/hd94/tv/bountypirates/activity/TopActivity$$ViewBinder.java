/*
 * Connects a TopActivity's ranking list, points label, rank label and highlight view to the views
 * with matching ids in the given source. It returns an unbinder that clears those four fields.
 * Each lookup is required and is cast to the field's type, so a missing or wrongly typed view
 * makes binding fail. InnerUnbinder holds the target until its one allowed unbind call.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hd94.tv.bountypirates.R;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class TopActivity$$ViewBinder<T extends TopActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // createUnbinder is a protected hook, so a subclass binder can return its own
        // InnerUnbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.lvTop, "field 'lvTop'");
        target.lvTop = (ListViewTV) finder.castView(view, R.id.lvTop, "field 'lvTop'");
        view = finder.findRequiredView(source, R.id.tvCurrentUserPoints, "field 'tvCurrentUserPoints'");
        target.tvCurrentUserPoints = (TextView) finder.castView(view, R.id.tvCurrentUserPoints, "field 'tvCurrentUserPoints'");
        view = finder.findRequiredView(source, R.id.tvCurrentUserTop, "field 'tvCurrentUserTop'");
        target.tvCurrentUserTop = (TextView) finder.castView(view, R.id.tvCurrentUserTop, "field 'tvCurrentUserTop'");
        view = finder.findRequiredView(source, R.id.mainUpView1, "field 'mainUpView1'");
        target.mainUpView1 = (MainUpView) finder.castView(view, R.id.mainUpView1, "field 'mainUpView1'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends TopActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is set to null after the fields are cleared, so a repeat call throws instead
            // of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.lvTop = null;
            target.tvCurrentUserPoints = null;
            target.tvCurrentUserTop = null;
            target.mainUpView1 = null;
        }
    }
}
