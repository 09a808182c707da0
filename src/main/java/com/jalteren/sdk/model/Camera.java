/*
 * Holds the data for one CCTV camera (id, name, view, license, status and geoPoint), with nested
 * License and Status types for the license terms and the service state. Camera, License and Status
 * each implement Parcelable: a CREATOR rebuilds an instance through a protected constructor, which
 * must read values in the same order that writeToParcel writes them. Camera writes its license,
 * status and geoPoint as nested parcelables, so each of those types controls its own part of the
 * parcel. In each type, equals and hashCode cover every field, and object fields are handled
 * null-safely. Camera compares and hashes its nested objects through their own equals and
 * hashCode.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

/**
 * CCTV camera
 */
public class Camera implements Parcelable {

    /**
     * Android's Parcelable contract looks up this public static CREATOR field by name.
     * createFromParcel passes the parcel to the protected constructor. newArray only allocates an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel parcel) {
            return new Camera(parcel);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };
    @c(a = "id")
    private long id;
    @c(a = "name")
    private String name;
    @c(a = "view")
    private String view;
    @c(a = "license")
    private License license;
    @c(a = "status")
    private Status status;
    @c(a = "point")
    private GeoPoint geoPoint;

    /**
     * Can't be instantiated directly
     */
    Camera() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: the id as a long, name and view
     * as strings, then license, status and geoPoint as parcelables. Swapping any two reads would
     * shift every later value into the wrong field. Each nested read passes that type's own class
     * loader so the parcel can rebuild it. A nested value written as null comes back as null.
     */
    protected Camera(final Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.view = parcel.readString();
        this.license = parcel.readParcelable(License.class.getClassLoader());
        this.status = parcel.readParcelable(Status.class.getClassLoader());
        this.geoPoint = parcel.readParcelable(GeoPoint.class.getClassLoader());
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The write order here is the parcel format, so a new field must go in at the same
        // position here and in the parcel constructor.
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.view);
        // The incoming flags are passed on unchanged, so each nested object writes itself under
        // the same conditions as this camera.
        parcel.writeParcelable(this.license, flags);
        parcel.writeParcelable(this.status, flags);
        parcel.writeParcelable(this.geoPoint, flags);
    }

    /**
     * Gets the Camera's ID.
     *
     * @return Long Value from the {@code id} field.
     */
    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Gets the camera view from the details.
     *
     * @return String Value from the {@code view} field.
     */
    public String getView() {
        return this.view;
    }

    /**
     * Gets the CCTV license associated with this camera's
     * location.
     *
     * @return {@link Camera.License} object associated with
     * this camera's CCTV data.
     */
    public License getLicense() {
        return this.license;
    }

    /**
     * Gets the camera's geo-coordinates
     *
     * @return The {@code geoPoint} field of the object.
     */
    public GeoPoint getGeoPoint() {
        return this.geoPoint;
    }

    public Status getStatus() {
        return this.status;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because classes are compared instead of using instanceof, an instance of a subclass
        // never equals a plain Camera, and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Camera camera = (Camera) o;

        // All six fields take part. Strings and nested objects are compared null-safely, so two
        // nulls match and a null never matches a non-null value. License and Status are compared
        // through their own equals.
        if (this.id != camera.id) {
            return false;
        }
        if (this.name != null ? !this.name.equals(camera.name) : camera.name != null) {
            return false;
        }
        if (this.view != null ? !this.view.equals(camera.view) : camera.view != null) {
            return false;
        }
        if (this.license != null ? !this.license.equals(camera.license) : camera.license != null) {
            return false;
        }
        if (this.status != null ? !this.status.equals(camera.status) : camera.status != null) {
            return false;
        }
        return this.geoPoint != null ? this.geoPoint.equals(camera.geoPoint) : camera.geoPoint == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For
        // example, id 4294967298 has high half 1 and low half 2, so it gives 2 ^ 1 = 3.
        int result = (int) (this.id ^ (this.id >>> 32));
        // Each later field is mixed in as 31 * result + hash, with null counting as 0. The hashed
        // fields are the same ones equals compares, so equal cameras share a hash code.
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.view != null ? this.view.hashCode() : 0);
        result = 31 * result + (this.license != null ? this.license.hashCode() : 0);
        result = 31 * result + (this.status != null ? this.status.hashCode() : 0);
        result = 31 * result + (this.geoPoint != null ? this.geoPoint.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested objects are printed through their own toString, and null fields print as null.
        return getClass().getSimpleName() + "= {"
                + "id=" + this.id
                + ", name='" + this.name + "'"
                + ", view='" + this.view + "'"
                + ", license=" + this.license
                + ", status=" + this.status
                + ", geoPoint=" + this.geoPoint
                + "}";
    }

    /**
     * Represents vendor's usage license information.
     */
    public static final class License implements Parcelable {

        /**
         * Rebuilds a License through its parcel constructor, which Camera's parcel constructor
         * relies on when it reads the license field.
         */
        public static final Creator<License> CREATOR = new Creator<License>() {
            @Override
            public License createFromParcel(final Parcel parcel) {
                return new License(parcel);
            }

            @Override
            public License[] newArray(final int size) {
                return new License[size];
            }
        };
        @c(a = "feeToEndUserProhibited")
        private boolean feeToEndUserProhibited;
        @c(a = "regionId")
        private String regionId;
        @c(a = "copyrightNotice")
        private String copyrightNotice;
        @c(a = "useWhileDriving")
        private boolean useWhileDriving;
        @c(a = "sublicenseProhibited")
        private boolean sublicenseProhibited;

        /**
         * Ensure instance of this class can never be instantiated directly.
         */
        License() {
        }

        protected License(final Parcel parcel) {
            this.useWhileDriving = ParcelableUtils.readBoolean(parcel);
            this.feeToEndUserProhibited = ParcelableUtils.readBoolean(parcel);
            this.sublicenseProhibited = ParcelableUtils.readBoolean(parcel);
            this.regionId = parcel.readString();
            this.copyrightNotice = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            ParcelableUtils.writeBoolean(dest, this.useWhileDriving);
            ParcelableUtils.writeBoolean(dest, this.feeToEndUserProhibited);
            ParcelableUtils.writeBoolean(dest, this.sublicenseProhibited);
            dest.writeString(this.regionId);
            dest.writeString(this.copyrightNotice);
        }

        /**
         * Verifies whether this camera's image may be used while driving.
         *
         * @return {@code true} if this camera's image may be used with a driving UX, otherwise {@code false}.
         */
        public boolean canUseWhileDriving() {
            return this.useWhileDriving;
        }

        /**
         * Verifies whether sublicensing of this camera's data is prohibited.
         *
         * @return {code true} if sublicensing is prohibited, otherwise {@code false}.
         */
        public boolean isSublicenseProhibited() {
            return this.sublicenseProhibited;
        }

        /**
         * Verifies whether charging the end user a fee for this camera's data is prohibited.
         *
         * @return {code true} if a fee to the end user is prohibited, otherwise {@code false}
         */
        public boolean isFreeToEndUserProhibited() {
            // Backed by the feeToEndUserProhibited field, which equals, hashCode and the parcel
            // format also use.
            return this.feeToEndUserProhibited;
        }

        public String getRegionId() {
            return this.regionId;
        }

        /**
         * Gets the copyright notice for this camera's imagery.
         *
         * @return Copyright notice to be displayed with this camera's imagery use.
         */
        public String getCopyrightNotice() {
            return this.copyrightNotice;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final License license = (License) o;

            // The three booleans are checked first, then the two strings null-safely, and all five
            // fields must match.
            if (this.useWhileDriving != license.useWhileDriving) {
                return false;
            }
            if (this.feeToEndUserProhibited != license.feeToEndUserProhibited) {
                return false;
            }
            if (this.sublicenseProhibited != license.sublicenseProhibited) {
                return false;
            }
            if (this.regionId != null ? !this.regionId.equals(license.regionId) : license.regionId != null) {
                return false;
            }
            return this.copyrightNotice != null ? this.copyrightNotice.equals(license.copyrightNotice) : license.copyrightNotice == null;
        }

        @Override
        public int hashCode() {
            // Each boolean contributes 1 or 0. For example, true, false, true with both strings
            // null gives 1, then 31, then 31 * 31 + 1 = 962, then 962 * 31 = 29822, and finally
            // 29822 * 31 = 924482.
            int result = (this.useWhileDriving ? 1 : 0);
            result = 31 * result + (this.feeToEndUserProhibited ? 1 : 0);
            result = 31 * result + (this.sublicenseProhibited ? 1 : 0);
            result = 31 * result + (this.regionId != null ? this.regionId.hashCode() : 0);
            result = 31 * result + (this.copyrightNotice != null ? this.copyrightNotice.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "= {"
                    + "useWhileDriving=" + this.useWhileDriving
                    + ", feeToEndUserProhibited=" + this.feeToEndUserProhibited
                    + ", sublicenseProhibited=" + this.sublicenseProhibited
                    + ", regionId='" + this.regionId + "'"
                    + ", copyrightNotice='" + this.copyrightNotice + "'"
                    + "}";
        }
    }

    /**
     * Holds a camera's update frequency and out-of-service flag. Its parcel order is outOfService
     * followed by updateFrequency, and the parcel constructor and writeToParcel must both keep
     * that order.
     */
    public static final class Status implements Parcelable {

        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override
            public Status createFromParcel(final Parcel parcel) {
                return new Status(parcel);
            }

            @Override
            public Status[] newArray(final int size) {
                return new Status[size];
            }
        };

        @c(a = "updateFreq")
        private long updateFrequency;
        @c(a = "outOfService")
        private boolean outOfService;

        Status() {
        }

        protected Status(final Parcel parcel) {
            this.outOfService = ParcelableUtils.readBoolean(parcel);
            this.updateFrequency = parcel.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            ParcelableUtils.writeBoolean(dest, this.outOfService);
            dest.writeLong(this.updateFrequency);
        }

        public long getUpdateFrequency() {
            return this.updateFrequency;
        }

        public boolean isOutOfService() {
            return this.outOfService;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final Status status = (Status) o;

            if (this.outOfService != status.outOfService) {
                return false;
            }
            // Both fields decide equality, matching the two fields that hashCode mixes below.
            return this.updateFrequency == status.updateFrequency;
        }

        @Override
        public int hashCode() {
            int result = this.outOfService ? 1 : 0;
            // The long update frequency is folded to 32 bits the same way as Camera's id, then
            // mixed with the outOfService bit.
            result = 31 * result + (int) (this.updateFrequency ^ (this.updateFrequency >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + " = {"
                    + "outOfService=" + this.outOfService
                    + ", updateFrequency=" + this.updateFrequency
                    + "}";
        }
    }
}
