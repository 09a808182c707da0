package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Represents itinerary object.
 */
public final class Itinerary {

    /**
     * Kept as raw strings and parsed only when the date getters are called.
     */
    @c(a = "startUTC")
    private String startDateTimeUtc = null;

    @c(a = "endUTC")
    private String endDateTimeUtc = null;

    @c(a = "items")
    private List<ItineraryEntry> itineraryEntries = null;

    /**
     * Default constructor
     */
    private Itinerary() {
    }

    /**
     * Start date
     * 
     * @return start date
     */
    public final Date getStartDate() {
        Date date = null;
        try {
            // A ParseException is swallowed, so an unparseable value gives null instead of an
            // exception.
            date = JalterenDateUtils.getDateFromString(startDateTimeUtc, true);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * End date
     * 
     * @return end date
     */
    public final Date getEndDate() {
        Date date = null;
        try {
            date = JalterenDateUtils.getDateFromString(endDateTimeUtc, true);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * List of itinerary items.
     * <p>
     * If there are no items {@code java.util.Collections.emptyList()} will be
     * returned.
     * <p>
     * <b>Note:</b>returned list is immutable.
     * 
     * @return List of itinerary items
     */
    public final List<ItineraryEntry> getItineraryEntries() {
        // A read-only view, not a copy, so later changes to the backing list show through. A null
        // list gives the shared empty list.
        return itineraryEntries != null ? Collections.unmodifiableList(itineraryEntries) : Collections.<ItineraryEntry> emptyList();
    }

    @Override
    public final String toString() {
        String json = null;
        try {
            // Any failure becomes a message string, so toString never throws from serialization.
            json = new f().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", getClass().getSimpleName(), e.toString());
        }

        return json;
    }

}
