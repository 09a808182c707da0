/*
 * Concrete binding for the news fragment: it locates eleven views into a bindings array, hands ten
 * of them to the base class and keeps the root itself. Its only bound behavior sets mainLayout's
 * accessibility importance to auto. executeBindings applies that when the 0x1 flag set by
 * invalidateAll is present. There are no variables, so setVariable and onFieldChange store
 * nothing.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.widget.AppBarLayoutWrapper;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout;
import com.samsung.android.app.spage.news.ui.common.widget.NestedCoordinatorLayout;

public class FragmentNewsBindingImpl extends FragmentNewsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 10 and slot 0 is the root; slot 1 has no entry in this table, yet
        // the constructor reads it as mainLayout.
        sViewsWithIds.put(R.id.statusBarAreaLayout, 2);
        sViewsWithIds.put(R.id.news_layout, 3);
        sViewsWithIds.put(R.id.news_appbar, 4);
        sViewsWithIds.put(R.id.tab_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_image, 6);
        sViewsWithIds.put(R.id.toolbar_beta_tag, 7);
        sViewsWithIds.put(R.id.news_api_refresh, 8);
        sViewsWithIds.put(R.id.compose_view, 9);
        sViewsWithIds.put(R.id.loading_view, 10);
    }

    public final ConstraintLayout rootLayout;

    public FragmentNewsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public FragmentNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match what sits in its slot: compose_view is slot 9, loading_view slot
        // 10, news_api_refresh slot 8, and mainLayout comes from slot 1.
        super(bindingComponent, root, 0, (ComposeView) bindings[9], (LottieAnimationView) bindings[10],
                (CustomSwipeRefreshLayout) bindings[8], (AppBarLayoutWrapper) bindings[4], (NestedCoordinatorLayout) bindings[3], (ConstraintLayout) bindings[1],
                (CoordinatorLayout) bindings[2], (Toolbar) bindings[5], (ImageView) bindings[7],
                (ImageView) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, then works from the copy, so a flag
            // raised by another thread during the view updates stays set for the next pass instead
            // of being erased.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int mainLayoutAPI16ImportantForAccessibility = 0;
        // Only the 0x1 bit set by invalidateAll() triggers this, so the accessibility setting is applied once
        // after construction unless invalidateAll() runs again.
        if ((dirtyFlags & 0x1L) != 0) {
            // View.setImportantForAccessibility exists from API 16, so on older builds the call is
            // skipped.
            if (ViewDataBinding.getBuildSdkInt() >= 16) {
                mainLayoutAPI16ImportantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_AUTO;
                mainLayout.setImportantForAccessibility(mainLayoutAPI16ImportantForAccessibility);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value stays at -1 until invalidateAll() in the constructor sets it to 1.
     */
    public long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs the flags; with 0x1 the only bit in use, the two give the same
        // result.
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

}
