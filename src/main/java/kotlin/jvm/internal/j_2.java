/*
 * Declares one accessor, b(), which returns a kotlin.e_2.
 */
package kotlin.jvm.internal;

public interface j_2 {
    kotlin.e_2 b();
}
