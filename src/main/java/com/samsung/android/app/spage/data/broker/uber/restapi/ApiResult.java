/*
 * Base for the REST result types: each instance stamps its creation time in milliseconds, and
 * toString serialises the whole object, subclass fields included, with a new Gson on each call.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import com.google.gson.Gson;

public class ApiResult
{
    public final long createdTime;

    public ApiResult()
    {
        createdTime = System.currentTimeMillis();
    }

    public String getName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public String toString()
    {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
