package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

/**
 * The layout binds no variables; its rows, radio buttons and description are found by their ids.
 */
public class FragmentAutoPlaySettingsBindingImpl extends FragmentAutoPlaySettingsBinding {
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final LinearLayout mboundView0;
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.radio_never_container, 1);
      sViewsWithIds.put(R.id.radio_never, 2);
      sViewsWithIds.put(R.id.radio_wifi_or_mobile_container, 3);
      sViewsWithIds.put(R.id.radio_wifi_or_mobile, 4);
      sViewsWithIds.put(R.id.radio_wifi_only_container, 5);
      sViewsWithIds.put(R.id.radio_wifi_only, 6);
      sViewsWithIds.put(R.id.auto_play_description, 7);
   }

   public FragmentAutoPlaySettingsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
   }

   public FragmentAutoPlaySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (TextView)bindings[7], (RadioButton)bindings[2], (LinearLayout)bindings[1], (RadioButton)bindings[6], (LinearLayout)bindings[5], (RadioButton)bindings[4], (LinearLayout)bindings[3]);
      this.mDirtyFlags = -1L;
      this.mboundView0 = (LinearLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }
}
