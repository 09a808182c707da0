/*
 * A consent gate whose isSatisfied always returns true, so a flow using it never reports its gate
 * as closed.
 */
package com.samsung.android.mas.internal.consent;

public class AlwaysTrueCheck implements ConsentGate {
    @Override
    public boolean isSatisfied() {
        return true;
    }
}
