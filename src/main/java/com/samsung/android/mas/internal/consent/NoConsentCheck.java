/*
 * A consent check that never asks for a prompt.
 */
package com.samsung.android.mas.internal.consent;

public class NoConsentCheck implements ConsentCheck {
    @Override
    public boolean shouldShow() {
        return false;
    }
}
