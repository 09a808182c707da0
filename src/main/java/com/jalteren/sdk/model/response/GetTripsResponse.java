/*
 * Saved-trip list response whose getResult stores an empty LinkedList when no result is set, so
 * the result is never null.
 */
package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.SavedTrip;

import java.util.LinkedList;
import java.util.List;

public class GetTripsResponse extends JsonRestEntityBase<List<SavedTrip>> {
	@Override
	public List<SavedTrip> getResult() {
		if (super.getResult() == null) {
			setResult(new LinkedList<SavedTrip>());
		}
		return super.getResult();
	}
}
