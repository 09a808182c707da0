package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.List;

/**
 * Internal TripLibraryResult data structure
 *
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex JALTEREN data
 * structures, such as traffic incidents, trip library and common options for various services.
 */
final class TripLibraryResult {

    @c(a = "tripLibraryVersion")
    private String tripLibraryVersion;

    @c(a = "schemaVersion")
    private String schemaVersion;

    @c(a = "terminals")
    private List<LearnedLocation> learnedLocations;

    @c(a = "sameTripLibraryVersion")
    private Boolean sameTripLibraryVersion;

    /**
     * Private constructor
     */
    private TripLibraryResult() {}

    /* Internal constructor */
    TripLibraryResult(String tripLibraryVersion, String schemaVersion, List<LearnedLocation> terminals, Boolean sameTripLibraryVersion) {
        super();
        // Stores the given list without copying, so the caller and this object share it.
        this.tripLibraryVersion = tripLibraryVersion;
        this.schemaVersion = schemaVersion;
        this.learnedLocations = terminals;
        this.sameTripLibraryVersion = sameTripLibraryVersion;
    }

    public final String getTripLibraryVersion() {
        return tripLibraryVersion;
    }

    public final String getSchemaVersion() {
        return schemaVersion;
    }

    public final List<LearnedLocation> getLearnedLocations() {
        return learnedLocations;
    }

    /**
     * Null means no value was present. Otherwise the value is true or false.
     */
    public final Boolean isSameTripLibraryVersion() {
        return sameTripLibraryVersion;
    }

    @Override
    public final String toString() {
        String json;
        try {
            json = new f().d().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
        return json;
    }
}
