/*
 * Holds one fuel station record (id, brand text, coordinates, an Address and a list of Product
 * prices) and carries it between Android components as a Parcel. Each of the three classes writes
 * its fields in a fixed order and reads them back in that same order in its Parcel constructor,
 * which its CREATOR calls. GasStation's getters turn stored values into caller-facing forms: the
 * brand string into a GasStationBrand, the coordinates into a GeoPoint or a distance in the user's
 * chosen unit, and the product list into a read-only view.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.GasStationBrand;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GasStation implements Parcelable {
    private static final Logger logger = LoggerFactory.getLogger(GasStation.class);

    /**
     * Starts with no id, brand or address, coordinates 0,0 and an empty LinkedList of products;
     * because the coordinates are 0,0, getGeoPoint returns null for such an instance until they
     * are set.
     */
    private GasStation() {
        id = null;
        brand = null;
        latitude = longitude = 0.0;
        address = null;
        productList = new LinkedList<Product>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, latitude, longitude, brand,
     * address, products, preferred. A change on one side must be mirrored on the other, or every
     * later field is read from the wrong bytes. Products come back in an ArrayList, not the
     * LinkedList used by the no-arg constructor.
     */
    protected GasStation(Parcel in) {
        id = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        brand = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        productList = new ArrayList<Product>();
        // readTypedList fills the list it is given, so the list has to exist before this call.
        in.readTypedList(productList, Product.CREATOR);
        // preferred is written last with the matching ParcelableUtils helper, so it has to be read
        // last here.
        preferred = ParcelableUtils.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(brand);
        // writeParcelable records the concrete class with the data, which lets readParcelable
        // rebuild it with the Address class loader passed in the constructor.
        dest.writeParcelable(address, flags);
        dest.writeTypedList(productList);
        ParcelableUtils.writeBoolean(dest, preferred);
    }

    public static final Parcelable.Creator<GasStation> CREATOR = new Parcelable.Creator<GasStation>() {
        @Override
        public GasStation createFromParcel(Parcel in) {
            return new GasStation(in);
        }

        @Override
        public GasStation[] newArray(int size) {
            return new GasStation[size];
        }
    };

    /**
     * One priced product of a station; the update date is kept as the raw string and is parsed
     * only when getUpdateDate is called.
     */
    public static class Product implements Parcelable {
        @c(a = "type")
        private String type;
        @c(a = "price")
        private float price;
        @c(a = "currencyCode")
        private String currencyCode;
        @c(a = "updateDate")
        private String updateDateStr;

        private Product() {
            type = null;
            price = 0;
            currencyCode = null;
            updateDateStr = null;
        }

        /**
         * Field order here must match writeToParcel below: type, price, currencyCode,
         * updateDateStr.
         */
        protected Product(Parcel in) {
            type = in.readString();
            price = in.readFloat();
            currencyCode = in.readString();
            updateDateStr = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeFloat(price);
            dest.writeString(currencyCode);
            dest.writeString(updateDateStr);
        }

        public String getType() {
            return type;
        }

        public float getPrice() {
            return price;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Parses updateDateStr again on every call; if JalterenDateUtils throws ParseException,
         * the caller gets null rather than an exception, so callers must handle a null date.
         */
        public Date getUpdateDate() {
            Date updateDate = null;
            try {
                updateDate = JalterenDateUtils.getDateFromString(updateDateStr);
            } catch (ParseException exc) {
                // an unparseable date yields null
            }
            return updateDate;
        }

        public String getUpdateDateString() {
            return updateDateStr;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()
                    + " = {type='" + type + '\''
                    + ", price=" + price
                    + ", currencyCode='" + currencyCode + '\''
                    + ", updateDateStr='" + updateDateStr + '\''
                    + '}';
        }

        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    /**
     * Postal and contact details of a station; every field is a plain string that may be null.
     */
    public static class Address implements Parcelable {
        @c(a = "name")
        private String name;
        @c(a = "street")
        private String street;
        @c(a = "city")
        private String city;
        @c(a = "state")
        private String state;
        @c(a = "zipCode")
        private String zipCode;
        @c(a = "phoneNumber")
        private String phoneNumber;

        private Address() {
            name = null;
            street = null;
            city = null;
            state = null;
            zipCode = null;
            phoneNumber = null;
        }

        /**
         * Reads the six strings in the order writeToParcel writes them: name, street, city, state,
         * zipCode, phoneNumber.
         */
        protected Address(Parcel in) {
            name = in.readString();
            street = in.readString();
            city = in.readString();
            state = in.readString();
            zipCode = in.readString();
            phoneNumber = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(street);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(zipCode);
            dest.writeString(phoneNumber);
        }

        public String getName() {
            return name;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()
                    + "= {name='" + name + '\''
                    + ", street='" + street + '\''
                    + ", city='" + city + '\''
                    + ", state='" + state + '\''
                    + ", zipCode='" + zipCode + '\''
                    + ", phoneNumber='" + phoneNumber + '\''
                    + '}';
        }

        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }

    @c(a = "id")
    private String id;
    @c(a = "brand")
    private String brand;
    @c(a = "latitude")
    private double latitude;
    @c(a = "longitude")
    private double longitude;
    @c(a = "address")
    private Address address;
    @c(a = "products")
    private List<Product> productList;
    @c(a = "preferred")
    private boolean preferred;

    public String getId() {
        return id;
    }

    /**
     * Converts the stored brand text on each call; GasStationBrand.fromString decides what an
     * unknown or null brand becomes.
     */
    public GasStationBrand getBrand() {
        return GasStationBrand.fromString(brand);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * from must not be null, because its getters are called directly. The result's unit follows
     * the user setting at call time, so two calls can return different scales for the same points.
     */
    public double getDistance(GeoPoint from) {
        double distance = GeoUtils.distanceKM(
                from.getLatitude(), from.getLongitude(), latitude, longitude);

        // GeoUtils.distanceKM gives kilometres. The METERS setting scales that by 1000, so 2.5 km
        // becomes 2500; any other setting converts the kilometres to miles.
        if (UserPreferences.getSettingUnits() == UserPreferences.Unit.METERS) {
            distance *= 1000;
        } else {
            distance = GeoUtils.kmToMI(distance);
        }

        return distance;
    }

    public List<Product> getProducts() {
        // Callers never get null: a null list becomes an empty list. Otherwise they get a
        // read-only view, so they cannot change the station's products, but the view reflects the
        // backing list.
        return productList == null ? Collections.<Product>emptyList() :
                Collections.unmodifiableList(productList);
    }

    public boolean isPreferred() {
        return preferred;
    }

    /**
     * False both when the list is null and when it is empty, so it agrees with getProducts being
     * empty.
     */
    public boolean hasProducts() {
        return productList != null && productList.size() > 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " = {brand='" + brand + '\''
                + ", id='" + id + '\''
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", address=" + address
                + ", productList=" + productList
                + ", preferred=" + preferred
                + '}';
    }

    public GeoPoint getGeoPoint() {
        // Coordinates of exactly 0,0 are treated as "no location" and give null, so callers must
        // check for null. A station at latitude 0 and longitude 5 still gets a point, because both
        // values must be zero.
        return latitude == 0 && longitude == 0 ? null
                : new GeoPoint(latitude, longitude);
    }
}
