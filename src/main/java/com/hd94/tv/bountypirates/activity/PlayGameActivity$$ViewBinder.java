/*
 * Connects PlayGameActivity's layout views to its fields and its four option buttons to its click
 * methods, then returns an object that undoes this. bind looks up each view id in the given source
 * and casts the view into the matching target field. For each button it also records the view on
 * the InnerUnbinder and attaches a click listener that calls the target method of the same name. A
 * single later call to unbind on the returned object detaches those listeners and nulls every
 * field that bind set.
 */
package com.hd94.tv.bountypirates.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hd94.tv.bountypirates.R;

public class PlayGameActivity$$ViewBinder<T extends PlayGameActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each button view can be recorded on it as soon as it is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names both the field and the click method tied to this id;
        // castView gets a shorter one naming only the field.
        view = finder.findRequiredView(source, R.id.btnOptionA, "field 'btnOptionA' and method 'btnOptionA'");
        target.btnOptionA = finder.castView(view, R.id.btnOptionA, "field 'btnOptionA'");
        unbinder.btnOptionAView = view;
        // Clicks pass through DebouncingOnClickListener, whose doClick forwards to the activity's
        // btnOptionA; the other three buttons repeat this pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnOptionA();
            }
        });
        view = finder.findRequiredView(source, R.id.btnOptionB, "field 'btnOptionB' and method 'btnOptionB'");
        target.btnOptionB = finder.castView(view, R.id.btnOptionB, "field 'btnOptionB'");
        unbinder.btnOptionBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnOptionB();
            }
        });
        view = finder.findRequiredView(source, R.id.btnOptionC, "field 'btnOptionC' and method 'btnOptionC'");
        target.btnOptionC = finder.castView(view, R.id.btnOptionC, "field 'btnOptionC'");
        unbinder.btnOptionCView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnOptionC();
            }
        });
        view = finder.findRequiredView(source, R.id.btnOptionD, "field 'btnOptionD' and method 'btnOptionD'");
        target.btnOptionD = finder.castView(view, R.id.btnOptionD, "field 'btnOptionD'");
        unbinder.btnOptionDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnOptionD();
            }
        });
        // The three text views get no listener, so they are set only on the target and the
        // unbinder keeps no view for them.
        view = finder.findRequiredView(source, R.id.tvQuestionNum, "field 'tvQuestionNum'");
        target.tvQuestionNum = finder.castView(view, R.id.tvQuestionNum, "field 'tvQuestionNum'");
        view = finder.findRequiredView(source, R.id.tvQuestionTitle, "field 'tvQuestionTitle'");
        target.tvQuestionTitle = finder.castView(view, R.id.tvQuestionTitle, "field 'tvQuestionTitle'");
        view = finder.findRequiredView(source, R.id.tvTimeClock, "field 'tvTimeClock'");
        target.tvTimeClock = finder.castView(view, R.id.tvTimeClock, "field 'tvTimeClock'");
        return unbinder;
    }

    /**
     * Being protected, this lets a subclass binder return its own InnerUnbinder subclass, whose
     * unbind(T) could clear more bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PlayGameActivity> implements Unbinder {
        private T target;

        View btnOptionAView;

        View btnOptionBView;

        View btnOptionCView;

        View btnOptionDView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already null and throws, so each unbinder works once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            btnOptionAView.setOnClickListener(null);
            target.btnOptionA = null;
            btnOptionBView.setOnClickListener(null);
            target.btnOptionB = null;
            btnOptionCView.setOnClickListener(null);
            target.btnOptionC = null;
            btnOptionDView.setOnClickListener(null);
            target.btnOptionD = null;
            target.tvQuestionNum = null;
            target.tvQuestionTitle = null;
            target.tvTimeClock = null;
        }
    }
}
