/*
 * Declares an empty interface with no methods to implement.
 */
package com.samsung.android.app.spage.newtrofit;

public interface Listener {
}
