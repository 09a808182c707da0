/*
 * Declares the views and the two String variables of a layout where primary and secondary text
 * views sit between left and right guidelines. The subclass holds the rendering logic;
 * mPrimaryText and mSecondaryText are written by its setters and read when bindings execute.
 */
package com.samsung.android.app.spage.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GuidelineTextsBinding extends ViewDataBinding {

    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final TextView secondaryTextView;
    @NonNull
    public final TextView primaryTextView;
    @NonNull
    public final Guideline rightGuideline;
    /**
     * Null until the matching setter runs; read by executeBindings.
     */
    public String mPrimaryText;
    public String mSecondaryText;

    public GuidelineTextsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline leftGuideline, TextView secondaryTextView, TextView primaryTextView,
            Guideline rightGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftGuideline = leftGuideline;
        this.secondaryTextView = secondaryTextView;
        this.primaryTextView = primaryTextView;
        this.rightGuideline = rightGuideline;
    }
}
