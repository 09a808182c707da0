/*
 * Turns an integer consent status into a boolean, where only the value 1 counts as given.
 */
package com.samsung.android.mas.internal.constant;

public final class ConsentFlags {

    public static boolean isConsentGiven(int consentStatus) {
        return consentStatus == 1;
    }
}
