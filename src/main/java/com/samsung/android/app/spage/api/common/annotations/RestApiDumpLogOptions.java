/*
 * Runtime annotation for methods that carries logging options: header names, path positions, query
 * names and length limits. Each array defaults to empty and both body lengths default to -1, so a
 * bare annotation sets none of them.
 */
package com.samsung.android.app.spage.api.common.annotations;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface RestApiDumpLogOptions {

    String[] headers() default {};

    int[] pathPos() default {};

    String[] queries() default {};

    /**
     * A default of -1 keeps an unset value apart from an explicit limit of zero.
     */
    int bodyLength() default -1;

    int errorBodyLength() default -1;

    int[] headerKeyLength() default {};

    int[] headerValueLength() default {};

    int[] pathLength() default {};

    int[] queryKeyLength() default {};

    int[] queryValueLength() default {};

}
