/*
 * Holds the notice dialog's cancel button, WebView and progress bar. It inflates
 * R.layout.fragment_notice_dialog_webview through ViewDataBinding and casts the created binding to
 * this type, and a subclass supplies the views to the constructor.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;

public abstract class NoticeDialogWebViewBinding extends ViewDataBinding {
   public final CustomScaleButton cancelButton;
   public final SeslProgressBar progressBar;
   public final WebView webView;

   /**
    * Constructor order is cancel button, web view, progress bar, which differs from the field
    * declaration order.
    */
   public NoticeDialogWebViewBinding(Object bindingComponent, View view, int localFieldCount, CustomScaleButton cancelButton, WebView webView, SeslProgressBar progressBar) {
      super(bindingComponent, view, localFieldCount);
      this.cancelButton = cancelButton;
      this.webView = webView;
      this.progressBar = progressBar;
   }

   public static NoticeDialogWebViewBinding inflate(LayoutInflater inflater) {
      // The default component is looked up but not used; a null component is passed on.
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, (Object)null);
   }

   public static NoticeDialogWebViewBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // Inflated with no parent and not attached. The cast throws ClassCastException if the
      // created binding is a different type.
      return (NoticeDialogWebViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notice_dialog_webview, null, false, component);
   }
}
