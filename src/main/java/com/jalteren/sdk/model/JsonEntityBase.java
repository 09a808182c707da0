/*
 * Gson-mapped holder of a status id and status text for IEntity; it reports every instance valid
 * and does nothing after parsing.
 */
package com.jalteren.sdk.model;

import com.google.gson.a.c;

/**
 * Defines the base class for JALTEREN data entity objects.
 */
public class JsonEntityBase implements IEntity {

    // Properties.
    @c(a = "statusId")   protected int statusId = Integer.MIN_VALUE;
    /**
     * Starts as an empty string, not null, so getStatusText returns "" when the JSON omits
     * statusText.
     */
    @c(a = "statusText") protected String statusText = "";

    @Override
    public boolean isValid() {
        // No field is checked here.
        return true;
    }

    @Override
    public int getStatusId() {
        return this.statusId;
    }

    @Override
    public String getStatusText() {
        return this.statusText;
    }

    @Override
    public void postParse() {
    }

}
