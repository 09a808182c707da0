/*
 * Abstract binding for one row, holding non-null references to its root ConstraintLayout, an icon
 * ImageView and two CustomScaleTextViews. The constructor stores them after the superclass records
 * the component, root and local field count. No bindable variables are declared.
 */
package com.samsung.android.app.spage.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public abstract class PermissionItemBinding extends ViewDataBinding {
   @NonNull
   public final CustomScaleTextView descriptionText;
   @NonNull
   public final ImageView icon;
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final CustomScaleTextView titleText;

   public PermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, CustomScaleTextView titleText, ImageView icon, CustomScaleTextView descriptionText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.icon = icon;
      this.descriptionText = descriptionText;
   }
}
