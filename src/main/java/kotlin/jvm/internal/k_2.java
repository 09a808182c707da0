/*
 * Extends kotlin.e_2 with getArity, which a_2 implements by returning its stored arity.
 */
package kotlin.jvm.internal;

public interface k_2 extends kotlin.e_2 {
    int getArity();
}
