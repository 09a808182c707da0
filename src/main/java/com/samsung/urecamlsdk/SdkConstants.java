/*
 * Holds two shared boxed Integer constants, 10 and 7777.
 */
package com.samsung.urecamlsdk;

public abstract class SdkConstants {
    public static final Integer maxRetries = 10;
    public static final Integer requestCode = 7777;
}
