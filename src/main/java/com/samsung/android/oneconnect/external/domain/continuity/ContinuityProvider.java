/*
 * Wraps a provider's name, id and extras Bundle so they can be passed between processes as a
 * Parcelable.
 */
package com.samsung.android.oneconnect.external.domain.continuity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ContinuityProvider implements Parcelable{

	private String name;

	private String id;

    private Bundle extras;

    /**
     * The field order name, id, extras must stay in step with writeToParcel, since a Parcel is
     * read strictly in sequence. The class loader lets custom values inside extras be rebuilt.
     */
    protected ContinuityProvider(Parcel in) {
        name = in.readString();
        id = in.readString();
        extras = in.readBundle(ContinuityProvider.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeBundle(extras);
    }

    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<ContinuityProvider> CREATOR = new Parcelable.Creator<ContinuityProvider>()
    {
        public ContinuityProvider createFromParcel(Parcel in) {
            return new ContinuityProvider(in);
        }

        public ContinuityProvider[] newArray(int size) {
            return new ContinuityProvider[size];
        }
    };
}
