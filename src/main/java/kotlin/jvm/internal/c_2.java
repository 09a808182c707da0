/*
 * Returns a new b_2 over the array after passing it to p_2.h along with the name "array".
 */
package kotlin.jvm.internal;

import java.util.Iterator;

public abstract class c_2 {
    public static final Iterator a(Object[] array) {
        p_2.h(array, "array");
        return new b_2(array);
    }
}
