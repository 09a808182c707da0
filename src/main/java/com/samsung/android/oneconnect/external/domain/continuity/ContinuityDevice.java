/*
 * Carries a device name and a Bundle of data between processes as a Parcelable.
 */
package com.samsung.android.oneconnect.external.domain.continuity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ContinuityDevice implements Parcelable{

	private String name;

	private Bundle data;

	/**
	 * Reads the name and then the bundle, the same order writeToParcel uses. The bundle is
	 * resolved with this class's loader so its contents can be rebuilt.
	 */
	protected ContinuityDevice(Parcel in) {
		name = in.readString();
		data = in.readBundle(ContinuityDevice.class.getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeBundle(data);

	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ContinuityDevice> CREATOR = new Parcelable.Creator<ContinuityDevice>()
	{
		public ContinuityDevice createFromParcel(Parcel in) {
			return new ContinuityDevice(in);
		}

		public ContinuityDevice[] newArray(int size) {
			return new ContinuityDevice[size];
		}
	};
}
