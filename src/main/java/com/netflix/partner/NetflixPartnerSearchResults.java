/*
 * Carries a search query, a total count and a list of video items across an Android Parcel, in the
 * same layout as the recommendation results type. Reading and writing must keep one order: query,
 * totalCount, then the list, since a Parcel carries no field names.
 */
package com.netflix.partner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NetflixPartnerSearchResults implements Parcelable {
    public static final Parcelable.Creator<NetflixPartnerSearchResults> CREATOR =
            new Parcelable.Creator<NetflixPartnerSearchResults>() {
                public NetflixPartnerSearchResults createFromParcel(Parcel in) {
                    return new NetflixPartnerSearchResults(in);
                }

                public NetflixPartnerSearchResults[] newArray(int size) {
                    return new NetflixPartnerSearchResults[size];
                }
            };
    public String query;
    public ArrayList<PartnerVideoObj> videoItems = new ArrayList<>();
    public int totalCount;

    public NetflixPartnerSearchResults() {
    }

    protected NetflixPartnerSearchResults(Parcel in) {
        this.query = in.readString();
        this.totalCount = in.readInt();
        // Replaces the initializer's empty list with items rebuilt by PartnerVideoObj.CREATOR; a
        // null list written by writeTypedList comes back as null, not empty.
        this.videoItems = in.createTypedArrayList(PartnerVideoObj.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.videoItems);
    }
}
