package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f_2;
import androidx.databinding.o_2;

/**
 * Concrete binding for fragment_oobe_legal. It has no variables and no id map, so its single slot
 * 0 holds the container.
 */
public class OobeLegalContentBinding extends FragmentOobeLegalBinding {

    public static final i_2 includes = null;
    public static final SparseIntArray viewIdMap = null;
    /**
     * Starts with every bit set. The constructor's call to w() replaces this with 1.
     */
    public long dirtyFlags = -1;

    public OobeLegalContentBinding(f_2 bindingComponent, @NonNull View root) {
        // The count of 1 matches the single slot read by the next constructor.
        this(bindingComponent, root, o_2.z(bindingComponent, root, 1, includes, viewIdMap));
    }

    public OobeLegalContentBinding(f_2 bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]
        );
        this.container.setTag(null);
        J(root);
        w();
    }

    @Override
    public boolean K(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void j() {
        synchronized (this) {
            // There are no views to update, so clearing the flag is the whole rebind.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean u() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void w() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        E();
    }

    @Override
    public boolean A(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
