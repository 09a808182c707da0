/*
 * Abstract data-binding base that holds one non-null CustomScaleTextView reference, stored by the
 * constructor after the superclass records the binding component, root and local field count.
 */
package com.samsung.android.app.spage.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public abstract class DescriptionTextBinding extends ViewDataBinding {
   @NonNull
   public final CustomScaleTextView descriptionText;

   public DescriptionTextBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomScaleTextView descriptionText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.descriptionText = descriptionText;
   }
}
