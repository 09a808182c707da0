/*
 * Abstract binding base for the multiple_toast_message layout that keeps its RecyclerView.
 * Subclasses supply the view, and inflate builds the binding with the layout attached to parent.
 */
package com.facebook.rebound.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.dienlee.logmonitor.LayoutResources;

public abstract class MultipleToastMessageBinding extends ViewDataBinding {
	public final RecyclerView messageList;

	public MultipleToastMessageBinding(Object bindingComponent, View root, RecyclerView messageList) {
		super(bindingComponent, root, 0);
		this.messageList = messageList;
	}

	public static MultipleToastMessageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		DataBindingUtil.getDefaultComponent();
		// The cast assumes the binding created for this layout is a MultipleToastMessageBinding.
		return (MultipleToastMessageBinding)ViewDataBinding.inflateInternal(inflater, LayoutResources.multiple_toast_message, parent, true, null);
	}
}
