/*
 * A single static hook that checks the stub flag in TestFlags.
 */
package com.samsung.android.mas.testhelper;

public final class TestStubs {

    public static void reportUnsupported(String message) {
        TestFlags.isStubEnabled();
    }
}
