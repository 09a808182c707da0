package com.samsung.android.app.spage.news.main.maintab.activetab;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.spage.news.main.maintab.MainTabFragment;

public abstract class ActiveTab {
    public abstract Fragment createFragment();

    public abstract int getIndex();

    /**
     * Returns a TabResource, not a stream; the title needs the hosting MainTabFragment.
     */
    public abstract TabResource observeActive();

    public abstract String getTitle(MainTabFragment mainTabFragment);
}
