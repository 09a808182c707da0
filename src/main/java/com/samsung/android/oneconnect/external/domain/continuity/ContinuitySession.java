/*
 * Carries a session's id, owner id, type and extras bundle across a Parcel, with reads and writes
 * kept in one shared field order.
 */
package com.samsung.android.oneconnect.external.domain.continuity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ContinuitySession implements Parcelable {

    private String sessionId;
    private String ownerId;
    private String sessionType;
    private Bundle extras;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side would
     * put values in the wrong fields.
     */
    protected ContinuitySession(Parcel in) {
        sessionId = in.readString();
        ownerId = in.readString();
        sessionType = in.readString();
        // Uses this class's loader to unmarshal any custom values inside the bundle.
        extras = in.readBundle(ContinuitySession.class.getClassLoader());
    }

    public static final Creator<ContinuitySession> CREATOR = new Creator<ContinuitySession>() {
        @Override
        public ContinuitySession createFromParcel(Parcel in) {
            return new ContinuitySession(in);
        }

        @Override
        public ContinuitySession[] newArray(int size) {
            return new ContinuitySession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(ownerId);
        dest.writeString(sessionType);
        // The bundle goes last, matching the constructor's final readBundle.
        dest.writeBundle(extras);
    }
}
