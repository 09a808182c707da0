/*
 * Declares an abstract class with no members, so it holds nothing and cannot be instantiated
 * directly.
 */
package com.samsung.android.app.spage.common.ktx.packages;

public abstract class PackageUtils {

}
