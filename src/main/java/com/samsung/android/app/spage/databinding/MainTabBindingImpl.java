/*
 * Binds the main tab layout that has a coordinator. mapBindings collects six views into slots 0 to
 * 5 through viewIdMap, the constructor casts them into the base type in its parameter order, and
 * invalidateAll marks a rebind as pending. Only one variable, the view model, is accepted; storing
 * it marks nothing dirty, and executeBindings writes nothing to the views and only clears the
 * flags.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel;

public class MainTabBindingImpl extends FragmentMainTabBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers must match the casts in the three-argument constructor: tab maps to 4, so
     * bindings[4] is cast to ComposeView. Changing one without the other gives a
     * ClassCastException or the wrong view.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIdResources.main_tab_coordinator, 1);
        viewIdMap.put(ViewIdResources.viewPager, 2);
        viewIdMap.put(ViewIdResources.tab_legacy, 3);
        viewIdMap.put(ViewIdResources.tab, 4);
        viewIdMap.put(ViewIdResources.navi_container, 5);
    }

    public MainTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six is the slot count: the root at 0 plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    public MainTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (CoordinatorLayout) bindings[1]
            , (FrameLayout) bindings[5]
            , (ComposeView) bindings[4]
            , (TabLayout) bindings[3]
            , (ViewPager2) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true; the flag is set under the lock
            // before requestRebind so that the requested pass sees it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 10 is the variable id of the view model
        if (10 == variableId) {
            setViewModel((MainTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
