/*
 * Builds a deep-link hit. Custom dimensions are sanitized and flattened into one "cd" string, and
 * build() tags the map as type "dl" before the base class adds the timestamp.
 */
package com.samsung.context.sdk.samsunganalytics;

import com.samsung.context.sdk.samsunganalytics.internal.policy.ParamSanitizer;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.Map;

public class DeepLinkBuilder extends HitBuilder {
    /**
     * Sets the custom dimensions
     * ex) key: "item_color", value: "red"
     */
    public DeepLinkBuilder setCustomDimensions(Map cd) {
        putParam("cd", InternalUtils.mapToString(ParamSanitizer.sanitize(cd), InternalUtils.DepthMode.TWO_DEPTH));
        return getSelf();
    }

    @Override
    public Map build() {
        // Written just before building, so it overrides any "t" a caller placed earlier.
        putParam("t", "dl");
        return super.build();
    }

    @Override
    public DeepLinkBuilder getSelf() {
        return this;
    }
}
