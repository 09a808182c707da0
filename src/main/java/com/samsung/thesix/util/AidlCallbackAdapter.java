/*
 * Gives empty bodies to nine ISACallback binder stub methods, each taking an int, a boolean and a
 * Bundle. A subclass overrides only the ones it needs, and calls to the rest do nothing.
 */
package com.samsung.thesix.util;

import android.os.Bundle;

public abstract class AidlCallbackAdapter extends com.msc.sa.aidl.ISACallback.Stub {
    @Override
    public void N(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void S0(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void U(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void a0(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void i(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void o(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void q(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void r0(int i, boolean z, Bundle bundle) {
    }

    @Override
    public void x(int i, boolean z, Bundle bundle) {
    }
}
