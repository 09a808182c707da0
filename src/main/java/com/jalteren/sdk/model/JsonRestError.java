package com.jalteren.sdk.model;

import com.google.gson.a.c;

/**
 * Represents the set of error properties for a JSON REST response containing an error result. The properties are
 * encoded in JSON objects internally within the deserializable JSON REST object structure.
 */
public class JsonRestError {

    // Properties.
    @c(a = "userMessage")   private String userMessage;
    @c(a = "systemMessage") private String systemMessage;
    /**
     * Fields are filled only from JSON and have no setters, so absent values stay 0 or null.
     */
    @c(a = "statusId")      private int statusId;
    @c(a = "httpCode")      private int httpCode;

    /**
     * Specifies the HTTP code corresponding to the error.
     * @return The HTTP code.
     */
    public int getHttpCode() {
        // The HTTP code is kept separate from the service status id.
        return this.httpCode;
    }

    /**
     * Specifies the status identifier corresponding to the error.
     * @return The status identifier of the request.
     */
    public int getStatusId() {
        return this.statusId;
    }

    /**
     * User readable status message corresponding to the error result.
     * @return The error message.
     */
    public String getUserMessage() {
        // JsonRestEntityBase returns this text as its status text.
        return this.userMessage;
    }

    /**
     * System status message corresponding to the error result.
     * @return The error message.
     */
    public String getSystemMessage() {
        return this.systemMessage;
    }
}
