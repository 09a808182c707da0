/*
 * Defines the request and response shapes for asking a server which app version is the latest
 * released one. buildUpdateCheckUri adds the device's country, carrier, model and a fixed current
 * version code to a base endpoint. UpdateVersionResult holds the parsed reply: the top-level
 * paging fields plus a list of Item release records.
 */
package com.samsung.android.app.spage.main.appupdate.feed;

import android.net.Uri;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.common.network.ApiUris;

import java.util.List;

public final class UpdateVersionCheckApiSpec {

    /**
     * Parameters are added in order: country, operator, model, versionCode. ApiUris.baseUri
     * supplies scheme, host and any base path. The version code sent is the same constant that the
     * one-argument result constructor uses.
     */
    static Uri buildUpdateCheckUri(String country, String carrier, String model) {
        Uri.Builder builder = ApiUris.baseUri("/v1/system/apps/latest-released").buildUpon();

        builder.appendQueryParameter("country", country)
                .appendQueryParameter("operator", carrier)
                .appendQueryParameter("model", model)
                .appendQueryParameter("versionCode", String.valueOf(410304000))
                .build();
        return builder.build();
    }

    @Keep
    public static class UpdateVersionResult {

        public int resultCode;
        public int latestVersion;
        public int mandatoryVersion;

        public String code;
        public String message;
        public int total;
        public int limit;
        public int offset;
        public List<Item> items;

        /**
         * The public no-argument constructor lets reflective deserializers create an instance and
         * fill the public fields.
         */
        public UpdateVersionResult() {

        }

        /**
         * Sets both the latest and mandatory versions to the same constant sent as versionCode.
         */
        UpdateVersionResult(int resultCode) {
            this.resultCode = resultCode;
            this.latestVersion = 410304000;
            this.mandatoryVersion = 410304000;
        }

        UpdateVersionResult(int resultCode, int latestVersion, int mandatoryVersion) {
            this.resultCode = resultCode;
            this.latestVersion = latestVersion;
            this.mandatoryVersion = mandatoryVersion;
        }

        @Keep
        public static class Item {
            public String id;
            public String name;
            public String version;
            public String versionCode;
            public String createUser;
            public String updateUser;
            public String status;
            public String releaseDate;
            public String createDate;
            public String updateDate;
            public boolean isMandatory;
            public String createUserName;
            public String updateUserName;
            public String releaseNote;
        }
    }
}
