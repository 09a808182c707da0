package com.samsung.android.app.spage.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.samsung.android.app.spage.ui.common.viewmodel.NetworkErrorViewModel;

/**
 * Binds android:text="@{viewModel.errorMessage}". Dirty bits: 0x1 message changed, 0x2 view model
 * replaced, 0x4 full rebind.
 */
public class FragmentNetworkErrorBindingImpl extends FragmentNetworkErrorBinding {
   @NonNull
   public final FrameLayout mboundView0;
   public long mDirtyFlags = -1L;

   public FragmentNetworkErrorBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
   }

   public FragmentNetworkErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (TextView)bindings[1]);
      this.mboundView0 = (FrameLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.message.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      if (10 == variableId) {
         setViewModel((NetworkErrorViewModel)variable);
         return true;
      }
      return false;
   }

   @Override
   public void setViewModel(@Nullable NetworkErrorViewModel viewModel) {
      this.mViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(10);
      super.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId == 0 && fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 0x1L;
         }
         return true;
      }
      return false;
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      NetworkErrorViewModel viewModel = this.mViewModel;
      LiveData<Integer> viewModelErrorMessage = null;
      Integer viewModelErrorMessageGetValue = null;
      if ((dirtyFlags & 0x7L) != 0) {
         if (viewModel != null) {
            viewModelErrorMessage = viewModel.getErrorMessage();
         }
         updateLiveDataRegistration(0, viewModelErrorMessage);
         if (viewModelErrorMessage != null) {
            viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
         }
         // The text is the message's string resource; none is shown before the first error.
         if (viewModelErrorMessageGetValue != null) {
            this.message.setText(viewModelErrorMessageGetValue);
         } else {
            this.message.setText(null);
         }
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
         this.mDirtyFlags = 0x4L;
      }
      this.requestRebind();
   }
}
