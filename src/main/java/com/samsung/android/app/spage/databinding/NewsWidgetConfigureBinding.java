/*
 * Holds the news widget configuration screen views shared by both layout variants. These are the
 * save and cancel buttons and their row, a toolbar, margin views, a preview container with its
 * ComposeView, a control ComposeView, and a footer and guideline. The subclasses map the inflated
 * view and pass each view into the constructor, which keeps it in a final field. inflate and
 * inflateWithComponent inflate R.layout.fragment_news_widget_configure and return the created
 * binding as this type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public abstract class NewsWidgetConfigureBinding extends ViewDataBinding {
   public final CustomScaleTextView cancelButton;
   public final ComposeView controlComposeView;
   public final View footer;
   /**
    * Null when the binding is a NewsWidgetConfigBinding, which passes null for this field and for
    * footer.
    */
   public final Guideline guideline;
   public final View leftMargin;
   public final ComposeView previewComposeView;
   public final View previewContainer;
   public final View rightMargin;
   public final CustomScaleTextView saveButton;
   public final LinearLayout saveAndCancelContainer;
   public final View toolbar;

   /**
    * Parameter order differs from the field declaration order, and subclasses pass their views in
    * this order.
    */
   public NewsWidgetConfigureBinding(Object bindingComponent, View view, int localFieldCount, CustomScaleTextView cancelButton, CustomScaleTextView saveButton, View toolbar, ComposeView controlComposeView, View footer, Guideline guideline, View leftMargin, ComposeView previewComposeView, View previewContainer, View rightMargin, LinearLayout saveAndCancelContainer) {
      super(bindingComponent, view, localFieldCount);
      this.cancelButton = cancelButton;
      this.saveButton = saveButton;
      this.toolbar = toolbar;
      this.controlComposeView = controlComposeView;
      this.footer = footer;
      this.guideline = guideline;
      this.leftMargin = leftMargin;
      this.previewComposeView = previewComposeView;
      this.previewContainer = previewContainer;
      this.rightMargin = rightMargin;
      this.saveAndCancelContainer = saveAndCancelContainer;
   }

   public static NewsWidgetConfigureBinding inflate(LayoutInflater inflater) {
      // The default component is fetched but not used; the inflation below gets a null component.
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, (Object)null);
   }

   public static NewsWidgetConfigureBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // There is no parent and no attach, so the caller places the returned root view itself.
      return (NewsWidgetConfigureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news_widget_configure, null, false, component);
   }
}
