package com.samsung.android.mas.internal.adrequest.request.jsonfilter;

import com.google.gson.ExclusionStrategy;

/**
 * Supplies a Gson ExclusionStrategy that decides which fields are left out of the JSON.
 */
public interface JsonFilterFactory
{
    ExclusionStrategy createExclusionStrategy();
}
