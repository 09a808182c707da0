// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
