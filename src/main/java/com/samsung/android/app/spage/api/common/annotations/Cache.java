/*
 * Runtime-visible annotation for types that names the CacheFactory class supplying their cache,
 * plus an ignoreServerNoCache flag that is true unless set otherwise.
 */
package com.samsung.android.app.spage.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Keep
public @interface Cache {
    Class<? extends CacheFactory> factory();

    boolean ignoreServerNoCache() default true;
}
