package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.CityImage;
import com.jalteren.sdk.model.JsonRestEntityBase;

/**
 * City image response. Result: CityImage
 */
public class CityImageResponse extends JsonRestEntityBase<CityImage> {
}
