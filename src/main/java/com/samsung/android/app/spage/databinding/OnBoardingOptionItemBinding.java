/*
 * Declares the views of an onboarding option row and two variables;
 * OnBoardingOptionItemContentBinding implements the setters and the binding pass. The getters
 * return the stored fields directly. They therefore show a new value as soon as a setter runs,
 * before the next binding pass writes it to the views. inflate creates the concrete instance with
 * no parent.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleCheckBox;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

/**
 * Abstract base for one onboarding option row. It holds two checkboxes, a title, a subtitle, a
 * legalItemBarrierForDetail and the legalItemCheckBoxAreaView view, plus the checked and label variables.
 */
public abstract class OnBoardingOptionItemBinding extends ViewDataBinding {


    @NonNull
    public final Barrier legalItemBarrierForDetail;

    @NonNull
    public final CustomScaleCheckBox legalItemCheckBox;

    @NonNull
    public final View legalItemCheckBoxAreaView;

    @NonNull
    public final CustomScaleCheckBox legalItemCheckBoxForDialog;

    @NonNull
    public final CustomScaleTextView legalItemMainText;

    /**
     * The root of the row; the subclass passes slot 0.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CustomScaleTextView legalItemSubText;

    /**
     * Null until setIsChecked is called. The subclass uses it only for subtitle visibility.
     */
    public Boolean mIsChecked;

    /**
     * The subclass writes this same label to both legalItemMainText and legalItemCheckBoxForDialog.
     */
    public CharSequence mSummary;

    /**
     * Views arrive in the order barrier, checkbox, area view, dialog checkbox, main text, root,
     * sub text; the subclass passes slots 6, 4, 5, 2, 1, 0 and 3.
     */
    public OnBoardingOptionItemBinding(Object bindingComponent, View root, int localFieldCount, Barrier legalItemBarrierForDetail, CustomScaleCheckBox legalItemCheckBox, View legalItemCheckBoxAreaView, CustomScaleCheckBox legalItemCheckBoxForDialog, CustomScaleTextView legalItemMainText, ConstraintLayout rootLayout, CustomScaleTextView legalItemSubText) {
        super(bindingComponent, root, localFieldCount);
        this.legalItemBarrierForDetail = legalItemBarrierForDetail;
        this.legalItemCheckBox = legalItemCheckBox;
        this.legalItemCheckBoxAreaView = legalItemCheckBoxAreaView;
        this.legalItemCheckBoxForDialog = legalItemCheckBoxForDialog;
        this.legalItemMainText = legalItemMainText;
        this.rootLayout = rootLayout;
        this.legalItemSubText = legalItemSubText;
    }

    @NonNull
    public static OnBoardingOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The component returned here is dropped, and the overload below receives null.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static OnBoardingOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (OnBoardingOptionItemBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.on_boarding_option_item, null, false, bindingComponent
        );
    }

    /**
     * Variable id 1 in the subclass. setSummary is id 4.
     */
    public abstract void setIsChecked(@Nullable Boolean checked);

    /**
     * Returns the value exactly as set, null included; unboxing happens only inside the subclass's
     * binding pass.
     */
    @Nullable
    public Boolean getIsChecked() {
        return mIsChecked;
    }

    /**
     * A null label is stored as is and later passed to setText unchanged.
     */
    public abstract void setSummary(@Nullable CharSequence label);

    @Nullable
    public CharSequence getSummary() {
        return mSummary;
    }

}
