/*
 * Holds a named pair of Bluetooth LE scan filters, one for screen-on and one for screen-off, plus
 * a scan interval and a signal threshold, and passes them between processes as a Parcelable.
 * writeToParcel and the Parcel constructor share one field order, and a bitmask in that order
 * marks which filters are present. Equality and hashing look only at the two filters.
 */
package com.samsung.android.library.beaconmanager;

import android.bluetooth.le.ScanFilter;
import android.os.Parcel;
import android.os.Parcelable;

public class BleScanFilter implements Parcelable {

	private String name;

	private ScanFilter screenOnFilter;
	private ScanFilter screenOffFilter;
	public static int defaultScanInterval = 2;
	private int scanInterval = defaultScanInterval;
	public static int defaultThreshold = -999;
	private int threshold = defaultThreshold;

	/**
	 * Two instances are equal when both filters match pairwise, with null matching only null.
	 * Name, interval and threshold are ignored, and hashCode follows the same rule.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof BleScanFilter)) {
			return false;
		}

		BleScanFilter other = (BleScanFilter) obj;
		if (this.screenOnFilter == null) {
			if (other.screenOnFilter != null) {
				return false;
			}
		} else {
			if (!this.screenOnFilter.equals(other.screenOnFilter)) {
				return false;
			}
		}

		if (this.screenOffFilter == null) {
			if (other.screenOffFilter != null) {
				return false;
			}
		} else {
			if (!this.screenOffFilter.equals(other.screenOffFilter)) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		int result = (this.screenOnFilter == null) ? 0 : this.screenOnFilter.hashCode();
		result = 31 * result + ((this.screenOffFilter == null) ? 0 : this.screenOffFilter.hashCode());
		return result;
	}

	/**
	 * An absent filter prints as the word Null instead of calling toString on null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Name:").append(this.name);
		sb.append(",ScreenOnFilter:");
		if (this.screenOnFilter == null) {
			sb.append("Null");
		} else {
			sb.append(this.screenOnFilter.toString());
		}
		sb.append(",ScreenOffFilter:");
		if (this.screenOffFilter == null) {
			sb.append("Null");
		} else {
			sb.append(this.screenOffFilter.toString());
		}
		sb.append(",ScanInterval:").append(this.scanInterval);
		sb.append(",Threshold:").append(this.threshold);
		return sb.toString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);

		// Bit 1 flags a screen-on filter and bit 2 a screen-off filter, so both present gives 3
		// and neither gives 0. The reader uses this mask to know which filter bodies follow.
		int filterLocation = 0;
		if (this.screenOnFilter != null) {
			filterLocation |= 1;
		}

		if (this.screenOffFilter != null) {
			filterLocation |= 2;
		}
		dest.writeInt(filterLocation);
		if ((filterLocation & 1) != 0) {
			this.screenOnFilter.writeToParcel(dest, flags);
		}
		if ((filterLocation & 2) != 0) {
			this.screenOffFilter.writeToParcel(dest, flags);
		}
		dest.writeInt(this.scanInterval);
		dest.writeInt(this.threshold);
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them: name, mask, the filters
	 * that are present, interval, then threshold.
	 */
	protected BleScanFilter(Parcel in) {
		this.name = in.readString();
		int filterLocation = in.readInt();
		if ((filterLocation & 1) != 0) {
			this.screenOnFilter = ((ScanFilter) ScanFilter.CREATOR.createFromParcel(in));
		}
		if ((filterLocation & 2) != 0) {
			this.screenOffFilter = ((ScanFilter) ScanFilter.CREATOR.createFromParcel(in));
		}
		this.scanInterval = in.readInt();
		this.threshold = in.readInt();
	}

	public static final Parcelable.Creator<BleScanFilter> CREATOR = new Parcelable.Creator<BleScanFilter>() {
		public BleScanFilter createFromParcel(Parcel in) {
			return new BleScanFilter(in);
		}

		public BleScanFilter[] newArray(int size) {
			return new BleScanFilter[size];
		}
	};
}
