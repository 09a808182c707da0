/*
 * Abstract data-binding class for the log_message layout. It holds the seven views that a concrete
 * subclass pulls out of the inflated hierarchy. Its static inflate builds the binding through the
 * androidx data-binding runtime.
 */
package com.facebook.rebound.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.dienlee.logmonitor.LayoutResources;

public abstract class LogMessageBinding extends ViewDataBinding {
   public final Button clearLogsButton;
   public final ImageButton deleteButton;
   public final EditText editText;
   public final Button logLevelSpinner;
   public final RecyclerView messageList;
   public final Switch switchLoglevel;
   public final Switch switchMultipleToast;

   public LogMessageBinding(Object bindingComponent, View root, Button clearLogsButton, ImageButton deleteButton, EditText editText, Button logLevelSpinner, RecyclerView messageList, Switch switchLoglevel, Switch switchMultipleToast) {
      // Zero is the count of observable local fields, so no fields are registered for change
      // tracking.
      super(bindingComponent, root, 0);
      this.clearLogsButton = clearLogsButton;
      this.deleteButton = deleteButton;
      this.editText = editText;
      this.logLevelSpinner = logLevelSpinner;
      this.messageList = messageList;
      this.switchLoglevel = switchLoglevel;
      this.switchMultipleToast = switchMultipleToast;
   }

   public static LogMessageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      DataBindingUtil.getDefaultComponent();
      // Inflates LayoutResources.log_message attached to parent, with no binding component. The
      // cast assumes the binding created for that layout is a LogMessageBinding; otherwise it
      // throws ClassCastException.
      return (LogMessageBinding)ViewDataBinding.inflateInternal(inflater, LayoutResources.log_message, parent, true, null);
   }
}
