/*
 * Keeps a query together with the time it was set and clears it on the first read made more than
 * fifteen minutes later. The saved time is written into the Parcel with the query, so expiry still
 * counts from the original set time after the object is restored.
 */
package com.yandex.suggest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

final class SuggestSearchContext implements SearchContext {

	private String query;
	private long savedAtMillis;

	public static final Parcelable.Creator<SuggestSearchContext> CREATOR = new Parcelable.Creator<SuggestSearchContext>() {
		@Override
		public SuggestSearchContext createFromParcel(Parcel source) {
			return new SuggestSearchContext(source);
		}

		@Override
		public SuggestSearchContext[] newArray(int size) {
			return new SuggestSearchContext[size];
		}
	};
	private static final long TTL_MILLIS = TimeUnit.MINUTES.toMillis(15L);

	SuggestSearchContext() {
		// With a zero timestamp, any read returns null until setQuery is called.
		this.savedAtMillis = 0L;
	}

	@Override
	public void setQuery(String query) {
		this.query = query;
		savedAtMillis = System.currentTimeMillis();
	}

	@Override
	public String getQuery() {
		// the stored query expires after TTL_MILLIS
		if (System.currentTimeMillis() - TTL_MILLIS > savedAtMillis) {
			// For example, if the query was saved at 1,000,000 ms and read at 1,900,001 ms, then
			// 1,900,001 − 900,000 = 1,000,001 is greater than 1,000,000, so the query is cleared.
			query = null;
			savedAtMillis = 0L;
		}
		return query;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The long must be written before the string to match the read order in the Parcel
		// constructor.
		out.writeLong(savedAtMillis);
		out.writeString(query);
	}

	protected SuggestSearchContext(Parcel in) {
		this.savedAtMillis = in.readLong();
		this.query = in.readString();
	}
}
