/*
 * Builds a screen-view hit keyed by page name "pn". build() marks it as type "pv" only when a name
 * is present. Otherwise it reports an error and still returns the map with a timestamp but no
 * type.
 */
package com.samsung.context.sdk.samsunganalytics;

import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.policy.ParamSanitizer;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.Map;

/**
 * ScreenViewBuilder builds a screen view hit.
 */

public class ScreenViewBuilder extends HitBuilder {
    public ScreenViewBuilder setScreenName(String screenName) {
        // A null or empty name is reported and not stored, so any earlier "pn" value stays in
        // place.
        if (TextUtils.isEmpty(screenName)) {
            InternalUtils.reportError("Failure to set Screen View : Screen name cannot be null.");
        } else {
            putParam("pn", screenName);
        }
        return getSelf();
    }

    public ScreenViewBuilder setCustomDimensions(Map cd) {
        putParam("cd", InternalUtils.mapToString(ParamSanitizer.sanitize(cd), InternalUtils.DepthMode.TWO_DEPTH));
        return getSelf();
    }

    @Override
    public ScreenViewBuilder getSelf() {
        return this;
    }

    @Override
    public Map build() {
        // The check reads the map itself, so a "pn" put directly through putParam also counts.
        if (TextUtils.isEmpty((CharSequence) params.get("pn"))) {
            InternalUtils.reportError("Failure to build Log : Screen name cannot be null");
        } else {
            putParam("t", "pv");
        }

        return super.build();
    }
}
