/*
 * Declares an empty interface, so implementers take on no methods from it.
 */
package com.samsung.android.app.spage.common.domain.system.datasource;

public interface SystemDataSource {
}
