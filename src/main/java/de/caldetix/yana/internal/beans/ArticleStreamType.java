/*
 * String constants for article stream types, grouped under the Value annotation. That annotation
 * has source retention, so it is not kept in class files.
 */
package de.caldetix.yana.internal.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("ClassNamingConvention")
public class ArticleStreamType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {}

    @Value
    public static final String NTK = "ntk";

    @Value
    public static final String WTK = "wtk";

    @Value
    public static final String BREAKING = "breaking";

}
