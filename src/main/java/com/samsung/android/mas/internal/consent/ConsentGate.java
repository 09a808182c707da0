/*
 * A single yes-or-no condition that a consent flow treats as closed when it returns false.
 */
package com.samsung.android.mas.internal.consent;

interface ConsentGate {
    boolean isSatisfied();
}
