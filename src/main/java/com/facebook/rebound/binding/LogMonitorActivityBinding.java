/*
 * Concrete binding for a layout whose root is a ConstraintLayout. It maps ten view ids to slots,
 * hands seven of the views it finds to LogMessageBinding and tracks one dirty flag. No variables
 * or observable fields are bound, so a rebind only clears that flag.
 */
package com.facebook.rebound.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.dienlee.logmonitor.ResourceIds;

public final class LogMonitorActivityBinding extends LogMessageBinding {
   /**
    * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not mapped
    * here; the constructor reads it as the root ConstraintLayout, so 11 slots are requested.
    */
   public static final SparseIntArray ALPHA_TICK = new SparseIntArray();
   /**
    * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
    * executeBindings.
    */
   public long dirtyFlags = -1L;

   static {
      ALPHA_TICK.put(ResourceIds.switch_loglevel, 1);
      ALPHA_TICK.put(ResourceIds.switch_multiple_toast, 2);
      ALPHA_TICK.put(ResourceIds.background, 3);
      ALPHA_TICK.put(ResourceIds.toolbar_top, 4);
      ALPHA_TICK.put(ResourceIds.toolbar_bottom, 5);
      ALPHA_TICK.put(ResourceIds.log_level_spinner, 6);
      ALPHA_TICK.put(ResourceIds.editText, 7);
      ALPHA_TICK.put(ResourceIds.delete, 8);
      ALPHA_TICK.put(ResourceIds.clear_logs, 9);
      ALPHA_TICK.put(ResourceIds.message_list, 10);
   }

   public LogMonitorActivityBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, ALPHA_TICK));
   }

   public LogMonitorActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot indices must match ALPHA_TICK. For example, clear_logs is put at 9, and bindings[9]
      // becomes clearLogsButton.
      super(bindingComponent, root, (Button) bindings[9], (ImageButton) bindings[8], (EditText) bindings[7], (Button) bindings[6], (RecyclerView) bindings[10], (Switch) bindings[1], (Switch) bindings[2]);
      ((ConstraintLayout) bindings[0]).setTag(null);
      // Clearing the layout tag and then storing this binding on the root lets the root view be
      // mapped back to this binding.
      setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
      // No observable fields are registered, so there is nothing to rebind on a field change.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object value) {
      return true;
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // The flag is set under the same lock that hasPendingBindings takes. requestRebind then
         // schedules executeBindings, which resets the flag to 0.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }
}
