/*
 * Runtime annotation for types that names the ApiUrlRouter class tied to them, with a forceApply
 * flag that is false unless set.
 */
package com.samsung.android.app.spage.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.datasource.api.common.ApiUrlRouter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Keep
public @interface Route {
    Class<? extends ApiUrlRouter> router();

    boolean forceApply() default false;
}
