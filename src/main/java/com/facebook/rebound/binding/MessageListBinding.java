/*
 * Concrete binding for a layout with a ConstraintLayout root and one RecyclerView. mapBindings
 * fills two slots, the root at 0 and message_list at 1, and the RecyclerView goes to
 * MultipleToastMessageBinding. With no variables or observable fields, executeBindings only clears
 * the flag that invalidateAll sets.
 */
package com.facebook.rebound.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.dienlee.logmonitor.ResourceIds;

public final class MessageListBinding extends MultipleToastMessageBinding {

	public static final SparseIntArray sViewsWithIds;
	/**
	 * -1 sets every bit, so hasPendingBindings is true before the first executeBindings.
	 */
	public long mDirtyFlags = -1L;

	public MessageListBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
	}

	public MessageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (RecyclerView)bindings[1]);
		((ConstraintLayout)bindings[0]).setTag((Object)null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, final Object value) {
		// Reports every variable id as handled and stores nothing.
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			this.mDirtyFlags = 0L;
		}

	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.mDirtyFlags == 0L) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 1L;
		}

		this.requestRebind();
	}

	static {
		SparseIntArray ids = new SparseIntArray();
		sViewsWithIds = ids;
		// The slot number 1 must match the bindings[1] cast in the constructor.
		ids.put(ResourceIds.message_list, 1);
	}
}
