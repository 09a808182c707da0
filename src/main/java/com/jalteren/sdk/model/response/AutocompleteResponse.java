/*
 * Wraps an autocomplete reply whose result holds the matched places, read from the JSON "places"
 * key.
 */
package com.jalteren.sdk.model.response;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.model.AutocompleteMatch;
import com.jalteren.sdk.model.JsonRestEntityBase;

import java.util.List;

/**
 * Autocomplete response. Result: AutocompleteMatches
 */
public class AutocompleteResponse extends JsonRestEntityBase<AutocompleteResponse.AutocompleteMatches> {
	@Override
	public AutocompleteMatches getResult() {
		// Creates and stores an empty holder on first access, so getResult never returns null,
		// though its matches list stays null until JSON supplies one.
		if (super.getResult() == null) {
			setResult(new AutocompleteMatches());
		}
		return super.getResult();
	}

	public static class AutocompleteMatches {

		@SerializedName(value = "places")
		private List<AutocompleteMatch> matches;

		AutocompleteMatches() {
		}

		public List<AutocompleteMatch> getMatches() {
			return matches;
		}
	}
}
