/*
 * Saved-location list response; getResult replaces a null result with an empty LinkedList and
 * keeps it, so it never returns null.
 */
package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.SavedLocation;

import java.util.LinkedList;
import java.util.List;

public class GetSavedLocationsResponse extends JsonRestEntityBase<List<SavedLocation>> {

	@Override
	public List<SavedLocation> getResult() {
		if (super.getResult() == null) {
			setResult(new LinkedList<SavedLocation>());
		}
		return super.getResult();
	}
}
