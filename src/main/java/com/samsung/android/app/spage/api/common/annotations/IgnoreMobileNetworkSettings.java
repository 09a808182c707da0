/*
 * Runtime annotation for types or methods that carries a string array. value has no default, so
 * every use must supply it.
 */
package com.samsung.android.app.spage.api.common.annotations;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Keep
public @interface IgnoreMobileNetworkSettings {
    String[] value();
}
