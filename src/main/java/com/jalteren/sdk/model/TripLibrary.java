package com.jalteren.sdk.model;

import com.google.gson.f;

import java.util.List;

/**
 * TripLibrary data structure<br>
 * <br>
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex JALTEREN data
 * structures, such as traffic incidents, trip library and common options for various services.
 */
public class TripLibrary extends JsonRestEntityBase<TripLibraryResult> {

    /**
     * Private constructor
     */
    private TripLibrary() {}

    /**
     * Simple getter
     *
     * @return TripLibrary.getResult().getTripLibraryVersion() field value, or null if value is not exists
     */
    public String getTripLibraryVersion() {
        // Each getter returns null when there is no result instead of throwing.
        return getResult() == null ? null : getResult().getTripLibraryVersion();
    }

    /**
     * Simple getter
     *
     * @return TripLibrary.getResult().getSchemaVersion() field value, or null if value is not exists
     */
    public String getSchemaVersion() {
        return getResult() == null ? null : getResult().getSchemaVersion();
    }

    /**
     * Returns list of the learned locations, or null if there are no any learned location
     *
     * @return The list of the learned locations
     */
    public List<LearnedLocation> getLearnedLocations() {
        // Returns the result's own list rather than a copy, or null when absent.
        return getResult() == null ? null : getResult().getLearnedLocations();
    }

    /**
     * Returns <code>true</code> if the user's trip library version that they supplied in the current request matches the
     * users current trip library version on the server.
     *
     * @return <code>true</code> if the user's trip library version that they supplied in the current request matches
     *         the users current trip library version on the server.<code>false</code> otherwise, or <code>null</code> if
     *         there is no value for this field.
     */
    public Boolean isSameTripLibraryVersion() {
        // Returns a Boolean that can be null. Assigning it directly to a boolean throws when no
        // value is present.
        return getResult() == null ? null : getResult().isSameTripLibraryVersion();
    }

    @Override
    public String toString() {
        String json;
        try {
            json = new f().d().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
        return json;
    }

}
