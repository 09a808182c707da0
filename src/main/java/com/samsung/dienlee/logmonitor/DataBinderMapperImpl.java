/*
 * Maps the log_message and multiple_toast_message layouts to their generated binding classes. A
 * static table turns a layout resource id into a small local code. For a mapped id, getDataBinder
 * requires the root view to carry the tag that layout expects before it builds the binding. Ids
 * not in the table return null, and collectDependencies names the base adapters mapper as a
 * further mapper.
 */
package com.samsung.dienlee.logmonitor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so codes start at 1 and 0 means "not a
     * layout of this mapper".
     */
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(2);

    static {
        layoutIdToCode.put(LayoutResources.log_message, 1);
        layoutIdToCode.put(LayoutResources.multiple_toast_message, 2);
    }

    @Override
    public final List collectDependencies() {
        // A list of exactly one mapper, built fresh on each call; callers get a new list each
        // time.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: LayoutResources.multiple_toast_message gives code 2, and an unknown id gives 0,
        // which skips straight to the null return.
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root has no tag is treated as an error, not as an unmapped
            // layout, so the caller gets an exception rather than null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match the exact string, including the "_0" suffix; any other
                    // tag throws IllegalArgumentException naming the received value.
                    if("layout/log_message_0".equals(tag)) {
                        return new com.facebook.rebound.binding.LogMonitorActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for log_message is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/multiple_toast_message_0".equals(tag)) {
                        return new com.facebook.rebound.binding.MessageListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for multiple_toast_message is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the table is consulted, so views[0] below is
        // never read out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked here; for mapped and unmapped ids alike the
            // method then returns null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
