/*
 * Lazy initializer that resolves a PlayerController2 from the Koin container reached through the
 * given ComponentCallbacks. It looks the controller up in the root scope using the stored
 * qualifier and parameters. TvpPipService passes itself with a null qualifier and null parameters,
 * so it receives the default PlayerController2 definition.
 */
package com.samsung.android.app.spage.ui.tvplus.player.pip;

import android.content.ComponentCallbacks;

import com.samsung.android.app.spage.player.PlayerController2;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PlayerControllerProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public PlayerControllerProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        // The 0 passed to Lambda is the function's arity, matching the no-argument invoke of
        // Function0.
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks callbacks = this.callbacks;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The lookup runs only when invoke is called, so the controller is resolved on first
        // access rather than when the service is constructed.
        return ComponentCallbackExtKt.getKoin(callbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PlayerController2.class), qualifier, parameters);
    }
}
