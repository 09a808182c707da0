/*
 * Holds one location match: a place ID, a formatted address string, a geographic point, optional
 * point-of-interest details, a structured address and a list of access points, and carries all of
 * them across Android Parcels. The Parcel constructor and writeToParcel must agree field by field.
 * Both handle two strings, then the point, point of interest and address as nested parcelables
 * through ParcelableUtils, then the access points as a typed list. Address and PointOfInterest
 * flatten their own fields to strings in a fixed order the same way. The class has no setters, and
 * point-of-interest data reaches callers only through getLocationName.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.List;

/**
 * Location matches result bean.
 */
public class LocationMatch implements Parcelable {
    /**
     * Identifier of the matched place, returned unchanged by getPlaceId and written first to the
     * parcel.
     */
    @c(a = "placeId")
    private String placeId;
    @c(a = "formattedAddress")
    private String formattedAddress;
    @c(a = "point")
    private GeoPoint point;
    /**
     * May be absent; getLocationName checks it for null before reading the name.
     */
    @c(a = "pointOfInterest")
    private PointOfInterest pointOfInterest;
    @c(a = "address")
    private Address address;
    /**
     * Rebuilt from a parcel through ParcelableUtils.readTypedListIntoArrayList; callers see it
     * only through the read-only wrapper in getAccessPoints.
     */
    @c(a = "accessPoints")
    private List<GeoPoint> accessPoints;

    /**
     * The no-argument constructor is private, so outside code cannot create an empty instance with
     * new; in the shown code, instances come from the Parcel constructor via CREATOR.
     */
    private LocationMatch() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later read onto the wrong data.
     */
    LocationMatch(Parcel source) {
        placeId = source.readString();
        formattedAddress = source.readString();
        // Each nested parcelable is read with its own class's loader so the concrete type can be
        // resolved when unparcelling.
        point = (GeoPoint) ParcelableUtils.readParcelable(source, GeoPoint.class.getClassLoader());
        pointOfInterest = (PointOfInterest) ParcelableUtils.readParcelable(source,
            PointOfInterest.class.getClassLoader());
        address = (Address) ParcelableUtils.readParcelable(source, Address.class.getClassLoader());
        // Uses GeoPoint.CREATOR to rebuild the elements, matching the
        // ParcelableUtils.writeTypedList call at the end of writeToParcel.
        accessPoints = ParcelableUtils.readTypedListIntoArrayList(source, GeoPoint.CREATOR);
    }

    /**
     * Gets the place's ID.
     *
     * @return    Place's ID.
     */
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Gets the matched Location's name.
     *
     * @return    Location's name, or null if there is no point of interest.
     */
    public String getLocationName() {
        // Returns null in two cases: there is no point of interest at all, or there is one whose
        // name is null.
        return pointOfInterest == null ? null : pointOfInterest.getName();
    }

    /**
     * Gets the matched Location's Point.
     *
     * @return    Location's Point.
     */
    public GeoPoint getPoint() {
        return point;
    }

    /**
     * Gets the matched Location's address as "formatted string".
     *
     * @return    Location's address as "formatted string".
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    /**
     * Gets the matched Location's address as a structured object.
     *
     * @return    Location's address.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Read-only list of the matched Location's related Access Points(e.g. parking locations, lobby
     *     entrances, etc).
     *
     * @return    Read-only list of the matched Location's related Access Points(e.g. parking
     *     locations, lobby entrances, etc).
     */
    public List<GeoPoint> getAccessPoints() {
        // Wraps the stored list rather than returning it, so callers cannot change the access
        // points held by this match.
        return CollectionUtils.asReadOnlyList(accessPoints);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no special objects such as file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: placeId, formattedAddress,
        // point, pointOfInterest, address, accessPoints.
        dest.writeString(placeId);
        dest.writeString(formattedAddress);
        ParcelableUtils.writeParcelable(dest, flags, point);
        ParcelableUtils.writeParcelable(dest, flags, pointOfInterest);
        ParcelableUtils.writeParcelable(dest, flags, address);
        ParcelableUtils.writeTypedList(dest, accessPoints);
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the package-private
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<LocationMatch> CREATOR = new Creator<LocationMatch>() {
        @Override
        public LocationMatch createFromParcel(Parcel source) {
            return new LocationMatch(source);
        }

        @Override
        public LocationMatch[] newArray(int size) {
            return new LocationMatch[size];
        }
    };

    /**
     * Structured postal address of a match, made of seven optional strings. Its equals, hashCode,
     * toString and parcel methods are final, so subclasses keep the same field-by-field behavior.
     */
    public static class Address implements Parcelable {

        @c(a = "addressLine1")
        private String addressLine1;
        @c(a = "addressLine2")
        private String addressLine2;
        @c(a = "city")
        private String city;
        @c(a = "stateProvince")
        private String state;
        @c(a = "postalCode")
        private String postalCode;
        @c(a = "country")
        private String country;
        @c(a = "countryCode")
        private String countryCode;

        /**
         * Package-private, so only code in this package can create an empty Address.
         */
        Address() {}

        /**
         * Must read the seven strings in the same order writeToParcel writes them: addressLine1,
         * addressLine2, city, state, postalCode, country, countryCode.
         */
        protected Address(Parcel source) {
            addressLine1 = source.readString();
            addressLine2 = source.readString();
            city = source.readString();
            state = source.readString();
            postalCode = source.readString();
            country = source.readString();
            countryCode = source.readString();
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addressLine1);
            dest.writeString(addressLine2);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(postalCode);
            dest.writeString(country);
            dest.writeString(countryCode);
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals a plain Address, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Address address = (Address) o;
            // Each clause is a null-safe comparison: two nulls match, a null and a non-null do
            // not, and otherwise String.equals decides; all seven fields must match.
            return !(addressLine1 != null ? !addressLine1.equals(address.addressLine1)
                : address.addressLine1 != null)
                && !(addressLine2 != null ? !addressLine2.equals(address.addressLine2)
                    : address.addressLine2 != null)
                    && !(city != null ? !city.equals(address.city) : address.city != null)
                    && !(state != null ? !state.equals(address.state) : address.state != null)
                    && !(postalCode != null ? !postalCode.equals(address.postalCode)
                        : address.postalCode != null)
                    && !(country != null ? !country.equals(address.country) : address.country != null)
                    && !(countryCode != null ? !countryCode.equals(address.countryCode)
                        : address.countryCode != null);
        }

        @Override
        public final int hashCode() {
            // Combines the same seven fields that equals compares, with a null field counting as
            // 0, so equal addresses hash alike. For example, with every field null except
            // countryCode "x", result stays 0 until the last step, which gives 31 * 0 + 120 = 120.
            int result = addressLine1 != null ? addressLine1.hashCode() : 0;
            result = 31 * result + (addressLine2 != null ? addressLine2.hashCode() : 0);
            result = 31 * result + (city != null ? city.hashCode() : 0);
            result = 31 * result + (state != null ? state.hashCode() : 0);
            result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
            result = 31 * result + (country != null ? country.hashCode() : 0);
            result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            // Builds a readable dump headed by the runtime class's simple name; a null field
            // prints as the text null inside its quotes.
            return this.getClass().getSimpleName() + " = {"
                + "addressLine1='" + addressLine1 + '\''
                + ", addressLine2='" + addressLine2 + '\''
                + ", city='" + city + '\''
                + ", state='" + state + '\''
                + ", postalCode='" + postalCode + '\''
                + ", country='" + country + '\''
                + '}';
        }

    }

    /**
     * Object that includes the matched Location's related points of interest information.
     */
    protected static class PointOfInterest implements Parcelable{
        @c(a = "poiType")
        private String poiType;
        @c(a = "brand")
        private String brand;
        @c(a = "name")
        private String name;
        @c(a = "phoneNumber")
        private String phoneNumber;
        @c(a = "email")
        private String email;
        @c(a = "website")
        private String website;

        PointOfInterest() {}
        /**
         * Reads poiType, brand, name, phoneNumber, email and website in the same order
         * writeToParcel at the end of this class writes them.
         */
        PointOfInterest(Parcel source) {
            poiType = source.readString();
            brand = source.readString();
            name = source.readString();
            phoneNumber = source.readString();
            email = source.readString();
            website = source.readString();

        }

        /**
         * Gets the matched Location's point of interest type.
         *
         * @return    Point of interest type.
         */
        protected String getPoiType() {
            return poiType;
        }

        /**
         * Gets the matched Location's brand.
         *
         * @return    Brand.
         */
        protected String getBrand() {
            return brand;
        }

        /**
         * Gets the matched Location's name.
         *
         * @return    Location name.
         */
        protected String getName() {
            // The only getter the outer class calls, from getLocationName.
            return name;
        }

        /**
         * Gets the matched Location's phone number.
         *
         * @return    Location's phone number.
         */
        protected String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * Gets the matched Location's email.
         *
         * @return    Location's email.
         */
        protected String getEmail() {
            return email;
        }

        /**
         * Gets the matched Location's URL of related web site.
         *
         * @return    Location's related web site.
         */
        protected String getWebsite() {
            return website;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(poiType);
            dest.writeString(brand);
            dest.writeString(name);
            dest.writeString(phoneNumber);
            dest.writeString(email);
            dest.writeString(website);
        }

        /**
         * Rebuilds a PointOfInterest from a parcel through the package-private constructor.
         */
        public static final Creator<PointOfInterest> CREATOR = new Creator<PointOfInterest>() {
            @Override
            public PointOfInterest createFromParcel(Parcel source) {
                return new PointOfInterest(source);
            }

            @Override
            public PointOfInterest[] newArray(int size) {
                return new PointOfInterest[size];
            }
        };
    }

}
