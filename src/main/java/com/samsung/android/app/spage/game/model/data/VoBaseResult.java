/*
 * Immutable holder for a result code and description that Gson fills from the result_code and
 * description JSON keys; @Keep stops code shrinking from stripping or renaming it, since fields
 * are read by reflection.
 */
package com.samsung.android.app.spage.game.model.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VoBaseResult {
    @SerializedName("result_code")
    private final String resultCode;

    @SerializedName("description")
    private final String description;

    public VoBaseResult(String resultCode, String description) {
        this.resultCode = resultCode;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final String getResultCode() {
        return resultCode;
    }

    public VoBaseResult() {
        this("", "");
    }
}
