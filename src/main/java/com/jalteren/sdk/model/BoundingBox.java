/*
 * Treats two geographic corners as a box, with a validity check, a comma-joined text form, value
 * equality and Parcel support. Corners are stored as given, and written to and read from the
 * parcel in order, first then second.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundingBox implements Parcelable {

    private transient GeoPoint corner1;
    private transient GeoPoint corner2;

    public BoundingBox(GeoPoint corner1, GeoPoint corner2) {
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    public GeoPoint getCorner1() {
        return corner1;
    }

    public GeoPoint getCorner2() {
        return corner2;
    }

    /**
     * Valid only when the box and both corners are non-null and each corner reports itself valid.
     * A null box gives false instead of throwing.
     */
    public static final boolean isValid(final BoundingBox boundingBox) {
        return (boundingBox != null && boundingBox.getCorner1() != null
                && boundingBox.getCorner2() != null && boundingBox.getCorner1().isValid()
                && boundingBox.getCorner2().isValid());
    }

    public final boolean isValid() {
        return BoundingBox.isValid(this);
    }

    @Override
    public final String toString() {
        // A missing corner prints as empty, so a box without its first corner starts with a bare
        // comma.
        return (this.getCorner1() != null ? this.getCorner1().toString() : "") + ","
                + (this.getCorner2() != null ? this.getCorner2().toString() : "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can equal a plain box with the same
        // corners.
        if (o == null || !(o instanceof BoundingBox)) return false;
        final BoundingBox that = (BoundingBox) o;
        if (getCorner1() != null ? !getCorner1().equals(that.getCorner1()) : that.getCorner1() != null)
            return false;
        if (getCorner2() != null ? !getCorner2().equals(that.getCorner2()) : that.getCorner2() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the corner hashes as 31 times the first plus the second, using 0 for null,
        // which matches the null handling in equals.
        int result = getCorner1() != null ? getCorner1().hashCode() : 0;
        result = 31 * result + (getCorner2() != null ? getCorner2().hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<BoundingBox> CREATOR = new Parcelable.Creator<BoundingBox>() {
        public BoundingBox createFromParcel(Parcel source) {
            return new BoundingBox(source);
        }

        public BoundingBox[] newArray(int size) {
            return new BoundingBox[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.corner1, 0);
        dest.writeParcelable(this.corner2, 0);
    }

    protected BoundingBox(Parcel parcel) {
        this.corner1 = parcel.readParcelable(GeoPoint.class.getClassLoader());
        this.corner2 = parcel.readParcelable(GeoPoint.class.getClassLoader());
    }
}
