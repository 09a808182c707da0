package com.samsung.android.app.spage.ui.network;

import androidx.fragment.app.Fragment;

import h.g0.d.k_2;

// Supplies the fragment that owns the view model store.
public final class FragmentProvider extends k_2<Fragment> implements h.g0.c.a<Fragment> {
    final Fragment fragment;

    @Override
    public final Fragment c() {
        return this.fragment;
    }

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
