/*
 * Settings screen for permissions. It inflates its data-binding layout, asks for an options menu,
 * reports the permissions analytics screen and the main screen type, and takes its title from the
 * settings_permission string.
 */
package com.samsung.android.app.spage.ui.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.analytics.AnalyticsScreen;
import com.samsung.android.app.spage.databinding.FragmentPermissionsBinding;
import com.samsung.android.app.spage.ui.settings.base.BaseSettingsFragment;
import com.samsung.android.app.spage.util.ScreenType;

import java.util.HashMap;

public final class PermissionsFragment extends BaseSettingsFragment {
    private FragmentPermissionsBinding dataBinding;
    private boolean showOptionsMenu;
    private HashMap viewCache;

    @Override
    public AnalyticsScreen getFeature() {
        return AnalyticsScreen.PERMISSIONS;
    }

    @Override
    public String getTitle() {
        Resources resources = this.getResources();
        String string = resources.getString(com.samsung.android.app.spage.R.string.settings_permission);
        return string;
    }

    @Override
    public ScreenType getScreen() {
        return ScreenType.MainScreen;
    }

    @Override
    public boolean isLeaving() {
        return this.showOptionsMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting an options menu before inflation makes the host call this fragment's menu
        // callbacks.
        this.setHasOptionsMenu(true);
        FragmentPermissionsBinding inflate = FragmentPermissionsBinding.inflate(inflater);
        dataBinding = inflate;
        // Tying the binding to the view lifecycle keeps LiveData updates in layout expressions
        // from reaching a destroyed view.
        inflate.setLifecycleOwner(this.getViewLifecycleOwner());
        return inflate.getRoot();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Cached views are cleared after the base class tears down the view, so the next view
        // creation starts with an empty cache.
        super.onDestroyView();
        this.clearViewCache();
    }
}
