package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.JalterenException;

/**
 * Class provides a container for contact information.
 */
public class ContactInfo implements Parcelable {
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            return new ContactInfo(source);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
    @c(a = "name")
    private String name;
    @c(a = "phoneNumber")
    private String phoneNumber;

    /**
     * Constructs an instance of the {@link ContactInfo} class.
     *
     * @param phoneNumber The contact telephone number
     */
    public ContactInfo(String phoneNumber) {
        this(phoneNumber, null);
    }

    /**
     * Constructs an instance of the {@link ContactInfo} class.
     *
     * @param name        The contact name.
     * @param phoneNumber The contact telephone number.
     */
    public ContactInfo(String phoneNumber, String name) {
        // Both null and empty numbers are rejected, with code 1003. equals and hashCode
        // dereference phoneNumber, so they depend on it being non-null.
        if (TextUtils.isEmpty(phoneNumber)) {
            throw new JalterenException("phoneNumber can't be null.", 1003);
        }
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    /**
     * Read order name then phoneNumber matches writeToParcel.
     */
    protected ContactInfo(Parcel in) {
        this.name = in.readString();
        this.phoneNumber = in.readString();
    }

    /**
     * Gets the contact name.
     *
     * @return String containing the contact name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the phone number for contact purposes.
     *
     * @return String containing the contact telephone number
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactInfo that = (ContactInfo) o;

        // Identity is the phone number alone. Two contacts with the same number and different
        // names are equal, so contains, indexOf and remove treat them as one.
        return phoneNumber.equals(that.phoneNumber);
    }

    @Override
    public int hashCode() {
        return phoneNumber.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ContactInfo(Parcel); keep both in step.
        dest.writeString(this.name);
        dest.writeString(this.phoneNumber);
    }
}
