/*
 * Declares an abstract class with no members that adds no state or behaviour.
 */
package com.samsung.android.mas.internal.consent;

public abstract class AbstractConsentBase {
}
