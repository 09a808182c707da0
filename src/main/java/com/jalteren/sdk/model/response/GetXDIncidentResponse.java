/*
 * Incident response whose result wraps the list found under the JSON "XDIncidents" key.
 */
package com.jalteren.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.XDIncident;

import java.util.ArrayList;
import java.util.List;

public class GetXDIncidentResponse extends JsonRestEntityBase<GetXDIncidentResponse.XDIncidents> {

	public class XDIncidents {
		@SerializedName(value = "XDIncidents")
		private List<XDIncident> xdIncidents = new ArrayList<>();

		private XDIncidents() {
		}

		public List<XDIncident> getXDIncidents() {
			// Returns the list itself, not a copy; it starts as an empty ArrayList when the key is
			// absent.
			return xdIncidents;
		}
	}
}
