/*
 * Carries a query string, a total count and a list of recommendation items across an Android
 * Parcel. The Parcel constructor reads the fields in the same order writeToParcel writes them:
 * query, totalCount, then the typed list. A Parcel holds no field names, so changing the order on
 * one side alone breaks unmarshalling.
 */
package com.netflix.partner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NetflixPartnerRecoResults implements Parcelable {
    public static final Parcelable.Creator<NetflixPartnerRecoResults> CREATOR =
            new Parcelable.Creator<NetflixPartnerRecoResults>() {
                public NetflixPartnerRecoResults createFromParcel(Parcel in) {
                    return new NetflixPartnerRecoResults(in);
                }

                public NetflixPartnerRecoResults[] newArray(int size) {
                    return new NetflixPartnerRecoResults[size];
                }
            };
    public String query;
    public ArrayList<PartnerRecoObj> recoItems = new ArrayList<>();
    public int totalCount;

    public NetflixPartnerRecoResults() {
    }

    protected NetflixPartnerRecoResults(Parcel in) {
        this.query = in.readString();
        this.totalCount = in.readInt();
        // Replaces the empty list from the field initializer with items rebuilt through
        // PartnerRecoObj.CREATOR.
        this.recoItems = in.createTypedArrayList(PartnerRecoObj.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.recoItems);
    }
}
