/*
 * A single test for whether a consent prompt should be shown.
 */
package com.samsung.android.mas.internal.consent;

interface ConsentCheck {
    boolean shouldShow();
}
