package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LocationMatch;

/**
 * Place Details response. Result: LocationMatch
 */
public class PlaceDetailsResponse extends JsonRestEntityBase<LocationMatch> {
}
