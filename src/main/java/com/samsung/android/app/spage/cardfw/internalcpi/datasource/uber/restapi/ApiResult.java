/*
 * Base of the result types: getName gives the runtime subclass name, and toString gives Gson JSON.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

import com.google.gson.Gson;

class ApiResult {

    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
