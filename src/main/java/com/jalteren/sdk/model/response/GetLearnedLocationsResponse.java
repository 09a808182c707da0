/*
 * Learned-location response whose result holds the list read from the JSON "terminals" key.
 */
package com.jalteren.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LearnedLocation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GetLearnedLocationsResponse extends JsonRestEntityBase<GetLearnedLocationsResponse.LearnedLocations> {

	@Override
	public LearnedLocations getResult() {
		// Creates and stores an empty holder on first access, so getResult never returns null.
		if (super.getResult() == null) {
			setResult(new LearnedLocations());
		}
		return super.getResult();
	}

	public static class LearnedLocations {

		@SerializedName(value = "terminals")
		private List<LearnedLocation> learnedLocations = new LinkedList<>();

		LearnedLocations() {
		}

		public List<LearnedLocation> getLearnedLocations() {
			// Returns a read-only view; the field starts as an empty list, so it is empty rather
			// than null when the key is absent.
			return Collections.unmodifiableList(learnedLocations);
		}

	}
}
