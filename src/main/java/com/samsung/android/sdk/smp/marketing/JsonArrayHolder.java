/*
 * Mutable holder that pairs two JSON arrays, each with its own int index, through plain getters
 * and setters that do no validation and do not tie an index to its array.
 */
package com.samsung.android.sdk.smp.marketing;

import org.json.JSONArray;

class JsonArrayHolder {
    /**
     * Until a setter runs, both indexes default to 0 and both arrays to null.
     */
    private int primaryIndex;
    private JSONArray primaryArray;
    private int secondaryIndex;
    private JSONArray secondaryArray;

    public JsonArrayHolder() {
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public JSONArray getPrimaryArray() {
        return primaryArray;
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public JSONArray getSecondaryArray() {
        return secondaryArray;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    public void setPrimaryArray(JSONArray primaryArray) {
        this.primaryArray = primaryArray;
    }

    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    public void setSecondaryArray(JSONArray secondaryArray) {
        this.secondaryArray = secondaryArray;
    }
}
