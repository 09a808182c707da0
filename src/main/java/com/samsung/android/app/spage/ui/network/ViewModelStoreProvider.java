package com.samsung.android.app.spage.ui.network;

import androidx.lifecycle.r0;
import androidx.lifecycle.s0;

import kotlin.jvm.internal.Intrinsics;
import h.g0.d.k_2;

public final class ViewModelStoreProvider extends k_2<r0> implements h.g0.c.a<r0> {
    final h.g0.c.a ownerProducer;

    @Override
    public final r0 c() {
        // The owner is fetched from the producer on every call rather than kept, and its result is
        // cast, so the producer must return an object of the cast type.
        r0 viewModelStore = ((s0) this.ownerProducer.c()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(h.g0.c.a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
