/*
 * Runtime-retained type annotation naming an ApiUrlRouter class, which every use must supply, with
 * a forceApply flag that stays false unless set.
 */
package com.samsung.android.app.spage.datasource.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.datasource.api.common.ApiUrlRouter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
@Keep
public @interface Route {
    boolean forceApply() default false;

    Class<? extends ApiUrlRouter> router();
}
