/*
 * Data asset request that holds a single integer type value.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

@SuppressWarnings("unused")
class DataRequest
{
    private int type;
}
