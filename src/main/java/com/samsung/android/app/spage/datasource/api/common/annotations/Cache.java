/*
 * Runtime-retained type annotation naming a CacheFactory class, which has no default and must be
 * given, plus an ignoreServerNoCache flag that is true unless set.
 */
package com.samsung.android.app.spage.datasource.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.model.CacheFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
@Keep
public @interface Cache {
    Class<? extends CacheFactory> factory();

    boolean ignoreServerNoCache() default true;
}
