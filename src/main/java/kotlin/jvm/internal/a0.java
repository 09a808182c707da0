/*
 * Base for one-parameter property references: invoke forwards to get, and g() returns the getter
 * of the reflected property, which computeReflected obtains from k0.i.
 */
package kotlin.jvm.internal;

public abstract class a0 extends e0 implements kotlin.reflect.n_2 {
    @Override
    public kotlin.reflect.n_2.a_2 g() {
        // getReflected in e0 throws for synthetic Java properties, so this call fails for them as
        // well.
        return ((kotlin.reflect.n_2) getReflected()).g();
    }

    @Override
    public kotlin.reflect.c_2 computeReflected() {
        return k0.i(this);
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    public a0() {
    }

    public a0(Object obj, Class owner, String name, String signature, int i) {
        super(obj, owner, name, signature, i);
    }
}
