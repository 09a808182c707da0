/*
 * Type annotation listing HeaderProvider classes; runtime retention keeps the array readable by
 * reflection, and @Keep stops code shrinking from removing it.
 */
package com.samsung.android.app.spage.datasource.api.common.annotations;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.model.HeaderProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
@Keep
public @interface GlobalHeader {
    Class<? extends HeaderProvider>[] headers();
}
