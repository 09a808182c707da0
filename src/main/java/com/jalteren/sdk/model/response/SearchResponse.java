/*
 * Location-match search response whose getResult lazily stores an empty LinkedList, so callers
 * never get null.
 */
package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LocationMatch;

import java.util.LinkedList;
import java.util.List;

public class SearchResponse extends JsonRestEntityBase<List<LocationMatch>> {
	public SearchResponse() {
	}

	@Override
	public List<LocationMatch> getResult() {
		if (super.getResult() == null) {
			setResult(new LinkedList<LocationMatch>());
		}
		return super.getResult();
	}
}
