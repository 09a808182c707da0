/*
 * Both switches are fixed at false, which turns off the test and stub paths.
 */
package com.samsung.android.mas.testhelper;

final class TestFlags {

    public static boolean isTestEnabled() {
        return false;
    }

    public static boolean isStubEnabled() {
        return false;
    }
}
