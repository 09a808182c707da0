/*
 * Annotation for types or methods with a required string array, readable by reflection at runtime
 * on either target.
 */
package com.samsung.android.app.spage.datasource.api.common.annotations;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE, ElementType.METHOD})
@Keep
public @interface IgnoreMobileNetworkSettings {
    String[] value();
}
