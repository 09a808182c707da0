/*
 * Models one parking lot as a tree of Parcelable value objects. The lot holds an id, a name,
 * coordinates, a StaticContent with descriptive data (address, photos, gates, opening hours,
 * payment methods, pricing) and a DynamicContent with a CurrentCapacity snapshot. Coded values are
 * stored raw and turned into enums only when a getter is called, through each enum's fromValue,
 * which falls back to UNKNOWN for any unmatched input. Every class writes its fields to a Parcel
 * in one fixed order and reads them back in that same order through its protected Parcel
 * constructor, reached through its CREATOR. Nested objects go through writeParcelable or
 * writeTypedList, so a whole lot round-trips in one call. Fields never assigned keep sentinel
 * defaults (Integer.MIN_VALUE, NaN); int getters return these as they are, and enum getters map
 * them to UNKNOWN.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.ParcelableUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Root of the model; it is not final, unlike the nested classes. Its equals and hashCode cover all
 * six fields, so two lots with the same id but different live capacity data are unequal.
 */
public class ParkingLot implements Parcelable {

    /**
     * Integer.MIN_VALUE marks an id that was never assigned; getId returns it unchanged, so
     * callers must test for it themselves.
     */
    @c(a = "id")
    private int id = Integer.MIN_VALUE;
    @c(a = "name")
    private String name;
    /**
     * NaN marks a missing coordinate. getGeoPoint checks for it, but getLatitude, getLongitude and
     * getDistance do not.
     */
    @c(a = "latitude")
    private double latitude = Double.NaN;
    @c(a = "longitude")
    private double longitude = Double.NaN;
    /**
     * Null unless set; the Parcel round trip keeps null because writeParcelable writes a null
     * marker that readParcelable turns back into null.
     */
    @c(a = "staticContent")
    private StaticContent staticContent;
    @c(a = "dynamicContent")
    private DynamicContent dynamicContent;

    /**
     * Private, so outside code cannot create an empty lot with new; such an instance would keep
     * the sentinel defaults from the field initializers.
     */
    private ParkingLot() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, string name, two
     * doubles, then the two nested parcelables. Changing the order, or adding a field on only one
     * side, shifts every later read and yields wrong values or an exception. The class loaders let
     * readParcelable find the nested classes' CREATOR fields.
     */
    protected ParkingLot(final Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.staticContent = in.readParcelable(StaticContent.class.getClassLoader());
        this.dynamicContent = in.readParcelable(DynamicContent.class.getClassLoader());
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to the nested writeParcelable calls so they see the same write
     * context as this object.
     */
    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeParcelable(this.staticContent, flags);
        dest.writeParcelable(this.dynamicContent, flags);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Returns null when either coordinate is NaN, for example a lot with latitude set but
     * longitude left at its default; otherwise it builds a new GeoPoint on each call.
     */
    public GeoPoint getGeoPoint() {
        return (Double.isNaN(this.latitude) || Double.isNaN(this.longitude)) ? null
            : new GeoPoint(this.latitude, this.longitude);
    }

    /**
     * Gets the distance in kilometres from GeoUtils.distanceKM, then converts it to the unit
     * chosen in UserPreferences. With METERS, 1.2 km becomes 1200.0; with any other setting the
     * value goes through GeoUtils.kmToMI. The argument from must not be null, since its
     * coordinates are read directly.
     */
    public double getDistance(final GeoPoint from) {
        final double distance = GeoUtils.distanceKM(from.getLatitude(), from.getLongitude(), this.latitude, this.getLongitude());
        return (UserPreferences.getSettingUnits() == UserPreferences.Unit.METERS) ? (distance * 1000.0)
            : GeoUtils.kmToMI(distance);
    }

    /**
     * Null unless set, so callers must check it before reading nested descriptive data.
     */
    public StaticContent getStaticContent() {
        return this.staticContent;
    }

    public DynamicContent getDynamicContent() {
        return this.dynamicContent;
    }

    /**
     * Compares all six fields. Double.compare treats two NaN coordinates as equal, so two lots
     * with missing coordinates and otherwise equal fields are equal; it also tells 0.0 apart from
     * -0.0. The getClass check means a subclass instance never equals a plain ParkingLot.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }

        final ParkingLot that = (ParkingLot) o;

        if ((this.id != that.id) || (Double.compare(that.latitude, this.latitude) != 0)
            || (Double.compare(that.longitude, this.longitude) != 0)) {
            return false;
        }
        // Two null names match, while a null and a non-null name do not; the same pattern guards
        // every object field below and in the nested classes.
        if ((this.name != null) ? !this.name.equals(that.name) : (that.name != null)) {
            return false;
        }
        if ((this.staticContent != null) ? !this.staticContent.equals(that.staticContent) : (that.staticContent != null)) {
            return false;
        }
        // The double negation returns true only when both dynamicContent values are null or are
        // equal.
        return !((this.dynamicContent != null) ? !this.dynamicContent.equals(that.dynamicContent) : (that.dynamicContent != null));
    }

    /**
     * Combines the same fields that equals compares, using the usual multiply-by-31 scheme, so
     * equal lots hash alike. A null field adds 0.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = this.id;
        result = (31 * result) + ((this.name != null) ? this.name.hashCode() : 0);
        // doubleToLongBits maps every NaN to one bit pattern, so lots without coordinates hash
        // alike, matching equals. The long is folded to an int by XOR-ing its high and low halves.
        temp = Double.doubleToLongBits(this.latitude);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.longitude);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        result = (31 * result) + ((this.staticContent != null) ? this.staticContent.hashCode() : 0);
        result = (31 * result) + ((this.dynamicContent != null) ? this.dynamicContent.hashCode() : 0);
        return result;
    }

    /**
     * Uses getClass().getSimpleName(), so a subclass shows its own name; nested objects print
     * through their own toString.
     */
    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + " = {" + "id=" + this.id + ", name='" + this.name + '\'' + ", latitude="
            + this.latitude + ", longitude=" + this.longitude + ", staticContent=" + this.staticContent + ", dynamicContent="
            + this.dynamicContent + '}';
    }

    /**
     * Android rebuilds ParkingLot objects from a Parcel through this public static CREATOR;
     * newArray lets typed arrays of lots be read.
     */
    public static final Creator<ParkingLot> CREATOR = new Creator<ParkingLot>() {
        @Override
        public final ParkingLot createFromParcel(final Parcel source) {
            return new ParkingLot(source);
        }

        @Override
        public final ParkingLot[] newArray(final int size) {
            return new ParkingLot[size];
        }
    };

    /**
     * Occupancy state codes, held as an int in CurrentCapacity.fillState and mapped back through
     * fromValue.
     */
    public enum ParkingStatus {

        UNKNOWN(0),
        FULL(1),
        BUSY(2),
        VACANT(3),
        CLOSED(4),
        NO_PARKING_ALLOWED(5),
        SPECIAL_CONDITIONS_APPLY(6);

        private final int value;

        private ParkingStatus(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Linear scan over all constants. Any code without a constant, including the
         * Integer.MIN_VALUE default in CurrentCapacity, yields UNKNOWN, as does 0 itself. For
         * example, 3 gives VACANT and 9 gives UNKNOWN.
         */
        public static ParkingStatus fromValue(final int value) {
            for (final ParkingStatus status : ParkingStatus.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }

            return ParkingStatus.UNKNOWN;
        }
    }

    /**
     * Trend codes from CurrentCapacity.tendency, running from 1 (filling quickly) to 7 (emptying
     * quickly), with 4 meaning no change.
     */
    public enum Tendency {
        UNKNOWN(0),
        FILLING_QUICKLY(1),
        FILLING(2),
        FILLING_SLOWLY(3),
        UNCHANGING(4),
        EMPTYING_SLOWLY(5),
        EMPTYING(6),
        EMPTYING_QUICKLY(7);

        private final int value;

        private Tendency(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Same fallback as ParkingStatus.fromValue: 6 gives EMPTYING, while -1 or
         * Integer.MIN_VALUE give UNKNOWN.
         */
        public static Tendency fromValue(final int value) {
            for (final Tendency tendency : Tendency.values()) {
                if (tendency.getValue() == value) {
                    return tendency;
                }
            }

            return Tendency.UNKNOWN;
        }
    }

    /**
     * Gate kinds keyed by lowercase strings, decoded by GateInformation.getType.
     */
    public enum GateType {
        UNKNOWN("unknown"),
        VEHICLE_ENTRANCE("vehicleentrance"),
        VEHICLE_EXIT("vehicleexit"),
        VEHICLE_RENTAL_RETURN("vehiclerentalreturn"),
        VEHICLE_EXIT_AND_ENTRANCE("vehicleexitandentrance"),
        PEDESTRIAN_ENTRANCE("pedestrianentrance"),
        PEDESTRIAN_EXIT("pedestrianexit");

        private final String value;

        private GateType(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Case-insensitive match on the string value, so "VehicleExit" gives VEHICLE_EXIT. A null
         * value matches nothing because equalsIgnoreCase(null) is false, so it yields UNKNOWN
         * rather than throwing.
         */
        public static GateType fromValue(final String value) {
            for (final GateType type : GateType.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            return GateType.UNKNOWN;
        }
    }

    /**
     * Reservation codes from CurrentCapacity.reservability.
     */
    public enum Reservability {
        UNKNOWN(0),
        PARTLY_RESERVABLE(1),
        RESERVABLE(2),
        NOT_RESERVABLE(3),
        RESERVATION_REQUIRED(4);

        private final int value;

        private Reservability(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Maps 2 to RESERVABLE; 0, negative codes and codes above 4 give UNKNOWN.
         */
        public static Reservability fromValue(final int value) {
            for (final Reservability reservability : Reservability.values()) {
                if (reservability.getValue() == value) {
                    return reservability;
                }
            }

            return Reservability.UNKNOWN;
        }
    }

    /**
     * Kinds of time rule, read through OpeningHours.getType.
     */
    public enum OpeningHoursType {

        UNKNOWN("unknown"),
        ENTRY_HOURS("entryhours"),
        EXIT_HOURS("exithours"),
        MAXIMUM_STAY_TIME("maximumstaytime");

        private final String value;

        private OpeningHoursType(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Same case-insensitive rule as GateType.fromValue: "ExitHours" gives EXIT_HOURS, and null
         * or unmatched text gives UNKNOWN.
         */
        public static OpeningHoursType fromValue(final String value) {
            for (final OpeningHoursType type : OpeningHoursType.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            return OpeningHoursType.UNKNOWN;
        }
    }

    /**
     * Lot layouts, read through Specification.getType. Input must match each value string as it
     * stands, so MULTISTORY is reached by "multistorey" in any letter case, not by "multistory".
     */
    public enum ParkingType {
        UNKNOWN("unknown"),
        SPECIAL("special"),
        OPEN_SPACE("openspace"),
        MULTISTORY("multistorey"),
        UNDERGROUND("underground"),
        COVERED("covered"),
        NESTED("nested"),
        FIELD("field"),
        ROADSIDE("roadside"),
        DROP_OFF_WITH_VALET("dropoffwithvalet"),
        DROP_OFF_MECHANICAL("dropoffmechanical"),
        HIGHWAY("highway"),
        PARK_AND_RIDE("parkandride"),
        CARPOOL("carpool"),
        CAMPGROUND("campground"),
        PARKING_ZONE("parkingzone"),
        DOWNTOWN("downtown"),
        TEMPORARY("temporary"),
        KISS_AND_RIDE("kissandride");

        private final String value;

        private ParkingType(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Scans constants in declaration order and returns the first case-insensitive match; null
         * gives UNKNOWN.
         */
        public static ParkingType fromValue(final String value) {
            for (final ParkingType type : ParkingType.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            return ParkingType.UNKNOWN;
        }
    }

    /**
     * Payment kinds mapped from the raw strings in PaymentMethods. RFID stores its value in
     * capitals, but matching ignores case, so "rfid" also maps to it.
     */
    public enum PaymentMethodType {
        UNKNOWN("unknown"),
        CASH("cash"),
        CREDIT_CARD("creditcard"),
        ELECTRONIC_SETTLEMENT("electronicsettlement"),
        TICKET("ticket"),
        TOKEN("token"),
        DIRECT_CASH_TRANSFER("directcashtransfer"),
        RFID("RFID"),
        PREPAY_CARD("prepaycard"),
        MOBILE_PHONE("mobilephone"),
        SMARTCARD("smartcard");

        private final String value;

        private PaymentMethodType(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Null or unmatched strings give UNKNOWN, so PaymentMethods.getMethods never puts null
         * into its result.
         */
        public static PaymentMethodType fromValue(final String value) {
            for (final PaymentMethodType type : PaymentMethodType.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            return PaymentMethodType.UNKNOWN;
        }
    }

    /**
     * Postal and phone details of a lot, reached through Information.getAddress. All six fields
     * are plain strings that may be null, and they pass through the Parcel in declaration order.
     */
    public static final class Address implements Parcelable {

        @c(a = "street")
        private String street;
        @c(a = "city")
        private String city;
        @c(a = "state")
        private String state;
        @c(a = "zipCode")
        private String zipCode;
        @c(a = "country")
        private String country;
        @c(a = "phoneNumber")
        private String phoneNumber;

        private Address() {}

        /**
         * Reads the six strings in the same order writeToParcel writes them; readString returns
         * null where null was written.
         */
        protected Address(final Parcel in) {
            this.street = in.readString();
            this.city = in.readString();
            this.state = in.readString();
            this.zipCode = in.readString();
            this.country = in.readString();
            this.phoneNumber = in.readString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.street);
            dest.writeString(this.city);
            dest.writeString(this.state);
            dest.writeString(this.zipCode);
            dest.writeString(this.country);
            dest.writeString(this.phoneNumber);
        }

        public final String getStreet() {
            return this.street;
        }

        public final String getCity() {
            return this.city;
        }

        public final String getState() {
            return this.state;
        }

        public final String getZipCode() {
            return this.zipCode;
        }

        public final String getCountry() {
            return this.country;
        }

        public final String getPhoneNumber() {
            return this.phoneNumber;
        }

        /**
         * Field-by-field equality over all six strings, with null matching only null, in the same
         * field order hashCode uses.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final Address address = (Address) o;

            if ((this.street != null) ? !this.street.equals(address.street) : (address.street != null)) {
                return false;
            }
            if ((this.city != null) ? !this.city.equals(address.city) : (address.city != null)) {
                return false;
            }
            if ((this.state != null) ? !this.state.equals(address.state) : (address.state != null)) {
                return false;
            }
            if ((this.zipCode != null) ? !this.zipCode.equals(address.zipCode) : (address.zipCode != null)) {
                return false;
            }
            if ((this.country != null) ? !this.country.equals(address.country) : (address.country != null)) {
                return false;
            }
            return !((this.phoneNumber != null) ? !this.phoneNumber.equals(address.phoneNumber) : (address.phoneNumber != null));
        }

        /**
         * Hash over the same six fields as equals. A null field adds 0, so an Address with every
         * field null hashes to 0.
         */
        @Override
        public final int hashCode() {
            int result;
            result = (this.street != null) ? this.street.hashCode() : 0;
            result = (31 * result) + ((this.city != null) ? this.city.hashCode() : 0);
            result = (31 * result) + ((this.state != null) ? this.state.hashCode() : 0);
            result = (31 * result) + ((this.zipCode != null) ? this.zipCode.hashCode() : 0);
            result = (31 * result) + ((this.country != null) ? this.country.hashCode() : 0);
            result = (31 * result) + ((this.phoneNumber != null) ? this.phoneNumber.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return Address.class.getSimpleName() + " = {" + "street='" + this.street + '\'' + ", city='" + this.city + '\''
                + ", state='" + this.state + '\'' + ", zipCode='" + this.zipCode + '\'' + ", country='" + this.country + '\''
                + ", phoneNumber='" + this.phoneNumber + '\'' + '}';
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public final Address createFromParcel(final Parcel source) {
                return new Address(source);
            }

            @Override
            public final Address[] newArray(final int size) {
                return new Address[size];
            }
        };
    }

    /**
     * A lot picture given by a MIME type and a source string; both may be null.
     */
    public static final class Photo implements Parcelable {

        @c(a = "mimeType")
        private String mimeType;
        @c(a = "src")
        private String src;

        private Photo() {}

        /**
         * Reads mimeType first, then src, matching writeToParcel.
         */
        protected Photo(final Parcel in) {
            this.mimeType = in.readString();
            this.src = in.readString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.mimeType);
            dest.writeString(this.src);
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        public final String getSource() {
            return this.src;
        }

        /**
         * Equal when both strings match, with null matching only null.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final Photo photo = (Photo) o;

            if ((this.mimeType != null) ? !this.mimeType.equals(photo.mimeType) : (photo.mimeType != null)) {
                return false;
            }
            return !((this.src != null) ? !this.src.equals(photo.src) : (photo.src != null));
        }

        @Override
        public final int hashCode() {
            int result;
            result = (this.mimeType != null) ? this.mimeType.hashCode() : 0;
            result = (31 * result) + ((this.src != null) ? this.src.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return Photo.class.getSimpleName() + " = {" + "mimeType='" + this.mimeType + '\'' + ", src='" + this.src + '\'' + '}';
        }

        public static final Creator<Photo> CREATOR = new Creator<Photo>() {
            @Override
            public final Photo createFromParcel(final Parcel source) {
                return new Photo(source);
            }

            @Override
            public final Photo[] newArray(final int size) {
                return new Photo[size];
            }
        };
    }

    /**
     * Descriptive data held by StaticContent: name, address, operator names and photos. Unlike the
     * other nested classes, its no-argument constructor is public.
     */
    public static final class Information implements Parcelable {

        @c(a = "name")
        private String name;
        @c(a = "address")
        private Address address;
        @c(a = "operator")
        private List<String> operators;
        @c(a = "photo")
        private List<Photo> photos;

        public Information() {}

        /**
         * createStringArrayList and createTypedArrayList return new lists, or null where
         * writeStringList or writeTypedList wrote a null list, so null operators or photos survive
         * the round trip.
         */
        protected Information(final Parcel in) {
            this.name = in.readString();
            this.address = in.readParcelable(Address.class.getClassLoader());
            this.operators = in.createStringArrayList();
            // Photo.CREATOR builds each element, so Photo's Parcel layout must stay in step with
            // this list.
            this.photos = in.createTypedArrayList(Photo.CREATOR);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.address, flags);
            dest.writeStringList(this.operators);
            dest.writeTypedList(this.photos);
        }

        public final String getName() {
            return this.name;
        }

        public final Address getAddress() {
            return this.address;
        }

        /**
         * Returns the stored list itself, so changes made by the caller change this object and its
         * hashCode.
         */
        public final List<String> getOperators() {
            return this.operators;
        }

        public final List<Photo> getPhotos() {
            return this.photos;
        }

        /**
         * List.equals compares elements in order, so the same photos in a different order make two
         * objects unequal.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final Information that = (Information) o;

            if ((this.name != null) ? !this.name.equals(that.name) : (that.name != null)) {
                return false;
            }
            if ((this.address != null) ? !this.address.equals(that.address) : (that.address != null)) {
                return false;
            }
            if ((this.operators != null) ? !this.operators.equals(that.operators) : (that.operators != null)) {
                return false;
            }
            return !((this.photos != null) ? !this.photos.equals(that.photos) : (that.photos != null));
        }

        @Override
        public final int hashCode() {
            int result;
            result = (this.name != null) ? this.name.hashCode() : 0;
            result = (31 * result) + ((this.address != null) ? this.address.hashCode() : 0);
            result = (31 * result) + ((this.operators != null) ? this.operators.hashCode() : 0);
            result = (31 * result) + ((this.photos != null) ? this.photos.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return Information.class.getSimpleName() + " = {" + "name='" + this.name + '\'' + ", address=" + this.address
                + ", operators=" + this.operators + ", photos=" + this.photos + '}';
        }

        public static final Creator<Information> CREATOR = new Creator<Information>() {
            @Override
            public final Information createFromParcel(final Parcel source) {
                return new Information(source);
            }

            @Override
            public final Information[] newArray(final int size) {
                return new Information[size];
            }
        };
    }

    /**
     * One gate of a lot: a raw type string plus its own coordinates, which default to NaN.
     */
    public static final class GateInformation implements Parcelable {

        @c(a = "type")
        private String type;
        @c(a = "latitude")
        private double latitude = Double.NaN;
        @c(a = "longitude")
        private double longitude = Double.NaN;

        private GateInformation() {}

        /**
         * Reads type, then latitude, then longitude, the same order writeToParcel uses.
         */
        protected GateInformation(final Parcel in) {
            this.type = in.readString();
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.type);
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        /**
         * Converts on each call; null or unknown text gives GateType.UNKNOWN.
         */
        public final GateType getType() {
            return GateType.fromValue(this.type);
        }

        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        /**
         * Compares the raw type string, not the GateType, so "VehicleExit" and "vehicleexit" are
         * unequal even though getType returns VEHICLE_EXIT for both. Double.compare lets NaN
         * coordinates match.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final GateInformation that = (GateInformation) o;

            if ((Double.compare(that.latitude, this.latitude) != 0) || (Double.compare(that.longitude, this.longitude) != 0)) {
                return false;
            }
            return !((this.type != null) ? !this.type.equals(that.type) : (that.type != null));
        }

        /**
         * doubleToLongBits gives every NaN one pattern, keeping the hash consistent with equals
         * for gates without coordinates.
         */
        @Override
        public final int hashCode() {
            int result;
            long temp;
            result = (this.type != null) ? this.type.hashCode() : 0;
            temp = Double.doubleToLongBits(this.latitude);
            result = (31 * result) + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(this.longitude);
            result = (31 * result) + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public final String toString() {
            return GateInformation.class.getSimpleName() + " = {" + "type='" + this.type + '\'' + ", latitude=" + this.latitude
                + ", longitude=" + this.longitude + '}';
        }

        public static final Creator<GateInformation> CREATOR = new Creator<GateInformation>() {
            @Override
            public final GateInformation createFromParcel(final Parcel source) {
                return new GateInformation(source);
            }

            @Override
            public final GateInformation[] newArray(final int size) {
                return new GateInformation[size];
            }
        };
    }

    /**
     * Physical description held by StaticContent: the gate list, a raw layout type and a capacity,
     * where Integer.MIN_VALUE means the capacity was not given.
     */
    public static final class Specification implements Parcelable {

        @c(a = "gateInfo")
        private List<GateInformation> gateInfo;
        @c(a = "type")
        private String type;
        @c(a = "capacity")
        private int capacity = Integer.MIN_VALUE;

        private Specification() {}

        /**
         * The gate list comes first and is built element by element by GateInformation.CREATOR;
         * the order must match writeToParcel.
         */
        protected Specification(final Parcel in) {
            this.gateInfo = in.createTypedArrayList(GateInformation.CREATOR);
            this.type = in.readString();
            this.capacity = in.readInt();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeTypedList(this.gateInfo);
            dest.writeString(this.type);
            dest.writeInt(this.capacity);
        }

        public final List<GateInformation> getGateInformation() {
            return this.gateInfo;
        }

        /**
         * Converts on each call; null or unmatched text gives ParkingType.UNKNOWN.
         */
        public final ParkingType getType() {
            return ParkingType.fromValue(this.type);
        }

        /**
         * Returns Integer.MIN_VALUE when no capacity was set, so callers need to test for it
         * before doing arithmetic.
         */
        public final int getCapacity() {
            return this.capacity;
        }

        /**
         * Compares capacity first. gateInfo uses List.equals, so gate order matters, and type is
         * compared as raw text.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final Specification that = (Specification) o;

            if (this.capacity != that.capacity) {
                return false;
            }
            if ((this.gateInfo != null) ? !this.gateInfo.equals(that.gateInfo) : (that.gateInfo != null)) {
                return false;
            }
            return !((this.type != null) ? !this.type.equals(that.type) : (that.type != null));
        }

        /**
         * Integer.MIN_VALUE capacity is added like any other int; overflow in the 31-based sum
         * wraps silently, which does not affect hashing.
         */
        @Override
        public final int hashCode() {
            int result;
            result = (this.gateInfo != null) ? this.gateInfo.hashCode() : 0;
            result = (31 * result) + ((this.type != null) ? this.type.hashCode() : 0);
            result = (31 * result) + this.capacity;
            return result;
        }

        @Override
        public final String toString() {
            return Specification.class.getSimpleName() + " = {" + "gateInfo=" + this.gateInfo + ", type='" + this.type + '\''
                + ", capacity=" + this.capacity + '}';
        }

        public static final Creator<Specification> CREATOR = new Creator<Specification>() {
            @Override
            public final Specification createFromParcel(final Parcel source) {
                return new Specification(source);
            }

            @Override
            public final Specification[] newArray(final int size) {
                return new Specification[size];
            }
        };
    }

    /**
     * A time rule for a lot: a raw type string and free-form notes.
     */
    public static final class OpeningHours implements Parcelable {

        @c(a = "openingHoursType")
        private String type;
        @c(a = "notes")
        private String notes;

        private OpeningHours() {}

        /**
         * Reads type, then notes, as writeToParcel writes them.
         */
        protected OpeningHours(final Parcel in) {
            this.type = in.readString();
            this.notes = in.readString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.type);
            dest.writeString(this.notes);
        }

        /**
         * Null or unmatched text gives OpeningHoursType.UNKNOWN.
         */
        public final OpeningHoursType getType() {
            return OpeningHoursType.fromValue(this.type);
        }

        public final String getNotes() {
            return this.notes;
        }

        /**
         * Compares the raw strings, so type text that differs only in letter case makes two
         * objects unequal even though getType returns the same constant.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (getClass() != o.getClass())) {
                return false;
            }

            final OpeningHours openingHours = (OpeningHours) o;

            if ((this.type != null) ? !this.type.equals(openingHours.type) : (openingHours.type != null)) {
                return false;
            }
            return !((this.notes != null) ? !this.notes.equals(openingHours.notes) : (openingHours.notes != null));
        }

        @Override
        public final int hashCode() {
            int result;
            result = (this.type != null) ? this.type.hashCode() : 0;
            result = (31 * result) + ((this.notes != null) ? this.notes.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return OpeningHours.class.getSimpleName() + " = {" + "type='" + this.type + '\'' + ", notes='" + this.notes + '\''
                + '}';
        }

        public static final Creator<OpeningHours> CREATOR = new Creator<OpeningHours>() {
            @Override
            public final OpeningHours createFromParcel(final Parcel source) {
                return new OpeningHours(source);
            }

            @Override
            public final OpeningHours[] newArray(final int size) {
                return new OpeningHours[size];
            }
        };
    }

    /**
     * One price entry of a lot: the duration it applies to, an amount, a currency, a flag telling
     * whether the amount was given, and notes.
     */
    public static final class PricingPayment implements Parcelable {

        @c(a = "time")
        private ParkingTime time;
        /**
         * The int Integer.MIN_VALUE widens to the float -2.14748365E9 and marks an amount that was
         * not given. isPriceAvailable reports amountSpecified, not a check on this value.
         */
        @c(a = "amount")
        private float amount = Integer.MIN_VALUE;
        @c(a = "currencyType")
        private String currency;
        /**
         * Defaults to false, so an entry is reported as having no price unless this flag is set.
         */
        @c(a = "amountSpecified")
        private boolean amountSpecified;
        @c(a = "notes")
        private String notes;

        private PricingPayment() {}

        /**
         * The Parcel order here is time, amount, amountSpecified, currency, notes. This differs
         * from the field declaration order but matches writeToParcel, so both sides must change
         * together.
         */
        protected PricingPayment(final Parcel in) {
            this.time = in.readParcelable(ParkingTime.class.getClassLoader());
            this.amount = in.readFloat();
            // ParcelableUtils.readBoolean must read the same encoding that
            // ParcelableUtils.writeBoolean writes in writeToParcel.
            this.amountSpecified = ParcelableUtils.readBoolean(in);
            this.currency = in.readString();
            this.notes = in.readString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeParcelable(this.time, flags);
            dest.writeFloat(this.amount);
            ParcelableUtils.writeBoolean(dest, this.amountSpecified);
            dest.writeString(this.currency);
            dest.writeString(this.notes);
        }

        public final ParkingTime getTime() {
            return this.time;
        }

        public final float getAmount() {
            return this.amount;
        }

        /**
         * Reports the amountSpecified flag only; it does not compare amount with its default.
         */
        public final boolean isPriceAvailable() {
            return this.amountSpecified;
        }

        public final String getCurrency() {
            return this.currency;
        }

        public final String getNotes() {
            return this.notes;
        }

        /**
         * Float.compare treats NaN amounts as equal and tells 0.0f apart from -0.0f.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final PricingPayment that = (PricingPayment) o;

            if ((Float.compare(that.amount, this.amount) != 0) || (this.amountSpecified != that.amountSpecified)) {
                return false;
            }
            if ((this.time != null) ? !this.time.equals(that.time) : (that.time != null)) {
                return false;
            }
            if ((this.currency != null) ? !this.currency.equals(that.currency) : (that.currency != null)) {
                return false;
            }
            return !((this.notes != null) ? !this.notes.equals(that.notes) : (that.notes != null));
        }

        @Override
        public final int hashCode() {
            int result;
            result = (this.time != null) ? this.time.hashCode() : 0;
            // The test amount != +0.0f is false for both 0.0f and -0.0f, so both zeros hash to 0.
            // equals keeps those two apart, and equal objects still hash alike.
            result = (31 * result) + ((this.amount != +0.0f) ? Float.floatToIntBits(this.amount) : 0);
            result = (31 * result) + (this.amountSpecified ? 1 : 0);
            result = (31 * result) + ((this.currency != null) ? this.currency.hashCode() : 0);
            result = (31 * result) + ((this.notes != null) ? this.notes.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return PricingPayment.class.getSimpleName() + " = {" + "time=" + this.time + ", amount=" + this.amount
                + ", amountSpecified=" + this.amountSpecified + ", currency='" + this.currency + '\'' + ", notes='" + this.notes
                + '\'' + '}';
        }

        public static final Creator<PricingPayment> CREATOR = new Creator<PricingPayment>() {
            @Override
            public final PricingPayment createFromParcel(final Parcel source) {
                return new PricingPayment(source);
            }

            @Override
            public final PricingPayment[] newArray(final int size) {
                return new PricingPayment[size];
            }
        };
    }

    /**
     * Wrapper around a ParkingDuration that gives the time a PricingPayment covers; duration may
     * be null.
     */
    public static final class ParkingTime implements Parcelable {

        @c(a = "duration")
        private ParkingDuration duration;

        private ParkingTime() {}

        /**
         * A null duration written by writeParcelable reads back as null.
         */
        protected ParkingTime(final Parcel in) {
            this.duration = in.readParcelable(ParkingDuration.class.getClassLoader());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeParcelable(this.duration, flags);
        }

        public final ParkingDuration getDuration() {
            return this.duration;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final ParkingTime that = (ParkingTime) o;

            return !((this.duration != null) ? !this.duration.equals(that.duration) : (that.duration != null));
        }

        /**
         * A null duration hashes to 0, matching equals, where two null durations count as equal.
         */
        @Override
        public final int hashCode() {
            return (this.duration != null) ? this.duration.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return ParkingTime.class.getSimpleName() + " = {" + "duration=" + this.duration + '}';
        }

        public static final Creator<ParkingTime> CREATOR = new Creator<ParkingTime>() {
            @Override
            public final ParkingTime createFromParcel(final Parcel source) {
                return new ParkingTime(source);
            }

            @Override
            public final ParkingTime[] newArray(final int size) {
                return new ParkingTime[size];
            }
        };
    }

    /**
     * A whole number of hours. It defaults to 0 rather than a sentinel, so a missing value cannot
     * be told apart from zero hours.
     */
    public static final class ParkingDuration implements Parcelable {

        @c(a = "hours")
        private int hours;

        private ParkingDuration() {}

        protected ParkingDuration(final Parcel in) {
            this.hours = in.readInt();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.hours);
        }

        public final int getHours() {
            return this.hours;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final ParkingDuration that = (ParkingDuration) o;

            return this.hours == that.hours;
        }

        /**
         * The hour count is its own hash, so 3 hours hashes to 3.
         */
        @Override
        public final int hashCode() {
            return this.hours;
        }

        @Override
        public final String toString() {
            return ParkingDuration.class.getSimpleName() + "= {" + "hours=" + this.hours + '}';
        }

        public static final Creator<ParkingDuration> CREATOR = new Creator<ParkingDuration>() {
            @Override
            public final ParkingDuration createFromParcel(final Parcel source) {
                return new ParkingDuration(source);
            }

            @Override
            public final ParkingDuration[] newArray(final int size) {
                return new ParkingDuration[size];
            }
        };
    }

    /**
     * Live occupancy snapshot: a timestamp string plus six int fields, each defaulting to
     * Integer.MIN_VALUE. fillState, tendency and reservability are decoded through ParkingStatus,
     * Tendency and Reservability.
     */
    public static final class CurrentCapacity implements Parcelable {

        /**
         * Stored as text and parsed only in getTimestamp.
         */
        @c(a = "timestampDataAquisition")
        private String timestamp;
        @c(a = "availableSpaces")
        private int availableSpaces = Integer.MIN_VALUE;
        @c(a = "parkingOccupancyPercentage")
        private int occupancyPercentage = Integer.MIN_VALUE;
        @c(a = "fillState")
        private int fillState = Integer.MIN_VALUE;
        @c(a = "fillStateRate")
        private int fillStateRate = Integer.MIN_VALUE;
        @c(a = "tendency")
        private int tendency = Integer.MIN_VALUE;
        @c(a = "reservability")
        private int reservability = Integer.MIN_VALUE;

        /**
         * Not written to the Parcel. The field initializer runs in both constructors, so every
         * instance, including one read from a Parcel, has its own formatter. The pattern has no
         * zone field, so text is read in the device's default time zone.
         */
        private transient SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        private CurrentCapacity() {}

        /**
         * Reads the string, then the six ints, in the order writeToParcel writes them. dateFormat
         * is not read; it comes from its initializer.
         */
        protected CurrentCapacity(final Parcel in) {
            this.timestamp = in.readString();
            this.availableSpaces = in.readInt();
            this.occupancyPercentage = in.readInt();
            this.fillState = in.readInt();
            this.fillStateRate = in.readInt();
            this.tendency = in.readInt();
            this.reservability = in.readInt();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.timestamp);
            dest.writeInt(this.availableSpaces);
            dest.writeInt(this.occupancyPercentage);
            dest.writeInt(this.fillState);
            dest.writeInt(this.fillStateRate);
            dest.writeInt(this.tendency);
            dest.writeInt(this.reservability);
        }

        /**
         * Returns null when the text is null, empty or unparsable, since ParseException is
         * swallowed. DateFormat.parse stops after the seconds field and ignores trailing text such
         * as fractional seconds or a zone suffix; it throws only when nothing at the start
         * matches.
         */
        public final Date getTimestamp() {
            Date timestamp = null;

            // TextUtils.isEmpty covers both null and "", so parse is never called with null.
            if (!TextUtils.isEmpty(this.timestamp)) {
                try {
                    timestamp = this.dateFormat.parse(this.timestamp);
                } catch (ParseException ignored) {}
            }

            return timestamp;
        }

        /**
         * Returned as stored; Integer.MIN_VALUE means the value was not given.
         */
        public final int getOccupancyPercentage() {
            return this.occupancyPercentage;
        }

        /**
         * Turns the raw code into a ParkingStatus: 1 gives FULL, and the unset default gives
         * UNKNOWN.
         */
        public final ParkingStatus getFillState() {
            return ParkingStatus.fromValue(this.fillState);
        }

        public final int getFillStateRate() {
            return this.fillStateRate;
        }

        public final Tendency getTendency() {
            return Tendency.fromValue(this.tendency);
        }

        public final Reservability getReservability() {
            return Reservability.fromValue(this.reservability);
        }

        /**
         * Compares the six ints first and the raw timestamp string last. dateFormat is not
         * compared, so it never makes two snapshots unequal.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final CurrentCapacity that = (CurrentCapacity) o;

            if ((this.availableSpaces != that.availableSpaces) || (this.occupancyPercentage != that.occupancyPercentage)
                || (this.fillState != that.fillState) || (this.fillStateRate != that.fillStateRate)
                || (this.tendency != that.tendency) || (this.reservability != that.reservability)) {
                return false;
            }
            return !((this.timestamp != null) ? !this.timestamp.equals(that.timestamp) : (that.timestamp != null));
        }

        /**
         * Hashes the same seven fields that equals compares and leaves dateFormat out, keeping the
         * two consistent.
         */
        @Override
        public final int hashCode() {
            int result;
            result = (this.timestamp != null) ? this.timestamp.hashCode() : 0;
            result = (31 * result) + this.availableSpaces;
            result = (31 * result) + this.occupancyPercentage;
            result = (31 * result) + this.fillState;
            result = (31 * result) + this.fillStateRate;
            result = (31 * result) + this.tendency;
            result = (31 * result) + this.reservability;
            return result;
        }

        /**
         * Also prints dateFormat, which appears as the formatter object's own toString.
         */
        @Override
        public final String toString() {
            return CurrentCapacity.class.getSimpleName() + " = {" + "timestamp='" + this.timestamp + '\'' + ", availableSpaces="
                + this.availableSpaces + ", occupancyPercentage=" + this.occupancyPercentage + ", fillState=" + this.fillState
                + ", fillStateRate=" + this.fillStateRate + ", tendency=" + this.tendency + ", reservability="
                + this.reservability + ", dateFormat=" + this.dateFormat + '}';
        }

        public static final Creator<CurrentCapacity> CREATOR = new Creator<CurrentCapacity>() {
            @Override
            public final CurrentCapacity createFromParcel(final Parcel source) {
                return new CurrentCapacity(source);
            }

            @Override
            public final CurrentCapacity[] newArray(final int size) {
                return new CurrentCapacity[size];
            }
        };
    }

    /**
     * Accepted payment kinds, stored as raw strings and converted on demand.
     */
    public static final class PaymentMethods implements Parcelable {

        @c(a = "paymentMethod")
        private String[] methods;

        private PaymentMethods() {}

        /**
         * createStringArray returns null where writeStringArray wrote a null array, so a missing
         * list survives the round trip.
         */
        protected PaymentMethods(final Parcel in) {
            this.methods = in.createStringArray();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeStringArray(this.methods);
        }

        /**
         * Builds a fresh array on each call, mapping every string in order: {"cash", "Cheque",
         * "CASH"} gives {CASH, UNKNOWN, CASH}, keeping duplicates and unknowns. A null array gives
         * an empty array rather than null.
         */
        public final PaymentMethodType[] getMethods() {
            final List<PaymentMethodType> paymentMethods = new ArrayList<PaymentMethodType>();

            if (this.methods != null) {
                for (final String method : this.methods) {
                    paymentMethods.add(PaymentMethodType.fromValue(method));
                }
            }

            // toArray with a presized array fills and returns that same array.
            return paymentMethods.toArray(new PaymentMethodType[paymentMethods.size()]);
        }

        /**
         * Arrays.equals compares the raw strings in order and treats two null arrays as equal, so
         * a difference in letter case makes two objects unequal.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final PaymentMethods that = (PaymentMethods) o;

            return Arrays.equals(this.methods, that.methods);
        }

        @Override
        public final int hashCode() {
            // Arrays.hashCode gives the same hash for arrays that Arrays.equals deems equal.
            return (this.methods != null) ? Arrays.hashCode(this.methods) : 0;
        }

        @Override
        public final String toString() {
            return PaymentMethods.class.getSimpleName() + " = {" + "methods=" + Arrays.toString(this.methods) + '}';
        }

        public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
            @Override
            public final PaymentMethods createFromParcel(final Parcel source) {
                return new PaymentMethods(source);
            }

            @Override
            public final PaymentMethods[] newArray(final int size) {
                return new PaymentMethods[size];
            }
        };
    }

    /**
     * Descriptive data of a lot, held apart from the live data in DynamicContent: geometry text,
     * information, specification, opening hours, payment methods and a pricing list.
     */
    public static final class StaticContent implements Parcelable {

        @c(a = "geometry")
        private String geometry;
        @c(a = "parkingInfo")
        private Information information;
        @c(a = "parkingSpecification")
        private Specification specification;
        @c(a = "openingHours")
        private OpeningHours openingHours;
        @c(a = "paymentMethods")
        private PaymentMethods paymentMethods;
        @c(a = "pricingPayments")
        private List<PricingPayment> pricing;

        private StaticContent() {}

        /**
         * Reads in the order writeToParcel writes: the geometry string, four nested parcelables,
         * then the pricing list built by PricingPayment.CREATOR.
         */
        protected StaticContent(final Parcel in) {
            this.geometry = in.readString();
            this.information = in.readParcelable(Information.class.getClassLoader());
            this.specification = in.readParcelable(Specification.class.getClassLoader());
            this.openingHours = in.readParcelable(OpeningHours.class.getClassLoader());
            this.paymentMethods = in.readParcelable(PaymentMethods.class.getClassLoader());
            this.pricing = in.createTypedArrayList(PricingPayment.CREATOR);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.geometry);
            dest.writeParcelable(this.information, flags);
            dest.writeParcelable(this.specification, flags);
            dest.writeParcelable(this.openingHours, flags);
            dest.writeParcelable(this.paymentMethods, flags);
            dest.writeTypedList(this.pricing);
        }

        public final String getGeometry() {
            return this.geometry;
        }

        public final Information getInformation() {
            return this.information;
        }

        public final Specification getSpecification() {
            return this.specification;
        }

        public final OpeningHours getOpeningHours() {
            return this.openingHours;
        }

        public final PaymentMethods getPaymentMethods() {
            return this.paymentMethods;
        }

        /**
         * Returns the stored list itself, or null unless one was set.
         */
        public final List<PricingPayment> getPricingPayment() {
            return this.pricing;
        }

        /**
         * Field-by-field equality with null matching only null; pricing uses List.equals, so entry
         * order matters.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final StaticContent that = (StaticContent) o;

            if ((this.geometry != null) ? !this.geometry.equals(that.geometry) : (that.geometry != null)) {
                return false;
            }
            if ((this.information != null) ? !this.information.equals(that.information) : (that.information != null)) {
                return false;
            }
            if ((this.specification != null) ? !this.specification.equals(that.specification) : (that.specification != null)) {
                return false;
            }
            if ((this.openingHours != null) ? !this.openingHours.equals(that.openingHours) : (that.openingHours != null)) {
                return false;
            }
            if ((this.paymentMethods != null) ? !this.paymentMethods.equals(that.paymentMethods)
                : (that.paymentMethods != null)) {
                return false;
            }
            return !((this.pricing != null) ? !this.pricing.equals(that.pricing) : (that.pricing != null));
        }

        @Override
        public final int hashCode() {
            int result;
            result = (this.geometry != null) ? this.geometry.hashCode() : 0;
            result = (31 * result) + ((this.information != null) ? this.information.hashCode() : 0);
            result = (31 * result) + ((this.specification != null) ? this.specification.hashCode() : 0);
            result = (31 * result) + ((this.openingHours != null) ? this.openingHours.hashCode() : 0);
            result = (31 * result) + ((this.paymentMethods != null) ? this.paymentMethods.hashCode() : 0);
            result = (31 * result) + ((this.pricing != null) ? this.pricing.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return StaticContent.class.getSimpleName() + " = {" + "geometry='" + this.geometry + '\'' + ", information="
                + this.information + ", specification=" + this.specification + ", openingHours=" + this.openingHours
                + ", paymentMethods=" + this.paymentMethods + ", pricing=" + this.pricing + '}';
        }

        public static final Creator<StaticContent> CREATOR = new Creator<StaticContent>() {
            @Override
            public final StaticContent createFromParcel(final Parcel source) {
                return new StaticContent(source);
            }

            @Override
            public final StaticContent[] newArray(final int size) {
                return new StaticContent[size];
            }
        };
    }

    /**
     * Changing data of a lot, holding only the CurrentCapacity snapshot.
     */
    public static final class DynamicContent implements Parcelable {

        @c(a = "currentCapacity")
        private CurrentCapacity currentCapacity;

        private DynamicContent() {}

        /**
         * A null currentCapacity written by writeToParcel reads back as null.
         */
        protected DynamicContent(final Parcel in) {
            this.currentCapacity = in.readParcelable(CurrentCapacity.class.getClassLoader());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            dest.writeParcelable(this.currentCapacity, flags);
        }

        public final CurrentCapacity getCurrentCapacity() {
            return this.currentCapacity;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if ((o == null) || (this.getClass() != o.getClass())) {
                return false;
            }

            final DynamicContent that = (DynamicContent) o;

            return !((this.currentCapacity != null) ? !this.currentCapacity.equals(that.currentCapacity)
                : (that.currentCapacity != null));
        }

        /**
         * A null snapshot hashes to 0; otherwise the hash is the snapshot's own.
         */
        @Override
        public final int hashCode() {
            return (this.currentCapacity != null) ? this.currentCapacity.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return DynamicContent.class.getSimpleName() + "= {" + "currentCapacity=" + this.currentCapacity + '}';
        }

        public static final Creator<DynamicContent> CREATOR = new Creator<DynamicContent>() {
            @Override
            public final DynamicContent createFromParcel(final Parcel source) {
                return new DynamicContent(source);
            }

            @Override
            public final DynamicContent[] newArray(final int size) {
                return new DynamicContent[size];
            }
        };
    }
}
