package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a learned location.
 */
public class LearnedLocation extends Location implements Parcelable {

    // Properties
    @c(a = "terminalId")                   private String terminalId = null;    // The unique identifier for the location.
    @c(a = "prior")                        private double prior = 0.0;
    @c(a = "count")                        private int count = 0;
    @c(a = "latestTime")                   private String latestTime = null;
    @c(a = "hide")                         protected boolean isHidden = false;
    /**
     * Likelihood maps are keyed by strings holding the hour or the day.
     */
    @c(a = "hourConditionalLikelihoods")   private Map<String, Double> hourConditionalLikelihoods;
    @c(a = "dayConditionalLikelihoods")    private Map<String, Double> dayConditionalLikelihoods;

    /**
     * Creates an empty location.
     */
    private LearnedLocation() {
        // Both constructors start the maps empty, so callers get a map rather than null when no
        // likelihoods are set.
        this.terminalId = null;
        this.prior = 0.0;
        this.count = 0;
        this.latestTime = null;
        this.isHidden = false;
        this.hourConditionalLikelihoods = new HashMap<String, Double>();
        this.dayConditionalLikelihoods = new HashMap<String, Double>();
    }

    /**
     * The unique identifier for the learned location.
     * @return Unique identifying string.
     */
    @Override
    public String getId() {
        return this.terminalId;
    }

    /**
     * Specifies whether this learned location has been hidden.
     * @return True if hidden; otherwise, false.
     */
    public boolean isHidden() {
        return this.isHidden;
    }

    /**
     * Gets conditional likelihoods for each hour of the day.
     * @return a map from String to Double containing prob. distribution over hours of the day, where
     * keys are strings containing the hour and values are normalized conditional likelihoods.
     */
    public Map<String, Double> getHourConditionalLikelihoods() {
        return this.hourConditionalLikelihoods;
    }

    /**
     * Gets conditional likelihoods for each day.
     * @return a map from String to Double containing prob. distribution over days, where
     * keys are strings containing the day and values are normalized conditional likelihoods.
     */
    public Map<String, Double> getDayConditionalLikelihoods() {
        return this.dayConditionalLikelihoods;
    }

    /**
     * Gets the likelihood that this learned location will be visited again.
     * @return The likelihood value.
     */
    public double getLikelihood() {
        return this.prior;
    }

    /**
     * Gets the likelihood weight that this learned location will be visited again.
     * @return Integer count used as the weight of this location.
     */
    public int getWeight() {
        return this.count;
    }

    /**
     * Gets the date when this location was last visited.
     * @return The date and time; otherwise, null;
     */
    public Date getLastVisitedDate() {
        Date date = null;
        try {
            // An unparseable timestamp yields null instead of an exception.
            date = JalterenDateUtils.getDateFromString(this.latestTime);
        } catch (ParseException ex) {
            // Ignore. date will be null.
        }
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base location fields must match before the learned fields are compared.
        if (!super.equals(o)) return false;

        LearnedLocation that = (LearnedLocation) o;

        if (this.isHidden != that.isHidden) return false;
        // Double.compare makes NaN equal to itself and 0.0 differ from -0.0. That matches the
        // bit-based hash below.
        if (Double.compare(that.prior, this.prior) != 0) return false;
        if (this.count != that.count) return false;
        if (this.terminalId != null ? !this.terminalId.equals(that.terminalId) : that.terminalId != null) return false;
        if (this.hourConditionalLikelihoods != null ? !this.hourConditionalLikelihoods.equals(that.hourConditionalLikelihoods) : that.hourConditionalLikelihoods != null)
            return false;
        if (this.dayConditionalLikelihoods != null ? !this.dayConditionalLikelihoods.equals(that.dayConditionalLikelihoods) : that.dayConditionalLikelihoods != null)
            return false;
        return !(this.latestTime != null ? !this.latestTime.equals(that.latestTime) : that.latestTime != null);

    }

    @Override
    public int hashCode() {
        // The hash starts from the base hash so it agrees with equals, which also checks the base
        // fields.
        int result = super.hashCode();
        result = 31 * result + (this.terminalId != null ? this.terminalId.hashCode() : 0);
        result = 31 * result + (this.hourConditionalLikelihoods != null ? this.hourConditionalLikelihoods.hashCode() : 0);
        result = 31 * result + (this.dayConditionalLikelihoods != null ? this.dayConditionalLikelihoods.hashCode() : 0);
        result = 31 * result + (this.isHidden ? 1 : 0);
        long temp;
        temp = Double.doubleToLongBits(this.prior);
        // Folds the 64-bit pattern of the double into an int.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + this.count;
        result = 31 * result + (this.latestTime != null ? this.latestTime.hashCode() : 0);
        return result;
    }

    /**
     * The platform looks up CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<LearnedLocation> CREATOR = new Parcelable.Creator<LearnedLocation>() {
        public LearnedLocation createFromParcel(Parcel parcel) {
            return new LearnedLocation(parcel);
        }

        public LearnedLocation[] newArray(int size) {
            return new LearnedLocation[size];
        }
    };

    /**
     * Creates a location from a parcel.
     * @param parcel The parcel to read from.
     */
    private LearnedLocation(Parcel parcel) {
        // Read order must mirror writeToParcel exactly: base fields, then id, prior, count, time,
        // hidden flag, hour map and day map.
        super(parcel);
        this.terminalId = parcel.readString();
        this.prior = parcel.readDouble();
        this.count = parcel.readInt();
        this.latestTime = parcel.readString();
        this.isHidden = ParcelableUtils.readBoolean(parcel);
        this.hourConditionalLikelihoods = new HashMap<String, Double>();
        // Each map is read into a fresh HashMap, with the Double class loader passed for the
        // values.
        parcel.readMap(this.hourConditionalLikelihoods, Double.class.getClassLoader());
        this.dayConditionalLikelihoods = new HashMap<String, Double>();
        parcel.readMap(this.dayConditionalLikelihoods, Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order defines the parcel layout that the parcel constructor reads, so change both
        // together.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.terminalId);
        parcel.writeDouble(this.prior);
        parcel.writeInt(this.count);
        parcel.writeString(this.latestTime);
        ParcelableUtils.writeBoolean(parcel, this.isHidden);
        parcel.writeMap(this.hourConditionalLikelihoods);
        parcel.writeMap(this.dayConditionalLikelihoods);
    }
}
