/*
 * Runtime-visible annotation for types that lists QueryProvider classes. Runtime retention lets
 * reflection read the list while the app runs, and Keep stops shrinking from removing it.
 */
package com.samsung.android.app.spage.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.model.QueryProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Keep
public @interface GlobalQuery {
    Class<? extends QueryProvider>[] queries();
}
