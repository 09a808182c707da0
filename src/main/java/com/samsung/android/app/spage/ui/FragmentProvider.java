package com.samsung.android.app.spage.ui;

import androidx.fragment.app.Fragment;

import e.e0.c.a;
import e.e0.d.m;

/**
 * Returns the same fragment on every call; it serves as the owner producer for the view-model
 * store.
 */
public final class FragmentProvider extends m<Fragment> implements a<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // e.e0.c.a
    public final Fragment b() {
        return this.fragment;
    }
}
