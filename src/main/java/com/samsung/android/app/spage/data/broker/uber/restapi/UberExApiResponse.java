/*
 * Turns a result Bundle into a status string, an HTTP code and a parsed JSON object, each read
 * from the fixed keys declared here. parseBundle is the only public way to build an instance, and
 * every call shares one static Gson instance for parsing the body; toString prints all three
 * values.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UberExApiResponse
{
    public static final String HTTP_CODE_BUNDLE = "com.ubercab.external_api.v1.HTTP_CODE";

    public static final String BUNDLE_BODY = "com.ubercab.external_api.v1.RESPONSE_BODY";

    public static final String STATUS = "com.ubercab.external_api.v1.STATUS";

    private static Gson sGson = new GsonBuilder().b().create();

    public final String status;
    public final int httpCode;
    public final JsonObject jsonObject;

    UberExApiResponse(String status, int httpCode, JsonObject jsonObject)
    {
        this.status = status;
        this.httpCode = httpCode;
        this.jsonObject = jsonObject;
    }

    public static UberExApiResponse parseBundle(Bundle postResult)
    {
        String responseBody = postResult.getString(UberExApiResponse.BUNDLE_BODY);
        // A missing HTTP code reads as 0, the Bundle.getInt default.
        int httpCode = postResult.getInt(UberExApiResponse.HTTP_CODE_BUNDLE);
        String status = postResult.getString(UberExApiResponse.STATUS);

        JsonObject object = null;
        // A null body leaves jsonObject null. Malformed JSON makes Gson throw, and a body that
        // parses to something other than a JSON object, such as an array, makes getAsJsonObject
        // throw IllegalStateException.
        if (responseBody != null)
        {
            object = sGson.fromJson(responseBody, JsonElement.class).getAsJsonObject();
        }

        UberExApiResponse result = new UberExApiResponse(status, httpCode, object);
        return result;
    }

    @Override
    public String toString()
    {
        return "status:" + status + ", http_code:" + httpCode + ", response_body:" + jsonObject;
    }
}
