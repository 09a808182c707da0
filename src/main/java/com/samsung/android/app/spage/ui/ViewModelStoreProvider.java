package com.samsung.android.app.spage.ui;

import androidx.lifecycle.q0;
import androidx.lifecycle.r0;

import e.e0.c.a;
import kotlin.jvm.internal.Intrinsics;
import e.e0.d.m;

public final class ViewModelStoreProvider extends m<q0> implements a<q0> {
    final a ownerProducer;

    public ViewModelStoreProvider(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override // e.e0.c.a
    public final q0 b() {
        // The producer's result is cast to r0, and any other type throws ClassCastException. The
        // store is fetched anew on each call.
        q0 viewModelStore = ((r0) this.ownerProducer.b()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
