/*
 * Returns the same Fragment, fixed at construction, on every invoke; NetworkErrorFragment passes
 * itself so ViewModelStoreProvider can read that fragment's view-model store.
 */
package com.samsung.android.app.spage.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
