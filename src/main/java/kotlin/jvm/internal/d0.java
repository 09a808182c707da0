/*
 * Concrete two-parameter property reference whose r calls the getter from g() with both arguments.
 */
package kotlin.jvm.internal;

public class d0 extends c0 {
    public d0(Class owner, String name, String signature, int i) {
        super(owner, name, signature, i);
    }

    @Override
    public Object r(Object obj, Object obj2) {
        return g().call(obj, obj2);
    }
}
