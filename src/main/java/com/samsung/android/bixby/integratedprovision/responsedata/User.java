/*
 * Declares an empty class with no fields or methods at all.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class User {
}
