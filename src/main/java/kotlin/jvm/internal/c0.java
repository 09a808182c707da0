/*
 * Two-parameter counterpart of a0: invoke(obj, obj2) forwards to the abstract r, and g() returns
 * the getter of the reflected property that k0.j supplies.
 */
package kotlin.jvm.internal;

public abstract class c0 extends e0 implements kotlin.reflect.o_2 {
    @Override
    public kotlin.reflect.o_2.a_2 g() {
        return ((kotlin.reflect.o_2) getReflected()).g();
    }

    @Override
    public kotlin.reflect.c_2 computeReflected() {
        return k0.j(this);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return r(obj, obj2);
    }

    public c0(Class owner, String name, String signature, int i) {
        super(d_2.NO_RECEIVER, owner, name, signature, i);
    }
}
