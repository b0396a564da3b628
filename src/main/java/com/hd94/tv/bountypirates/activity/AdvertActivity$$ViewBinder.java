/*
 * Binds and unbinds the two view fields of AdvertActivity that carry @BindView. bind looks up each
 * id in source, casts the view and assigns it to the target. The returned InnerUnbinder later
 * nulls the same fields, so the views are not held after the activity goes away. The field lists
 * in bind and unbind must stay in step with the annotated fields.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hd94.tv.bountypirates.R;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class AdvertActivity$$ViewBinder<T extends AdvertActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        AdvertActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, so a renamed id shows up at bind time rather than as a null field later.
        target.gvAdvert = (GridViewTV) finder.castView((View) finder.findRequiredView(source, R.id.gvAdvert, "field 'gvAdvert'"), R.id.gvAdvert, "field 'gvAdvert'");
        target.mainUpView1 = (MainUpView) finder.castView((View) finder.findRequiredView(source, R.id.mainUpView1, "field 'mainUpView1'"), R.id.mainUpView1, "field 'mainUpView1'");
        return unbinder;
    }

    /**
     * This protected hook lets a binder for a subclass return an unbinder that clears more fields.
     */
    protected AdvertActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AdvertActivity$$ViewBinder.InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends AdvertActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because target is nulled after the first one.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.gvAdvert = null;
            target.mainUpView1 = null;
        }
    }
}
