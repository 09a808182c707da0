/*
 * Binds the tab layout variant that has no coordinator, using the same base type as the
 * coordinator variant. mapBindings fills five slots, the constructor passes null in the
 * coordinator position, and invalidateAll marks a rebind as pending. Only the view model variable
 * is accepted and stored, and executeBindings only clears the dirty flags without writing to the
 * views.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel;

public class MainTabNoCoordinatorBindingImpl extends FragmentMainTabBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Indices sit one lower than in the coordinator variant: viewPager is 1 here, so
        // bindings[1] is cast to ViewPager2.
        viewIdMap.put(ViewIdResources.viewPager, 1);
        viewIdMap.put(ViewIdResources.tab_legacy, 2);
        viewIdMap.put(ViewIdResources.tab, 3);
        viewIdMap.put(ViewIdResources.navi_container, 4);
    }

    public MainTabNoCoordinatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    public MainTabNoCoordinatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , null
            , (FrameLayout) bindings[4]
            , (ComposeView) bindings[3]
            , (TabLayout) bindings[2]
            , (ViewPager2) bindings[1]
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
