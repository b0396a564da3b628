/*
 * Binds the three @BindView fields of ReadyGameActivity. bind finds each id in source, casts the
 * view to the field type and assigns it, and the InnerUnbinder it returns nulls the same three
 * fields. The field lists in bind and unbind must match the activity's annotations, and every
 * layout variant the activity inflates must contain all three ids.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class ReadyGameActivity$$ViewBinder<T extends ReadyGameActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ReadyGameActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // A missing view fails here with the quoted field description, so each ready-game layout
        // needs imgCover, imgActionSkip and tvTimeClock.
        target.imgCover = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'"), R.id.imgCover, "field 'imgCover'");
        target.imgActionSkip = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imgActionSkip, "field 'imgActionSkip'"), R.id.imgActionSkip, "field 'imgActionSkip'");
        target.tvTimeClock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTimeClock, "field 'tvTimeClock'"), R.id.tvTimeClock, "field 'tvTimeClock'");
        return unbinder;
    }

    /**
     * This protected hook lets a binder for a subclass return an unbinder that clears more fields.
     */
    protected ReadyGameActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ReadyGameActivity$$ViewBinder.InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ReadyGameActivity> implements Unbinder {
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
            target.imgCover = null;
            target.imgActionSkip = null;
            target.tvTimeClock = null;
        }
    }
}
