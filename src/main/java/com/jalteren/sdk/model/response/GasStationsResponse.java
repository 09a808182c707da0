/*
 * Gas station list response; when no result was set, getResult stores and returns an empty
 * LinkedList, so callers never see null.
 */
package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.GasStation;
import com.jalteren.sdk.model.JsonRestEntityBase;

import java.util.LinkedList;
import java.util.List;

public class GasStationsResponse extends JsonRestEntityBase<List<GasStation>> {
	@Override
	public List<GasStation> getResult() {
		if (super.getResult() == null) {
			setResult(new LinkedList<GasStation>());
		}
		return super.getResult();
	}
}
