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
 * barrier and the checkBoxArea view, plus the checked and label variables.
 */
public abstract class OnBoardingOptionItemBinding extends ViewDataBinding {


    @NonNull
    public final Barrier barrier;

    @NonNull
    public final CustomScaleCheckBox checkBox;

    @NonNull
    public final View checkBoxArea;

    @NonNull
    public final CustomScaleCheckBox checkBoxDetail;

    @NonNull
    public final CustomScaleTextView titleView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CustomScaleTextView subtitleView;

    /**
     * Null until setChecked is called. The subclass uses it only for subtitle visibility.
     */
    public Boolean checked;

    /**
     * The subclass writes this same label to both titleView and checkBoxDetail.
     */
    public CharSequence label;

    /**
     * The order of the view parameters matters. The subclass passes slots 6, 4, 5, 2, 1, 0, 3 in
     * this order.
     */
    public OnBoardingOptionItemBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, CustomScaleCheckBox checkBox, View checkBoxArea, CustomScaleCheckBox checkBoxDetail, CustomScaleTextView titleView, ConstraintLayout rootLayout, CustomScaleTextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.checkBox = checkBox;
        this.checkBoxArea = checkBoxArea;
        this.checkBoxDetail = checkBoxDetail;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static OnBoardingOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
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
     * Variable id 1 in the subclass. setLabel is id 4.
     */
    public abstract void setChecked(@Nullable Boolean checked);

    public abstract void setLabel(@Nullable CharSequence label);

}
