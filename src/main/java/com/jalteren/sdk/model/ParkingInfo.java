/*
 * Holds the parking lots and parking blocks, carries both lists across Parcels, and compares
 * instances by list contents. The Parcel constructor reads lots then blocks, matching
 * writeToParcel, and the getters hand out read-only views that never return null.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.Collections;
import java.util.List;

public class ParkingInfo implements Parcelable {

    @c(a = "parkingLots")
    private List<ParkingLot> parkingLots;
    @c(a = "parkingBlocks")
    private List<ParkingBlock> parkingBlocks;

    /**
     * The only constructor in this class; it reads parkingLots before parkingBlocks, the same
     * order writeToParcel uses.
     */
    protected ParkingInfo(Parcel source) {
        parkingLots = ParcelableUtils.readTypedListIntoArrayList(source, ParkingLot.CREATOR);
        parkingBlocks = ParcelableUtils.readTypedListIntoArrayList(source, ParkingBlock.CREATOR);
    }

    /**
     * Gets the read-only information of parking lots.
     *
     * @return  Parking lots.
     */
    public List<ParkingLot> getParkingLots() {
        // Returns an unmodifiable view over the stored list rather than a copy, or an empty list
        // when the field is null.
        return Collections.unmodifiableList(parkingLots == null ? Collections.<ParkingLot>emptyList()
            : parkingLots);
    }

    /**
     * Gets the read-only information of parking blocks.
     *
     * @return Parking blocks.
     */
    public List<ParkingBlock> getParkingBlocks() {
        return Collections.unmodifiableList(parkingBlocks == null ? Collections
            .<ParkingBlock>emptyList()
            : parkingBlocks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtils.writeTypedList(dest, parkingLots);
        ParcelableUtils.writeTypedList(dest, parkingBlocks);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ParkingInfo that = (ParkingInfo) o;
        // Null-safe list comparison: a null list equals only another null list, so a null field
        // and an empty list are not equal here, even though the getters return equal empty lists
        // for both.
        return !(parkingLots != null ? !parkingLots.equals(that.parkingLots)
            : that.parkingLots != null)
            && !(parkingBlocks != null ? !parkingBlocks.equals(that.parkingBlocks)
                : that.parkingBlocks != null);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; a null list contributes 0, so with both lists null
        // the hash is 0.
        int result = parkingLots != null ? parkingLots.hashCode() : 0;
        result = 31 * result + (parkingBlocks != null ? parkingBlocks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " = {"
            + "parkingLots=" + parkingLots
            + ", parkingBlocks=" + parkingBlocks
            + '}';
    }

    public static final Creator<ParkingInfo> CREATOR = new Creator<ParkingInfo>() {
        @Override
        public ParkingInfo createFromParcel(Parcel source) {
            return new ParkingInfo(source);
        }

        @Override
        public ParkingInfo[] newArray(int size) {
            return new ParkingInfo[size];
        }
    };
}
