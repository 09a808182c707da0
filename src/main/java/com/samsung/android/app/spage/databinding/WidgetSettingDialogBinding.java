/*
 * Holds the widget setting dialog's progress bar and VideoView. It inflates
 * R.layout.fragment_widget_setting_dialog through ViewDataBinding and returns the created binding
 * cast to this type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public abstract class WidgetSettingDialogBinding extends ViewDataBinding {
   public final SeslProgressBar progressBar;
   public final VideoView videoView;

   public WidgetSettingDialogBinding(Object bindingComponent, View view, int localFieldCount, SeslProgressBar progressBar, VideoView videoView) {
      super(bindingComponent, view, localFieldCount);
      this.progressBar = progressBar;
      this.videoView = videoView;
   }

   public static WidgetSettingDialogBinding inflate(LayoutInflater inflater) {
      // The result is ignored; inflateWithComponent is given a null component.
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, (Object)null);
   }

   public static WidgetSettingDialogBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // There is no parent and attachToParent is false, so the caller adds the root view to a
      // container.
      return (WidgetSettingDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_widget_setting_dialog, null, false, component);
   }
}
