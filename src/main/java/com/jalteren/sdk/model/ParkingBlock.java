/*
 * Models a parking block and its parking sections as read from JSON and carried in Android
 * Parcels. A block holds an id, static content (encoded geometry, street names, pay stations) and
 * a list of sections. Each section holds offsets, a side, static content (capacity, prices,
 * restrictions, zone) and dynamic occupancy. Wire strings are kept exactly as received and mapped
 * to enums lazily through fromValue lookups that fall back to OTHER or NONE; the geometry string
 * is decoded on first use and cached. Every Parcelable reads its fields in the same order it
 * writes them, and getters turn absent containers into null, empty-list or Integer.MIN_VALUE
 * results.
 */
package com.jalteren.sdk.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.google.gson.s;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a_2;
import com.google.gson.stream.b_2;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.ParcelableUtils;
import com.jalteren.sdk.utils.RouteCodec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Contains parking information and parking availability dynamic information per parking block.
 */
public class ParkingBlock implements Parcelable {

    /**
     * Enum for possible duration units.
     */
    public enum DurationUnit {
        /**
         * Each constant carries the text it is matched against; fromValue compares
         * case-insensitively, so the casing of these strings matters only for what toString
         * prints.
         */
        MINUTE("Minute"),
        HOUR("Hour"),
        OTHER("");

        /**
         * Wire text for the constant, returned by toString, so HOUR prints as "Hour" rather than
         * its constant name.
         */
        private String value;

        DurationUnit(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return getValue();
        }

        /**
         * Scans every constant with equalsIgnoreCase, so "hour" and "HOUR" both give HOUR.
         * Anything unmatched, including null because equalsIgnoreCase(null) is false, falls
         * through to OTHER, so this method never returns null.
         */
        public static DurationUnit fromValue(String v) {
            for (DurationUnit u : DurationUnit.values()) {
                if (u.getValue().equalsIgnoreCase(v)) {
                    return u;
                }
            }
            return OTHER;
        }
    }

    /**
     * Type adapter that reads a string wrapped in a JSON array into a single string and writes a non-empty string
     * back as a single-element array.
     */
    protected static final class JsonArrayToSingleStringAdapter extends s<String> {
        /**
         * Null or empty values take the early branch and return without any array being produced;
         * any other value goes out as a one-element array, for example "Main St" becomes ["Main
         * St"].
         */
        @Override
        public void write(b_2 out, String value) throws IOException {
            if (TextUtils.isEmpty(value)) {
                out.f();
                return;
            }
            // Array open, the single string, then array close; the close has to follow the value
            // or the written JSON would be left unbalanced.
            out.b();
            out.b(value);
            out.c();
        }

        @Override
        public String read(a_2 in) throws IOException {
            // A JSON null token is handled before any array entry, so a null field reads back as
            // null instead of failing where an opening bracket is expected.
            if (in.f() == JsonToken.NULL) {
                in.j();
                return null;
            }
            in.a(); // enter array
            // The array is taken to hold exactly one string between the brackets, so ["Main St"]
            // reads back as "Main St"; the exit step that follows expects the closing bracket
            // next.
            String result = in.h();
            in.b(); // exit array
            return result;
        }
    }

    /**
     * Type adapter that reads an Occupancy object wrapped in a JSON array and writes it back wrapped in an array.
     */
    protected static final class OccupancyTypeAdapter extends s<Occupancy> {
        /**
         * These key names are shared by write and by the switch in read, so a change to either key
         * must be made here to keep both directions matching.
         */
        private static final String NAME_BUCKET = "bucket";
        private static final String NAME_VALUE = "value";

        @Override
        public void write(b_2 out, Occupancy value) throws IOException {
            // A null occupancy leaves through the early branch, with no array or object wrapped
            // around it.
            if (value == null) {
                out.f();
                return;
            }
            // Opens the array, then the object, and closes them in reverse order, giving for
            // example [{"bucket":2,"value":40}] for Occupancy(2, 40).
            out.b();
            out.d();
            out.a(NAME_BUCKET).a(value.bucket);
            out.a(NAME_VALUE).a(value.value);
            out.e();
            out.c();
        }

        @Override
        public Occupancy read(a_2 in) throws IOException {
            if (in.f() == JsonToken.NULL) {
                in.j();
                return null;
            }
            in.a(); // consume array
            in.c(); // consume object
            // -1 is the default for whichever key is absent, so an input of [{"value":40}]
            // produces Occupancy(-1, 40).
            int bucket = -1;
            int value = -1;
            // Visits the keys in whatever order they arrive; a key that appears twice overwrites
            // the number taken from its first occurrence.
            while (in.e()) {
                switch (in.g()) {
                    case NAME_BUCKET: bucket = in.m(); break;
                    case NAME_VALUE: value = in.m(); break;
                    default: in.n(); break; // skips the value of any other key
                }
            }
            // The object is closed before the array, mirroring the order in which they were opened
            // above.
            in.d(); // consume object end
            in.b(); // consume array end
            // A new Occupancy is built even when neither key was seen; both fields are then -1.
            return new Occupancy(bucket, value);
        }
    }

    /**
     * Parking restriction applicable to a parking section.
     */
    public static final class ParkingRestriction implements Parcelable {
        /**
         * Raw type text as received; equals, hashCode, toString and the parcel all use this exact
         * string, while getType derives the enum from it.
         */
        @c(a = "type")
        private String typeValue;
        /**
         * Transient cache filled by getType; it is not written to the parcel, so a restored
         * instance starts with null and rebuilds it on first call.
         */
        private transient RestrictionType type;

        @c(a = "duration")
        private int duration;

        /**
         * Raw duration unit text; getDurationUnit converts it and caches the result in unit below.
         */
        @c(a = "durationUnit")
        private String durationUnit;
        /**
         * Transient cache for getDurationUnit; null until first use and never parcelled.
         */
        private transient DurationUnit unit;

        /**
         * Enum for possible restriction types.
         */
        public enum RestrictionType {
            MAXIMUM_TIME("MaximumTime"),
            OTHER("");

            private String value;

            RestrictionType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            @Override
            public String toString() {
                return getValue();
            }

            public static RestrictionType fromValue(String v) {
                for (RestrictionType t : RestrictionType.values()) {
                    if (t.getValue().equalsIgnoreCase(v)) {
                        return t;
                    }
                }
                return OTHER;
            }
        }

        /**
         * Reads durationUnit, duration, typeValue in exactly the order writeToParcel writes them;
         * reordering one side alone would shift every later value in the parcel.
         */
        protected ParkingRestriction(Parcel in) {
            durationUnit = ParcelableUtils.readString(in);
            duration = in.readInt();
            typeValue = ParcelableUtils.readString(in);
        }

        /**
         * Converts on the first call and caches the result; since fromValue never returns null the
         * cache is set after one call, and an unknown unit such as "Day" gives OTHER.
         */
        public DurationUnit getDurationUnit() {
            if (unit == null) {
                unit = DurationUnit.fromValue(durationUnit);
            }
            return unit;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * Same lazy pattern as getDurationUnit: "maximumtime" gives MAXIMUM_TIME, and anything
         * else, null included, gives OTHER.
         */
        public RestrictionType getType() {
            if (type == null) {
                type = RestrictionType.fromValue(typeValue);
            }
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, durationUnit);
            dest.writeInt(duration);
            ParcelableUtils.writeString(dest, typeValue);
        }

        public static final Creator<ParkingRestriction> CREATOR = new Creator<ParkingRestriction>() {
            @Override
            public ParkingRestriction createFromParcel(Parcel in) {
                return new ParkingRestriction(in);
            }

            @Override
            public ParkingRestriction[] newArray(int size) {
                return new ParkingRestriction[size];
            }
        };

        /**
         * Compares the raw strings, not the cached enums, so restrictions with "Hour" and "hour"
         * are unequal although both map to HOUR; the transient caches play no part.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParkingRestriction that = (ParkingRestriction) o;

            if (duration != that.duration) return false;
            if (durationUnit != null ? !durationUnit.equals(that.durationUnit) : that.durationUnit != null)
                return false;
            if (typeValue != null ? !typeValue.equals(that.typeValue) : that.typeValue != null)
                return false;

            return true;
        }

        /**
         * Folds the same three fields equals compares, multiplying by 31 at each step; a null
         * unit, duration 30 and null type give 31*0+30 = 30, then 31*30+0 = 930.
         */
        @Override
        public int hashCode() {
            int result = durationUnit != null ? durationUnit.hashCode() : 0;
            result = 31 * result + duration;
            result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + " = {type='" + typeValue + "', duration=" + duration
                    + ", durationUnit='" + durationUnit + "'}";
        }
    }

    /**
     * Payment information for a parking session.
     */
    public static final class PricingPayment implements Parcelable {
        /**
         * Raw duration unit text, converted lazily by getDurationUnit into the transient unit
         * cache.
         */
        @c(a = "durationUnit")
        private String durationUnitValue;
        private transient DurationUnit unit;

        @c(a = "currencyType")
        private String currencyCode;

        @c(a = "duration")
        private int duration;

        @c(a = "amount")
        private float amount;

        /**
         * Field order is unit, currency, duration, amount, matching writeToParcel exactly.
         */
        protected PricingPayment(Parcel in) {
            durationUnitValue = ParcelableUtils.readString(in);
            currencyCode = ParcelableUtils.readString(in);
            duration = in.readInt();
            amount = in.readFloat();
        }

        /**
         * Lazy conversion as in ParkingRestriction; unknown or null text gives OTHER.
         */
        public DurationUnit getDurationUnit() {
            if (unit == null) {
                unit = DurationUnit.fromValue(durationUnitValue);
            }
            return unit;
        }

        public int getDuration() {
            return duration;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public float getAmount() {
            return amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, durationUnitValue);
            ParcelableUtils.writeString(dest, currencyCode);
            dest.writeInt(duration);
            dest.writeFloat(amount);
        }

        /**
         * amount is compared with Float.compare, so NaN matches NaN and 0.0f differs from -0.0f;
         * hashCode uses the float's bit pattern, which keeps equal objects hashing alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PricingPayment that = (PricingPayment) o;

            if (duration != that.duration) return false;
            if (Float.compare(that.amount, amount) != 0) return false;
            if (durationUnitValue != null ? !durationUnitValue.equals(that.durationUnitValue) : that.durationUnitValue != null)
                return false;
            if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = durationUnitValue != null ? durationUnitValue.hashCode() : 0;
            result = 31 * result + duration;
            result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
            // The amount enters the hash through Float.floatToIntBits, the same bit representation
            // Float.compare distinguishes, before being folded into the running result.
            long amountBits = Float.floatToIntBits(amount);
            result = 31 * result + (int) (amountBits ^ (amountBits >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{unit='" + durationUnitValue + "', duration=" + duration
                    + ", currencyCode='" + currencyCode + "', amount=" + amount + "}";
        }

        public static final Creator<PricingPayment> CREATOR = new Creator<PricingPayment>() {
            @Override
            public PricingPayment createFromParcel(Parcel in) {
                return new PricingPayment(in);
            }

            @Override
            public PricingPayment[] newArray(int size) {
                return new PricingPayment[size];
            }
        };
    }

    /**
     * Container for all static content for a parking section.
     */
    protected static final class ParkingSectionStaticContent implements Parcelable {
        /**
         * Reported as-is; ParkingSection.getCapacity substitutes Integer.MIN_VALUE when this whole
         * container is absent.
         */
        @c(a = "parkingCapacity")
        private int capacity;

        /**
         * May be null when absent from the input; ParkingSection.getPricingPayments turns that
         * into an empty list.
         */
        @c(a = "pricingPayments")
        private List<PricingPayment> pricingPayments;

        @c(a = "parkingRestrictions")
        private List<ParkingRestriction> restrictions;

        /**
         * The annotation names JsonArrayToSingleStringAdapter, so the zone arrives as a
         * one-element array such as ["PaidParking"] and is stored as the plain string that
         * getParkingZone maps to a Zone.
         */
        @c(a = "parkingZone")
        @com.google.gson.a.b_2(a = JsonArrayToSingleStringAdapter.class)
        private String zoneValue;

        /**
         * Reads capacity, the two lists, then the zone, in the same order writeToParcel writes
         * them; each list is rebuilt through its element type's CREATOR.
         */
        protected ParkingSectionStaticContent(Parcel in) {
            capacity = in.readInt();
            pricingPayments = ParcelableUtils.readTypedListIntoArrayList(in, PricingPayment.CREATOR);
            restrictions = ParcelableUtils.readTypedListIntoArrayList(in, ParkingRestriction.CREATOR);
            zoneValue = ParcelableUtils.readString(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(capacity);
            ParcelableUtils.writeTypedList(dest, pricingPayments);
            ParcelableUtils.writeTypedList(dest, restrictions);
            ParcelableUtils.writeString(dest, zoneValue);
        }

        public static final Creator<ParkingSectionStaticContent> CREATOR = new Creator<ParkingSectionStaticContent>() {
            @Override
            public ParkingSectionStaticContent createFromParcel(Parcel in) {
                return new ParkingSectionStaticContent(in);
            }

            @Override
            public ParkingSectionStaticContent[] newArray(int size) {
                return new ParkingSectionStaticContent[size];
            }
        };

        /**
         * Lists are compared with List.equals, element by element, which in turn relies on
         * PricingPayment and ParkingRestriction equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParkingSectionStaticContent that = (ParkingSectionStaticContent) o;

            if (capacity != that.capacity) return false;
            if (pricingPayments != null ? !pricingPayments.equals(that.pricingPayments) : that.pricingPayments != null)
                return false;
            if (restrictions != null ? !restrictions.equals(that.restrictions) : that.restrictions != null)
                return false;
            if (zoneValue != null ? !zoneValue.equals(that.zoneValue) : that.zoneValue != null)
                return false;

            return true;
        }

        /**
         * Null fields contribute 0, so an instance with capacity 5 and every other field null
         * hashes to 5*31*31*31 = 148955.
         */
        @Override
        public int hashCode() {
            int result = capacity;
            result = 31 * result + (pricingPayments != null ? pricingPayments.hashCode() : 0);
            result = 31 * result + (restrictions != null ? restrictions.hashCode() : 0);
            result = 31 * result + (zoneValue != null ? zoneValue.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{capacity=" + capacity + ", pricingPayments=" + pricingPayments
                    + ", parkingRestrictions=" + restrictions + ", zone='" + zoneValue + "'}";
        }
    }

    /**
     * Offset where each parking section begins and ends within block's geometry.
     */
    public static final class Offset implements Parcelable {
        /**
         * Start and end positions of a section along the block geometry; ParkingSection exposes
         * them and returns Integer.MIN_VALUE when no Offset is present.
         */
        @c(a = "start")
        private int start;

        @c(a = "end")
        private int end;

        /**
         * Reads start then end, matching the write order.
         */
        protected Offset(Parcel in) {
            start = in.readInt();
            end = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
        }

        public static final Creator<Offset> CREATOR = new Creator<Offset>() {
            @Override
            public Offset createFromParcel(Parcel in) {
                return new Offset(in);
            }

            @Override
            public Offset[] newArray(int size) {
                return new Offset[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Offset offset = (Offset) o;

            if (start != offset.start) return false;
            if (end != offset.end) return false;

            return true;
        }

        /**
         * For start 3 and end 10 this gives 3*31+10 = 103.
         */
        @Override
        public int hashCode() {
            int result = start;
            result = 31 * result + end;
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{start=" + start + ", end=" + end + "}";
        }
    }

    /**
     * Payment method for the parking session. Combination of details and actual payment method.
     */
    public static final class PaymentMethod implements Parcelable {
        @c(a = "details")
        private String details;

        @c(a = "value")
        private String method;

        /**
         * Reads details then method, the order writeToParcel uses.
         */
        protected PaymentMethod(Parcel in) {
            details = ParcelableUtils.readString(in);
            method = ParcelableUtils.readString(in);
        }

        /**
         * Returns payment method details.
         *
         * @return payment method details
         */
        public String getDetails() {
            return details;
        }

        /**
         * Returns the payment method.
         *
         * @return payment method value
         */
        public String getMethod() {
            return method;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, details);
            ParcelableUtils.writeString(dest, method);
        }

        public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
            @Override
            public PaymentMethod createFromParcel(Parcel in) {
                return new PaymentMethod(in);
            }

            @Override
            public PaymentMethod[] newArray(int size) {
                return new PaymentMethod[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PaymentMethod that = (PaymentMethod) o;

            if (details != null ? !details.equals(that.details) : that.details != null) return false;
            if (method != null ? !method.equals(that.method) : that.method != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = details != null ? details.hashCode() : 0;
            result = 31 * result + (method != null ? method.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return String.format("%s{details='%s', method='%s'}", getClass().getSimpleName(),
                    (TextUtils.isEmpty(details) ? "<none>" : details),
                    (TextUtils.isEmpty(method) ? "<none>" : method));
        }
    }

    /**
     * Container for payment methods.
     */
    protected static final class PaymentMethods implements Parcelable {
        /**
         * PayStation reads this list directly when building its read-only payment method list.
         */
        @c(a = "paymentMethod")
        private List<PaymentMethod> methods;

        /**
         * The list is rebuilt through PaymentMethod.CREATOR.
         */
        protected PaymentMethods(Parcel in) {
            methods = ParcelableUtils.readTypedListIntoArrayList(in, PaymentMethod.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeTypedList(dest, methods);
        }

        public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
            @Override
            public PaymentMethods createFromParcel(Parcel in) {
                return new PaymentMethods(in);
            }

            @Override
            public PaymentMethods[] newArray(int size) {
                return new PaymentMethods[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PaymentMethods that = (PaymentMethods) o;

            // The double negation reduces to a null-safe comparison: true when both lists are null
            // or List.equals holds.
            return !(methods != null ? !methods.equals(that.methods) : that.methods != null);
        }

        @Override
        public int hashCode() {
            return methods != null ? methods.hashCode() : 0;
        }

        @Override
        public String toString() {
            return String.format("%s = {methods=%s}", getClass().getSimpleName(), methods);
        }
    }

    /**
     * Encapsulates pay station parking block information.
     */
    public static final class PayStation implements Parcelable {
        @c(a = "id")
        private String id;

        /**
         * Kept as raw doubles; getLocation builds a GeoPoint from them on demand.
         */
        @c(a = "latitude")
        private double latitude;

        @c(a = "longitude")
        private double longitude;

        @c(a = "paymentMethods")
        private PaymentMethods paymentMethods;

        /**
         * Transient cache for getLocation, not parcelled.
         */
        private transient GeoPoint location;

        /**
         * Reads id, latitude, longitude, then the nested PaymentMethods using that class's loader;
         * the order matches writeToParcel.
         */
        protected PayStation(Parcel in) {
            id = ParcelableUtils.readString(in);
            latitude = in.readDouble();
            longitude = in.readDouble();
            paymentMethods = ParcelableUtils.readParcelable(in, PaymentMethods.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        /**
         * Passes null to CollectionUtils.asReadOnlyList when either the PaymentMethods container
         * or its list is absent, and the list itself otherwise.
         */
        public List<PaymentMethod> getPaymentMethods() {
            return CollectionUtils.asReadOnlyList(
                    paymentMethods == null || paymentMethods.methods == null ? null : paymentMethods.methods);
        }

        /**
         * Built once from latitude and longitude and reused; those fields are set only by the
         * constructor, so the cached point does not drift from them.
         */
        public GeoPoint getLocation() {
            if (location == null) {
                location = new GeoPoint(latitude, longitude);
            }
            return location;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, id);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            ParcelableUtils.writeParcelable(dest, flags, paymentMethods);
        }

        public static final Creator<PayStation> CREATOR = new Creator<PayStation>() {
            @Override
            public PayStation createFromParcel(Parcel in) {
                return new PayStation(in);
            }

            @Override
            public PayStation[] newArray(int size) {
                return new PayStation[size];
            }
        };

        /**
         * Doubles are compared with Double.compare, so NaN coordinates compare equal; the cached
         * location is left out.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PayStation that = (PayStation) o;

            if (Double.compare(that.latitude, latitude) != 0) return false;
            if (Double.compare(that.longitude, longitude) != 0) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (paymentMethods != null ? !paymentMethods.equals(that.paymentMethods) : that.paymentMethods != null)
                return false;

            return true;
        }

        /**
         * Each double is turned into its 64 bits and folded to 32 by xoring the high half into the
         * low half before joining the 31-multiplier chain.
         */
        @Override
        public int hashCode() {
            int result;
            long temp;
            result = id != null ? id.hashCode() : 0;
            temp = Double.doubleToLongBits(latitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(longitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (paymentMethods != null ? paymentMethods.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{id='" + id + "', latitude=" + latitude + ", longitude=" + longitude
                    + ", paymentMethods=" + paymentMethods + "}";
        }
    }

    /**
     * Encapsulates each individual parking section information (i.e. zone, side, parking options, etc).
     */
    public static final class ParkingSection implements Parcelable {

        /**
         * Possible values of parking section side.
         */
        public enum Side {
            /**
             * Matched case-insensitively by fromValue; unknown text maps to OTHER.
             */
            RIGHT("Right"),
            LEFT("Left"),
            CENTER("Center"),
            OTHER("");

            private String value;

            Side(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            @Override
            public String toString() {
                return getValue();
            }

            /**
             * Unknown text, null included, gives OTHER; getSide, though, calls this only for
             * non-empty text.
             */
            public static Side fromValue(String v) {
                for (Side s : Side.values()) {
                    if (s.getValue().equalsIgnoreCase(v)) {
                        return s;
                    }
                }
                return OTHER;
            }
        }

        /**
         * Possible values of parking section zone.
         */
        public enum Zone {
            /**
             * Unlike the other enums there is no OTHER constant here; NONE stands for both an
             * absent zone and an unrecognised one.
             */
            NONE("None"),
            NO_PARKING("NoParking"),
            PAID_PARKING("PaidParking"),
            CARPOOL_PARKING("CarpoolParking"),
            RESTRICTED_PARKING("RestrictedParking"),
            NONPAID_PARKING("NonPaidParking"),
            UNRESTRICTED_PARKING("UnrestrictedParking"),
            TIME_LIMITED_PARKING("TimeLimitedParking"),
            NO_PARKING_STREET_CLEANING("NoParkingStreetCleaning");

            private String value;

            Zone(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            @Override
            public String toString() {
                return getValue();
            }

            /**
             * For example "paidparking" gives PAID_PARKING, while "Metered" or null gives NONE.
             */
            public static Zone fromValue(String v) {
                for (Zone z : Zone.values()) {
                    if (z.getValue().equalsIgnoreCase(v)) {
                        return z;
                    }
                }
                return NONE;
            }
        }

        /**
         * Null when absent; the offset getters then return Integer.MIN_VALUE.
         */
        @c(a = "offset")
        private Offset offset;

        /**
         * Raw side text; getSide converts it and caches the enum in side.
         */
        @c(a = "side")
        private String sideValue;
        private transient Side side;

        // parking zone of this parking section
        private transient Zone zone;

        /**
         * Holds capacity, pricing, restrictions and the zone string; every getter reading it first
         * checks it for null.
         */
        @c(a = "staticContent")
        private ParkingSectionStaticContent staticContent;

        /**
         * Holds only occupancy; getOccupancy returns null when this is absent.
         */
        @c(a = "dynamicContent")
        private ParkingSectionDynamicContent dynamicContent;

        /**
         * Reads side, offset, static content, dynamic content in writeToParcel's order; nested
         * objects are read with their own class loaders.
         */
        protected ParkingSection(Parcel in) {
            sideValue = ParcelableUtils.readString(in);
            offset = ParcelableUtils.readParcelable(in, Offset.class.getClassLoader());
            staticContent = ParcelableUtils.readParcelable(in, ParkingSectionStaticContent.class.getClassLoader());
            dynamicContent = ParcelableUtils.readParcelable(in, ParkingSectionDynamicContent.class.getClassLoader());
        }

        /**
         * Returns the side where the parking section is relative to traffic flow.
         *
         * @return parking section side
         */
        public Side getSide() {
            // Only non-empty text is converted: null or "" leave side null, so the method returns
            // null and repeats the check on each call, while unknown text such as "Middle" gives
            // OTHER.
            if (side == null && !TextUtils.isEmpty(sideValue)) {
                side = Side.fromValue(sideValue);
            }
            return side;
        }

        /**
         * Returns point along parking block where parking section starts.
         *
         * @return parking section start point
         */
        public int getStartOffset() {
            // Integer.MIN_VALUE marks a missing offset, so code that subtracts offsets has to test
            // for it first; for example, an end minus a missing start would overflow.
            return offset == null ? Integer.MIN_VALUE : offset.start;
        }

        /**
         * Returns point along parking block where parking section ends.
         *
         * @return parking section end point
         */
        public int getEndOffset() {
            // Same Integer.MIN_VALUE marker as getStartOffset when no Offset is present.
            return offset == null ? Integer.MIN_VALUE : offset.end;
        }

        /**
         * Returns parking section parking capacity.
         *
         * @return parking section capacity
         */
        public int getCapacity() {
            // Integer.MIN_VALUE marks missing static content rather than zero capacity, keeping a
            // real capacity of 0 distinguishable.
            return staticContent == null ? Integer.MIN_VALUE : staticContent.capacity;
        }

        /**
         * Returns list of possible pricing / payments options associated with parking section.
         *
         * @return list of possible parking section pricing payments options.
         */
        public List<PricingPayment> getPricingPayments() {
            // Returns an unmodifiable view, empty when the static content or its list is absent;
            // being a view, it reflects the backing list rather than copying it.
            return Collections.unmodifiableList(
                    staticContent == null || staticContent.pricingPayments == null
                            ? Collections.<PricingPayment>emptyList()
                            : staticContent.pricingPayments);
        }

        /**
         * Returns list of parking restrictions associated with parking section.
         *
         * @return parking section list of parking restrictions
         */
        public List<ParkingRestriction> getRestrictions() {
            // Same pattern as getPricingPayments: an unmodifiable view, or an empty list when
            // there is nothing behind it.
            return Collections.unmodifiableList(
                    staticContent == null || staticContent.restrictions == null
                            ? Collections.<ParkingRestriction>emptyList()
                            : staticContent.restrictions);
        }

        /**
         * Returns the zone type applicable for this parking section.
         *
         * @return parking section zone
         */
        public Zone getParkingZone() {
            // Computed once and cached: missing static content or a null zone string gives NONE,
            // and an unrecognised string also gives NONE through fromValue.
            if (zone == null) {
                zone = staticContent == null || staticContent.zoneValue == null
                        ? Zone.NONE
                        : Zone.fromValue(staticContent.zoneValue);
            }
            return zone;
        }

        /**
         * Returns current occupancy information for the parking section.
         *
         * @return parking section current occupancy information
         */
        public Occupancy getOccupancy() {
            // Null both when dynamic content is absent and when it holds no occupancy.
            return dynamicContent == null ? null : dynamicContent.occupancy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, sideValue);
            ParcelableUtils.writeParcelable(dest, flags, offset);
            ParcelableUtils.writeParcelable(dest, flags, staticContent);
            ParcelableUtils.writeParcelable(dest, flags, dynamicContent);
        }

        public static final Creator<ParkingSection> CREATOR = new Creator<ParkingSection>() {
            @Override
            public ParkingSection createFromParcel(Parcel in) {
                return new ParkingSection(in);
            }

            @Override
            public ParkingSection[] newArray(int size) {
                return new ParkingSection[size];
            }
        };

        /**
         * Compares the raw side text and the nested objects; the transient side and zone caches
         * are ignored, so a restored copy equals its source.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParkingSection that = (ParkingSection) o;

            if (sideValue != null ? !sideValue.equals(that.sideValue) : that.sideValue != null)
                return false;
            if (offset != null ? !offset.equals(that.offset) : that.offset != null) return false;
            if (staticContent != null ? !staticContent.equals(that.staticContent) : that.staticContent != null)
                return false;
            if (dynamicContent != null ? !dynamicContent.equals(that.dynamicContent) : that.dynamicContent != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = sideValue != null ? sideValue.hashCode() : 0;
            result = 31 * result + (offset != null ? offset.hashCode() : 0);
            result = 31 * result + (staticContent != null ? staticContent.hashCode() : 0);
            result = 31 * result + (dynamicContent != null ? dynamicContent.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return String.format("%s{side='%s', offset=%s, staticContent=%s, dynamicContent=%s}", getClass().getSimpleName(),
                    sideValue, offset, staticContent, dynamicContent);
        }
    }

    /**
     * Block identifier, parcelled first by writeToParcel.
     */
    @c(a = "id")
    private String id;
    /**
     * Null when absent from the input; every geometry and street getter tests for that before use.
     */
    @c(a = "staticContent")
    private ParkingBlockStaticContent staticContent;
    /**
     * May be null; getParkingSections hands it to CollectionUtils.asReadOnlyList as is.
     */
    @c(a = "parkingSections")
    private List<ParkingSection> parkingSections;

    /**
     * Container for all static content for a parking block.
     */
    protected static final class ParkingBlockStaticContent implements Parcelable {
        /**
         * Encoded geometry string; it is the only form that is parcelled or compared, while the
         * decoded points live in the transient cache below.
         */
        @c(a = "geometry")
        private String geometry;
        /**
         * Filled by decodeGeometryIfNeeded; getFromPoint and getToPoint call isEmpty on it right
         * after that method returns.
         */
        private transient List<GeoPoint> decodedGeometry;
        /**
         * Created on the first decode that has a non-empty geometry and reused by this instance
         * afterwards.
         */
        private transient RouteCodec codec;

        /**
         * Street names arrive as one-element arrays such as ["Main St"]; the annotation names
         * JsonArrayToSingleStringAdapter, which stores just the inner string.
         */
        @c(a = "streetName")
        @com.google.gson.a.b_2(a = JsonArrayToSingleStringAdapter.class)
        private String streetName;

        @c(a = "fromStreetName")
        @com.google.gson.a.b_2(a = JsonArrayToSingleStringAdapter.class)
        private String fromStreetName;

        @c(a = "toStreetName")
        @com.google.gson.a.b_2(a = JsonArrayToSingleStringAdapter.class)
        private String toStreetName;

        @c(a = "payStations")
        private List<PayStation> payStations;

        /**
         * Reads geometry, the three street names, then the pay stations, matching writeToParcel;
         * the transient geometry cache and codec start null.
         */
        protected ParkingBlockStaticContent(Parcel in) {
            geometry = ParcelableUtils.readString(in);
            streetName = ParcelableUtils.readString(in);
            fromStreetName = ParcelableUtils.readString(in);
            toStreetName = ParcelableUtils.readString(in);
            payStations = ParcelableUtils.readTypedListIntoArrayList(in, PayStation.CREATOR);
        }

        /**
         * Returns at once when the cache is already set, so decoding runs only once per instance.
         * Null or empty geometry caches an empty list instead of leaving null, which lets callers
         * call isEmpty straight away.
         */
        protected void decodeGeometryIfNeeded() {
            if (decodedGeometry != null) {
                return;
            }

            if (TextUtils.isEmpty(geometry)) {
                decodedGeometry = Collections.emptyList();
                return;
            }

            if (codec == null) {
                codec = new RouteCodec();
            }

            // The codec's Location results are mapped one by one into GeoPoints through
            // GeoPoint.fromLocation, and the mapped list is cached; the two extra arguments are
            // passed to decode as given.
            decodedGeometry = CollectionUtils.map(codec.decode(geometry, 1e-05, false),
                    new CollectionUtils.IFunction<Location, GeoPoint>() {
                        @Override
                        public GeoPoint apply(Location location) {
                            return GeoPoint.fromLocation(location);
                        }
                    });
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, geometry);
            ParcelableUtils.writeString(dest, streetName);
            ParcelableUtils.writeString(dest, fromStreetName);
            ParcelableUtils.writeString(dest, toStreetName);
            ParcelableUtils.writeTypedList(dest, payStations);
        }

        public static final Creator<ParkingBlockStaticContent> CREATOR = new Creator<ParkingBlockStaticContent>() {
            @Override
            public ParkingBlockStaticContent createFromParcel(Parcel in) {
                return new ParkingBlockStaticContent(in);
            }

            @Override
            public ParkingBlockStaticContent[] newArray(int size) {
                return new ParkingBlockStaticContent[size];
            }
        };

        /**
         * Only the encoded geometry string is compared; the decoded points and the codec are left
         * out, so decoded and undecoded copies still match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParkingBlockStaticContent that = (ParkingBlockStaticContent) o;

            if (geometry != null ? !geometry.equals(that.geometry) : that.geometry != null)
                return false;
            if (streetName != null ? !streetName.equals(that.streetName) : that.streetName != null)
                return false;
            if (fromStreetName != null ? !fromStreetName.equals(that.fromStreetName) : that.fromStreetName != null)
                return false;
            if (toStreetName != null ? !toStreetName.equals(that.toStreetName) : that.toStreetName != null)
                return false;
            if (payStations != null ? !payStations.equals(that.payStations) : that.payStations != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = geometry != null ? geometry.hashCode() : 0;
            result = 31 * result + (streetName != null ? streetName.hashCode() : 0);
            result = 31 * result + (fromStreetName != null ? fromStreetName.hashCode() : 0);
            result = 31 * result + (toStreetName != null ? toStreetName.hashCode() : 0);
            result = 31 * result + (payStations != null ? payStations.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return String.format("%s = {geometry=%s, streetName=%s, fromStreetName=%s, toStreetName=%s, payStations=%s}",
                    getClass().getSimpleName(), geometry, streetName, fromStreetName, toStreetName, payStations);
        }
    }

    /**
     * Container for all of the dynamic parking section information (e.g. occupancy).
     */
    protected static final class ParkingSectionDynamicContent implements Parcelable {
        /**
         * The annotation names OccupancyTypeAdapter, so the occupancy arrives as a one-object
         * array such as [{"bucket":2,"value":40}].
         */
        @c(a = "occupancy")
        @com.google.gson.a.b_2(a = OccupancyTypeAdapter.class)
        private Occupancy occupancy;

        /**
         * A single nested Occupancy, read with its own class loader.
         */
        protected ParkingSectionDynamicContent(Parcel in) {
            occupancy = ParcelableUtils.readParcelable(in, Occupancy.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeParcelable(dest, flags, occupancy);
        }

        public static final Creator<ParkingSectionDynamicContent> CREATOR = new Creator<ParkingSectionDynamicContent>() {
            @Override
            public ParkingSectionDynamicContent createFromParcel(Parcel in) {
                return new ParkingSectionDynamicContent(in);
            }

            @Override
            public ParkingSectionDynamicContent[] newArray(int size) {
                return new ParkingSectionDynamicContent[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParkingSectionDynamicContent that = (ParkingSectionDynamicContent) o;

            // Null-safe comparison: true when both occupancies are null or Occupancy.equals holds.
            return !(occupancy != null ? !occupancy.equals(that.occupancy) : that.occupancy != null);
        }

        @Override
        public int hashCode() {
            return occupancy != null ? occupancy.hashCode() : 0;
        }

        @Override
        public String toString() {
            return String.format("%s{occupancy=%s}", getClass().getSimpleName(), occupancy);
        }
    }

    /**
     * Parking occupancy information for a parking section.
     */
    public static final class Occupancy implements Parcelable {
        /**
         * Both fields are final and set only by the two constructors; transient keeps them out of
         * default field handling, so JSON reaches them only through OccupancyTypeAdapter.
         */
        private final transient int bucket;
        private final transient int value;

        public final int getBucket() {
            return bucket;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Used by OccupancyTypeAdapter.read, which passes -1 for any key it did not find.
         */
        protected Occupancy(int bucket, int value) {
            this.bucket = bucket;
            this.value = value;
        }

        /**
         * Reads bucket then value, matching writeToParcel.
         */
        protected Occupancy(Parcel in) {
            bucket = in.readInt();
            value = in.readInt();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bucket);
            dest.writeInt(value);
        }

        public final static Creator<Occupancy> CREATOR = new Creator<Occupancy>() {
            @Override
            public Occupancy createFromParcel(Parcel in) {
                return new Occupancy(in);
            }

            @Override
            public Occupancy[] newArray(int size) {
                return new Occupancy[size];
            }
        };

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Occupancy occupancy = (Occupancy) o;

            if (bucket != occupancy.bucket) return false;
            return value == occupancy.value;
        }

        /**
         * For bucket 2 and value 40 this gives 2*31+40 = 102.
         */
        @Override
        public final int hashCode() {
            int result = bucket;
            result = 31 * result + value;
            return result;
        }

        @Override
        public final String toString() {
            return getClass().getSimpleName() + "{bucket=" + bucket + ", value=" + value + "}";
        }
    }

    /**
     * Reads id, static content, then sections, in the order writeToParcel writes them; the
     * sections list is rebuilt through ParkingSection.CREATOR.
     */
    protected ParkingBlock(Parcel in) {
        id = ParcelableUtils.readString(in);
        staticContent = ParcelableUtils.readParcelable(in, ParkingBlockStaticContent.class.getClassLoader());
        parkingSections = ParcelableUtils.readTypedListIntoArrayList(in, ParkingSection.CREATOR);
    }

    /**
     * Returns unique identifier of the parking block.
     *
     * @return parking block unique identifier
     */
    public String getId() {
        return id;
    }

    /**
     * Returns parking block start coordinate.
     *
     * @return parking block start point
     */
    public GeoPoint getFromPoint() {
        // Decodes the geometry on first use, then returns the first point; null when there is no
        // static content or the geometry is empty.
        if (staticContent != null) {
            staticContent.decodeGeometryIfNeeded();
            // decodedGeometry is set by the call just above, so it is used directly without a null
            // check.
            if (!staticContent.decodedGeometry.isEmpty()) {
                return staticContent.decodedGeometry.get(0);
            }
        }
        return null;
    }

    /**
     * Returns parking block end coordinate.
     *
     * @return parking block end point
     */
    public GeoPoint getToPoint() {
        if (staticContent != null) {
            staticContent.decodeGeometryIfNeeded();
            if (!staticContent.decodedGeometry.isEmpty()) {
                // Returns the last decoded point, index size()-1: with three points that is index
                // 2, and with a single point this returns the same GeoPoint as getFromPoint.
                return staticContent.decodedGeometry.get(staticContent.decodedGeometry.size() - 1);
            }
        }
        return null;
    }

    /**
     * Returns geometry of the parking block that comprises a set of individal
     * geo points.
     *
     * @return read-only list of parking block geometry points
     */
    public List<GeoPoint> getGeometryPoints() {
        // With no static content, null goes to CollectionUtils.asReadOnlyList; otherwise it gets
        // the decoded cache, which is the empty list when the geometry was null or empty.
        if (staticContent == null) {
            return CollectionUtils.asReadOnlyList(null);
        }

        staticContent.decodeGeometryIfNeeded();

        return CollectionUtils.asReadOnlyList(staticContent.decodedGeometry);
    }

    /**
     * Returns street name of the parking block.
     *
     * @return parking block street name
     */
    public String getStreetName() {
        // Already unwrapped from its JSON array during parsing; null when static content is absent
        // or the name was null.
        return staticContent == null ? null : staticContent.streetName;
    }

    /**
     * Returns start street name of the parking block.
     *
     * @return parking block start street name
     */
    public String getFromStreetName() {
        return staticContent == null ? null : staticContent.fromStreetName;
    }

    /**
     * Returns end street name of the parking block.
     *
     * @return parking block end street name
     */
    public String getToStreetName() {
        return staticContent == null ? null : staticContent.toStreetName;
    }

    /**
     * Returns list of all pay stations along parking block.
     *
     * @return parking block list of pay stations
     */
    public List<PayStation> getPayStations() {
        // An unmodifiable view of the pay stations, or an empty list when static content or its
        // list is absent.
        return Collections.unmodifiableList(
                staticContent == null || staticContent.payStations == null
                        ? Collections.<PayStation>emptyList()
                        : staticContent.payStations);
    }

    /**
     * Returns list of all parking sections along parking block.
     *
     * @return parking block list of parking sections
     */
    public List<ParkingSection> getParkingSections() {
        // parkingSections may be null here; it is passed to CollectionUtils.asReadOnlyList
        // unchanged.
        return CollectionUtils.asReadOnlyList(parkingSections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, id, static content, then sections, must match the Parcel constructor.
        ParcelableUtils.writeString(dest, id);
        ParcelableUtils.writeParcelable(dest, flags, staticContent);
        ParcelableUtils.writeTypedList(dest, parkingSections);
    }

    /**
     * Parcel uses this to rebuild blocks through the Parcel constructor; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<ParkingBlock> CREATOR = new Creator<ParkingBlock>() {
        @Override
        public ParkingBlock createFromParcel(Parcel in) {
            return new ParkingBlock(in);
        }

        @Override
        public ParkingBlock[] newArray(int size) {
            return new ParkingBlock[size];
        }
    };

    /**
     * Compares id, static content and sections; the decoded geometry inside static content is not
     * compared, only its encoded string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParkingBlock that = (ParkingBlock) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (staticContent != null ? !staticContent.equals(that.staticContent) : that.staticContent != null)
            return false;
        // The double negation reduces to a null-safe list comparison: true when both are null or
        // List.equals holds.
        return !(parkingSections != null ? !parkingSections.equals(that.parkingSections) : that.parkingSections != null);

    }

    /**
     * Combines the three fields equals compares with the 31-multiplier chain, null fields counting
     * as 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (staticContent != null ? staticContent.hashCode() : 0);
        result = 31 * result + (parkingSections != null ? parkingSections.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s = {id='%s', staticContent=%s, parkingSections=%s}", getClass().getSimpleName(),
                id, staticContent, parkingSections);
    }
}
