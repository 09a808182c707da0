/*
 * Holds the annotations of a method together with those of a parameter, as two arrays. The getters
 * return the same array objects the constructor received.
 */
package com.samsung.android.app.spage.newtrofit.model;

import java.lang.annotation.Annotation;

public final class AnnotationPair {
    public final Annotation[] methodAnnotations;
    public final Annotation[] parameterAnnotations;

    public AnnotationPair(Annotation[] methodAnnotations, Annotation[] parameterAnnotations) {
        // Stores the array references as given without copying, so later changes by the caller
        // show through the getters.
        this.methodAnnotations = methodAnnotations;
        this.parameterAnnotations = parameterAnnotations;
    }

    public final Annotation[] getMethodAnnotations() {
        return this.methodAnnotations;
    }

    public final Annotation[] getParameterAnnotations() {
        return this.parameterAnnotations;
    }
}
