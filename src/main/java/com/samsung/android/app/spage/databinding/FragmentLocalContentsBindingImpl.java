/*
 * Binds a layout that shows either a placeholder ViewStub or a hint text with a list, and forwards
 * a title and subtitle into whatever binding the stub inflates. Each setter stores its value, ORs
 * a bit into mDirtyFlags (title 1, placeholder 2, subtitle 4) and requests a rebind.
 * executeBindings() then takes and clears the flags and applies only the parts whose mask overlaps
 * them. invalidateAll() sets bit 8, which every mask contains, and the stub proxy's inflation
 * state decides whether visibility or variables are pushed.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.R;

public class FragmentLocalContentsBindingImpl extends FragmentLocalBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps two view ids to slots 1 and 4 of the five-slot bindings array that the constructor
    * reads.
    */
   public static final SparseIntArray sViewsWithIds;
   /**
    * Pending changes: 1 title, 2 placeholder flag, 4 subtitle, 8 full rebind; guarded by
    * synchronized(this).
    */
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.local_no_item_view_stub, 1);
      sViewsWithIds.put(R.id.fragment_local_contents, 4);
   }

   public FragmentLocalContentsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   public FragmentLocalContentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (LinearLayout)bindings[4], (FrameLayout)bindings[0], new ViewStubProxy((ViewStub)bindings[1]), (TextView)bindings[2], (RecyclerView)bindings[3]);
      // All bits are set here until invalidateAll() below replaces them with the full-rebind bit 8.
      this.mDirtyFlags = -1L;
      this.headerLayout.setTag(null);
      // Links the stub proxy to this binding before any inflation, so a binding later created from
      // the stub has this one as its container.
      this.includedBinding.setContainingBinding(this);
      this.hintText.setTag(null);
      this.recyclerView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // Copy and clear in one locked step, so a setter that runs during this pass marks the next
      // round instead of being lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String title = this.title;
      Boolean placeholderVisible = this.placeholderVisible;
      String subtitle = this.subtitle;
      // Mask 10 is bit 2 (placeholder changed) or bit 8 (invalidateAll).
      long placeholderDirty = dirtyFlags & 10L;
      int placeholderVisibility = 0;
      int contentVisibility;
      if (placeholderDirty != 0L) {
         // A null Boolean unboxes to false here, so the content views are the ones shown.
         boolean showPlaceholder = ViewDataBinding.safeUnbox(placeholderVisible);
         if (placeholderDirty != 0L) {
            if (showPlaceholder) {
               dirtyFlags |= 160L;
            } else {
               dirtyFlags |= 80L;
            }
         }

         // The placeholder stub and the content views are shown alternately.
         int stubVisibility = showPlaceholder ? 0 : 8;
         if (showPlaceholder) {
            placeholderVisibility = 8;
         }
         // Trace with true: stubVisibility is 0, placeholderVisibility becomes 8 and moves into
         // contentVisibility, then takes 0, so the stub is VISIBLE and hint and list are GONE.
         // With false the two values swap.
         contentVisibility = placeholderVisibility;
         placeholderVisibility = stubVisibility;
      } else {
         // Not read on this path, because the visibility block below checks the same mask 10.
         contentVisibility = 0;
      }

      long subtitleDirty = dirtyFlags & 12L;
      if ((dirtyFlags & 10L) != 0L) {
         // The stub's visibility is set only while it is uninflated.
         if (!this.includedBinding.isInflated()) {
            this.includedBinding.getViewStub().setVisibility(placeholderVisibility);
         }

         this.hintText.setVisibility(contentVisibility);
         this.recyclerView.setVisibility(contentVisibility);
      }

      // Subtitle (mask 12, bit 4 or 8) and title (mask 9, bit 1 or 8) reach the inflated layout as
      // variables 5 and 6. While the stub is uninflated, they are not passed on in this pass.
      if (subtitleDirty != 0L && this.includedBinding.isInflated()) {
         this.includedBinding.getBinding().setVariable(5, subtitle);
      }

      if ((dirtyFlags & 9L) != 0L && this.includedBinding.isInflated()) {
         this.includedBinding.getBinding().setVariable(6, title);
      }

      // Runs the inflated child's pending bindings within this pass.
      if (this.includedBinding.getBinding() != null) {
         ViewDataBinding.executeBindingsOn(this.includedBinding.getBinding());
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   /**
    * Replaces all bits with 8, which every mask in executeBindings() (9, 10, 12) includes, so the next executeBindings()
    * rebinds everything.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Ids match what the setters notify: 6 title, 3 placeholder, 5 subtitle. Any other id
      // returns false, so the caller sees it as unhandled.
      if (6 == variableId) {
         this.setTitle((String)variable);
      } else if (3 == variableId) {
         this.setPlaceholderVisible((Boolean)variable);
      } else {
         if (5 != variableId) {
            return false;
         }

         this.setSubtitle((String)variable);
      }

      return true;
   }

   /**
    * No observed local fields (count 0), so this always reports no change.
    */
   @Override
   public boolean onFieldChange(int localFieldId, Object object0, int fieldId) {
      return false;
   }

   /**
    * Bit 2 feeds mask 10 in executeBindings().
    */
   @Override
   public void setPlaceholderVisible(@Nullable Boolean placeholderVisible) {
      this.placeholderVisible = placeholderVisible;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(3);
      super.requestRebind();
   }

   /**
    * Bit 4 feeds mask 12, and the value is applied only if the stub is inflated when
    * executeBindings() runs.
    */
   @Override
   public void setSubtitle(@Nullable String subtitle) {
      this.subtitle = subtitle;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(5);
      super.requestRebind();
   }

   /**
    * Bit 1 feeds mask 9, applied to the inflated stub's binding as variable 6.
    */
   @Override
   public void setTitle(@Nullable String title) {
      this.title = title;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(6);
      super.requestRebind();
   }
}
