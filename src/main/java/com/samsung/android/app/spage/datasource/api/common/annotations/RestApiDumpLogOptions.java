/*
 * Runtime-retained method annotation whose elements all have defaults, so it can be applied bare:
 * both body lengths default to -1 and every array defaults to empty. Paired arrays such as headers
 * and their length arrays are separate elements, and nothing here makes their sizes agree.
 */
package com.samsung.android.app.spage.datasource.api.common.annotations;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
@Keep
public @interface RestApiDumpLogOptions {
    int bodyLength() default -1;

    int errorBodyLength() default -1;

    int[] headerKeyLength() default {  };

    int[] headerValueLength() default {  };

    String[] headers() default {  };

    int[] pathLength() default {  };

    int[] pathPos() default {  };

    String[] queries() default {  };

    int[] queryKeyLength() default {  };

    int[] queryValueLength() default {  };
}
