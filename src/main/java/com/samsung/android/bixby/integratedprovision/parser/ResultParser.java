package com.samsung.android.bixby.integratedprovision.parser;

import com.google.gson.Gson;
import com.samsung.android.bixby.integratedprovision.responsedata.AppChooserResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.ConfigurationsResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.CountryCodeResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.EndpointsResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.TNCResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.UserInfoResultData;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the provisioning server's answers: the envelope, then its resultData by request. */
public class ResultParser {
    private static final Gson GSON = new Gson();

    /** The envelope: result code, message, trace id and the resultData as JSON text. */
    public static Result parseResult(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Result result = new Result();
        result.setResultCode(object.optString("resultCode", null));
        result.setResultMessage(object.optString("resultMessage", null));
        result.setResultTrackId(object.optString("resultTraceId", null));
        Object data = object.opt("resultData");
        result.setResultData(data == null || data == JSONObject.NULL ? null : data.toString());
        return result;
    }

    public static EndpointsResultData parseEndpoints(String resultData) {
        return GSON.fromJson(resultData, EndpointsResultData.class);
    }

    public static UpdateResultData parseUpdate(String resultData) {
        return GSON.fromJson(resultData, UpdateResultData.class);
    }

    public static CountryCodeResultData parseCountryCode(String resultData) {
        return GSON.fromJson(resultData, CountryCodeResultData.class);
    }

    public static TNCResultData parseTnc(String resultData) {
        return GSON.fromJson(resultData, TNCResultData.class);
    }

    public static UserInfoResultData parseUserInfo(String resultData) {
        return GSON.fromJson(resultData, UserInfoResultData.class);
    }

    public static ConfigurationsResultData parseConfigurations(String resultData) {
        return GSON.fromJson(resultData, ConfigurationsResultData.class);
    }

    public static AppChooserResultData parseAppChooser(String resultData) {
        return GSON.fromJson(resultData, AppChooserResultData.class);
    }
}
