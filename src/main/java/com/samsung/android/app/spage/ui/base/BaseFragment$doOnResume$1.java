package com.samsung.android.app.spage.ui.base;

import androidx.lifecycle.h_2;
import androidx.lifecycle.u;

/**
 * Observer that runs the pending action when the fragment resumes.
 */
public final class BaseFragment$doOnResume$1 implements h_2 {
    BaseFragment fragment;
    h.g0.c.a onResumeAction;

    @Override
    public void a(u owner) {
        // Unregisters itself before running the action, so the action runs only on the first
        // resume and never again.
        this.fragment.getLifecycle().c(this);
        this.onResumeAction.c();
    }
}
