/*
 * Route travel-time response whose result holds the list read from the JSON "routes" key.
 */
package com.jalteren.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.RouteTravelTime;

import java.util.Collections;
import java.util.List;

public class RouteTravelTimeResponse extends JsonRestEntityBase<RouteTravelTimeResponse.RouteTravelTimes> {
	@Override
	public RouteTravelTimes getResult() {
		// Creates and stores an empty holder when none exists, so getResult never returns null.
		if (super.getResult() == null) {
			setResult(new RouteTravelTimes());
		}
		return super.getResult();
	}

	public static class RouteTravelTimes {

		@SerializedName(value = "routes")
		private List<RouteTravelTime> routeTravelTimes = null;

		RouteTravelTimes() {
		}

		public List<RouteTravelTime> getRouteTravelTimes() {
			// A missing routes list yields an empty list; otherwise callers get a read-only view
			// of it.
			return routeTravelTimes != null ? Collections.unmodifiableList(routeTravelTimes) : Collections.<RouteTravelTime>emptyList();
		}
	}
}
