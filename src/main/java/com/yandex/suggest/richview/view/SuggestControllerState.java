/*
 * Holds the suggest controller's settings (current and previous query, source id, coordinates,
 * result limit, region) together with a search context, so they can all be written to a Parcel and
 * rebuilt from it. In this code only the search context has accessors. The other fields are filled
 * only by the Parcel constructor. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding a field means changing both methods in step.
 */
package com.yandex.suggest.richview.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.suggest.SearchContext;

/**
 * A POJO for store the state of the controller
 */
class SuggestControllerState implements Parcelable {

	private String query;
	private String previousQuery;
	private String sourceId;
	private Double latitude;
	private Double longitude;
	private Integer maxResults;
	private String region;
	private SearchContext searchContext;

	public static final Parcelable.Creator<SuggestControllerState> CREATOR = new Parcelable.Creator<SuggestControllerState>() {
		public SuggestControllerState createFromParcel(Parcel source) {
			return new SuggestControllerState(source);
		}

		public SuggestControllerState[] newArray(int size) {
			return new SuggestControllerState[size];
		}
	};

	SearchContext getSearchContext() {
		return searchContext;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	SuggestControllerState setSearchContext(SearchContext searchContext) {
		this.searchContext = searchContext;
		return this;
	}

	SuggestControllerState() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.query);
		out.writeString(this.previousQuery);
		out.writeString(this.sourceId);
		// writeValue stores a type tag with the value, so a null Double or Integer comes back as
		// null instead of failing to unbox.
		out.writeValue(this.latitude);
		out.writeValue(this.longitude);
		out.writeValue(this.maxResults);
		out.writeString(this.region);
		// writeParcelable stores the concrete class name, so readParcelable rebuilds whichever
		// SearchContext implementation was saved, using that class's CREATOR.
		out.writeParcelable(searchContext, flags);
	}

	protected SuggestControllerState(Parcel in) {
		this.query = in.readString();
		this.previousQuery = in.readString();
		this.sourceId = in.readString();
		this.latitude = (Double) in.readValue(Double.class.getClassLoader());
		this.longitude = (Double) in.readValue(Double.class.getClassLoader());
		this.maxResults = (Integer) in.readValue(Integer.class.getClassLoader());
		this.region = in.readString();
		// The loader of SearchContext is used to find the saved concrete class. A null context
		// round-trips as null.
		this.searchContext = in.readParcelable(SearchContext.class.getClassLoader());
	}
}
