/*
 * Declares an empty interface that adds no methods or constants.
 */
package com.samsung.android.app.spage.newtrofit.annotations;

public interface ApiAnnotation {
}
