/*
 * Contract for a check run before building; a false result means the request should not be built.
 */
package com.samsung.android.mas.internal.adrequest.request.buildfilter;

public interface RequestBuildFilter
{
   boolean shouldBuild();
}
