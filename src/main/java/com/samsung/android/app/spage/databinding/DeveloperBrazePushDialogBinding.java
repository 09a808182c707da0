/*
 * Gives typed access to the views of one dialog layout: three text inputs, each an edit text held
 * inside its own input layout. The static inflate methods build that layout through
 * ViewDataBinding.inflateInternal. A subclass constructor passes the views it has already located
 * to this constructor, which only stores them.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.app.spage.R;

public abstract class DeveloperBrazePushDialogBinding extends ViewDataBinding {

    public final TextInputEditText deeplink;

    public final TextInputLayout deeplinkLayout;

    public final TextInputEditText messageBody;

    public final TextInputLayout messageBodyLayout;

    public final TextInputEditText title;

    public final TextInputLayout titleLayout;

    /**
     * The parameters come in same-typed groups (three edit texts, three input layouts), so swapped
     * arguments still compile but bind the wrong views; callers must follow the declared order.
     */
    public DeveloperBrazePushDialogBinding(Object bindingComponent, View root,
            int localFieldCount, TextInputEditText deeplink, TextInputLayout deeplinkLayout,
            TextInputEditText messageBody, TextInputLayout messageBodyLayout,
            TextInputEditText title, TextInputLayout titleLayout) {
        super(bindingComponent, root, localFieldCount);
        this.deeplink = deeplink;
        this.deeplinkLayout = deeplinkLayout;
        this.messageBody = messageBody;
        this.messageBodyLayout = messageBodyLayout;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    public static DeveloperBrazePushDialogBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // The default component fetched here is discarded; null is what reaches inflateInternal as
        // the binding component.
        return inflate(inflater, null);
    }

    public static DeveloperBrazePushDialogBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (DeveloperBrazePushDialogBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.developer_braze_push_dialog, null, false, bindingComponent);
    }
}
