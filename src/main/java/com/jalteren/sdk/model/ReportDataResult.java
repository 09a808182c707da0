package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.List;

public class ReportDataResult {
    @c(a = "received")
    private int received;
    @c(a = "accepted")
    private int accepted;
    @c(a = "badData")
    private List<String> badData;

    /**
     * Gets the number of entries received.
     *
     * @return    Received entries count.
     *
     * @see #getAcceptedEntriesCount()
     * @see #getBadDataEntries()
     */
    public int getReceivedEntriesCount() {
        return received;
    }

    /**
     * Gets the number of received entries which were accepted.
     *
     * @return    Accepted entries count.
     *
     * @see #getReceivedEntriesCount()
     * @see #getBadDataEntries()
     */
    public int getAcceptedEntriesCount() {
        return accepted;
    }

    /**
     * Gets the list of messages reporting about invalid entries.
     *
     * @return    List of error messages.
     *
     * @see #getReceivedEntriesCount()
     * @see #getAcceptedEntriesCount()
     */
    public List<String> getBadDataEntries() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up here.
        return badData;
    }

    @Override
    public final String toString() {
        // Any exception while building the JSON text becomes a message, so toString reports the
        // failure instead of throwing.
        String result;
        try {
            result = new f()
                .d().e().b(this);
        } catch (Exception e) {
            result = String.format(
                "Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }

        return result;
    }

}
