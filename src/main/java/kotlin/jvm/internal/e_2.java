/*
 * Container that reports its Java class through d(), which b0 uses as the owner of a property
 * reference.
 */
package kotlin.jvm.internal;

public interface e_2 extends kotlin.reflect.f_2 {
    Class d();
}
